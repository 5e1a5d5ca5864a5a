/*
 * Text view that is underlined when built from XML, with setUnderline to turn the underline on or
 * off.
 */
package com.pax.app.widgets

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class UnderlineTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    fun setUnderline(underline: Boolean) {
        // Checked first because xor would turn the underline back on if it were already off.
        val isUnderlined = paintFlags and Paint.UNDERLINE_TEXT_FLAG == Paint.UNDERLINE_TEXT_FLAG
        if (underline && !isUnderlined) {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else if (!underline && isUnderlined) {
            paintFlags = paintFlags xor Paint.UNDERLINE_TEXT_FLAG
        }
    }
}
