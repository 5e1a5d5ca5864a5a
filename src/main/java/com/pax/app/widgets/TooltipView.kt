/*
 * Text view styled as an inline hint: secondary text color, an info icon at the start with four dp
 * of padding, and an italic typeface. Only the attribute constructor with a non-null context
 * applies this; the one-argument constructor keeps the defaults.
 */
package com.pax.app.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pax.app.R
import org.jetbrains.anko.dip

class TooltipView : TextView {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        if (context != null) {
            setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary))
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_info), null, null, null)
            compoundDrawablePadding = getContext().dip(4)
            setTypeface(Typeface.create(typeface, Typeface.ITALIC))
        }
    }

}
