/*
 * Clickable text span drawn underlined in the accent color; clicks do nothing unless a subclass
 * overrides onClick.
 */
package com.pax.app.widgets

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.pax.app.R

open class UnderlinedLinkSpan(private val context: Context): ClickableSpan() {
    override fun onClick(widget: View) {

    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.isUnderlineText = true
        // The color is read from resources on every draw-state update.
        textPaint.color = ContextCompat.getColor(context, R.color.colorAccent)
    }
}
