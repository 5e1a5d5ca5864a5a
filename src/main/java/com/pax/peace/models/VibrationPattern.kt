/*
 * Maps integer vibration codes 0 to 6 to named patterns; fromValue returns null for a null or
 * unmatched code.
 */
package com.pax.peace.models

import com.pax.peace.ble.validation.ValueSource

enum class VibrationPattern(override val value: Int) : ValueSource {
    IDLE(0),
    SHORT(1),
    LONG(2),
    PULSE(3),
    DOUBLE_SHORT(4),
    DOUBLE_LONG(5),
    DOUBLE_PULSE(6);

    companion object {
        fun fromValue(integer: Int?) = values().firstOrNull { it.value == integer }
    }
}
