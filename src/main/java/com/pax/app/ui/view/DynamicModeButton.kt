package com.pax.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.pax.app.R
import com.pax.app.binding.DynamicModeButtonBinding

/** Checkable button for one dynamic mode; icon and label come from android:src and android:text. */
class DynamicModeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = DynamicModeButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Framework attribute ids in ascending order, as obtainStyledAttributes requires.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text))
        binding.icon.setImageDrawable(a.getDrawable(0))
        binding.label.text = a.getText(1)
        a.recycle()
        isClickable = true
        setChecked(false)
    }

    fun setChecked(checked: Boolean) {
        isSelected = checked
        binding.background.setBackgroundResource(if (checked) R.color.colorAccent else R.color.grey_200)
    }
}
