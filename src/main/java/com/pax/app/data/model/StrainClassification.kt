/*
 * Strain types, each with an integer value exposed through ValueSource. fromValue returns null for
 * unmatched input, and validStrains omits UNKNOWN.
 */
package com.pax.app.data.model

import com.pax.peace.ble.validation.ValueSource

enum class StrainClassification(override val value: Int) : ValueSource {
    INDICA(0), SATIVA(1), HYBRID(2), CBD(3), UNKNOWN(256);
    companion object {
        fun fromValue(value: Int?) =
            values().find { it.value == value }

        fun validStrains() = values().filter { it != UNKNOWN }
    }
}
