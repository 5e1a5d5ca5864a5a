/*
 * Six desired effects, each with a fixed integer exposed through ValueSource; fromValue maps an
 * integer back to its effect.
 */
package com.pax.app.data.model

import com.pax.peace.ble.validation.ValueSource

enum class DesiredEffect(override val value: Int) : ValueSource {
    CHILL(0),
    CELEBRATE(1),
    HUSTLE(2),
    CREATE(3),
    REST(4),
    RELIEF(5);

    companion object {
        fun fromValue(integer: Int?): DesiredEffect? {
            // Returns null for a null input or an unmatched number such as 7.
            return DesiredEffect.values().firstOrNull { it.value == integer }
        }
    }
}
