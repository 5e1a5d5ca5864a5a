package com.pax.app.data.api.enumadapter

import java.util.Locale

/**
 * Maps a value to the lower-case form of its string representation.
 */
internal object LowerCaseKeyMapper : (Any?) -> String {
    override fun invoke(value: Any?): String {
        // A fixed Locale.US keeps the key independent of the device locale.
        return value.toString().lowercase(Locale.US)
    }
}
