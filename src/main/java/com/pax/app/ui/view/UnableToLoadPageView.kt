/*
 * Full-page error view, inflated from UnableToLoadPageBinding, with a public binding and a setter
 * that wires the back arrow to a caller's action.
 */
package com.pax.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.binding.UnableToLoadPageBinding

class UnableToLoadPageView : ConstraintLayout {

    val binding: UnableToLoadPageBinding

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = UnableToLoadPageBinding.inflate(LayoutInflater.from(context), this, true)
        // An empty listener makes the page clickable, so taps are consumed here instead of
        // reaching views beneath it.
        setOnClickListener {}
    }

    fun setOnBackClick(onBackClick: () -> Unit){
        binding.backArrowIv.setOnClickListener { onBackClick() }
    }
}
