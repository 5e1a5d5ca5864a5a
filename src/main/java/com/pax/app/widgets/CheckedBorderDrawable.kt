/*
 * Shows the given drawable alone, or layered over a border drawable when the view's state is
 * checked.
 */
package com.pax.app.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import androidx.core.content.ContextCompat
import com.pax.app.R

class CheckedBorderDrawable(context: Context, inner: Drawable) : StateListDrawable() {

    init {
        val border = ContextCompat.getDrawable(context, R.drawable.pax_compound_button_border)
        // Added before the wildcard entry, since the first matching state wins.
        addState(intArrayOf(android.R.attr.state_checked), LayerDrawable(arrayOf(border, inner)))
        addState(StateSet.WILD_CARD, inner)
    }
}
