package com.pax.app.widgets

import android.text.TextUtils
import android.widget.TextView

/**
 * Shows text on at most maxLines lines; with ellipsize set, a longer text ends in an ellipsis.
 */
fun TextView.setTruncatedText(text: String, maxLines: Int, ellipsize: Boolean) {
    this.maxLines = maxLines
    this.ellipsize = if (ellipsize) TextUtils.TruncateAt.END else null
    this.text = text
}
