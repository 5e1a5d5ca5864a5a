/*
 * A white view that shows one message as its title. setMessage replaces the text and can be called
 * any number of times.
 */
package com.pax.app.widgets.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pax.app.R
import com.pax.app.binding.ViewDrawerSessionCompleteBinding

class DrawerSessionCompleteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inside apply, setBackgroundColor resolves to this view, not to the binding, so the whole
     * view is painted white.
     */
    private val binding =
        ViewDrawerSessionCompleteBinding.inflate(LayoutInflater.from(context), this).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }

    fun setMessage(
        message: String
    ) {
        binding.titleTv.text = message
    }
}
