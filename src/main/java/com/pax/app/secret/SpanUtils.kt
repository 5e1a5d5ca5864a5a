/*
 * Helpers that copy text into a SpannableStringBuilder and apply one span across its whole length,
 * with bold as a shortcut.
 */
package com.pax.app.secret

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

private fun CharSequence.newSpannableBuilder() = SpannableStringBuilder(this)

fun SpannableStringBuilder.spanText(
        span: Any) = apply {
    // The range from 0 to length with flags 0 covers the builder's entire current text.
    setSpan(span, 0, length, 0)
}

fun CharSequence.bold() = StyleSpan(Typeface.BOLD).let { span ->
    newSpannableBuilder().spanText(span)
}
