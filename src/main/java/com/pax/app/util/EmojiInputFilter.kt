package com.pax.app.util

import android.text.InputFilter
import android.text.Spanned

/**
 * An InputFilter that can be attached to EditTexts to prevent emojis from being displayed or entered.
 */
class EmojiInputFilter : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (source == null) {
            return null
        }

        for (index in start until end) {
            val type = Character.getType(source[index])
            // A single surrogate or other-symbol character rejects the whole inserted text, not
            // just that character.
            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                return ""
            }
        }

        return null
    }
}
