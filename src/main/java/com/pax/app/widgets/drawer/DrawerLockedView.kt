/*
 * A full-cover view for the locked state. It paints a white background and sets a listener that
 * does nothing, so that taps land on this view; setLockIcon only swaps the image.
 */
package com.pax.app.widgets.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pax.app.R
import com.pax.app.binding.ViewDrawerLockedBinding

class DrawerLockedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewDrawerLockedBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        // Setting any listener makes the view clickable, so this view takes the clicks itself.
        setOnClickListener(NoOpClickListener)
    }

    fun setLockIcon(@DrawableRes imageResId: Int) {
        binding.deviceImage.setImageResource(imageResId)
    }
}
