/*
 * Maps integer animation codes to named animation types; fromValue returns null for a null or
 * unmatched code.
 */
package com.pax.peace.models

import com.pax.peace.ble.validation.ValueSource

enum class AnimationType(override val value: Int) : ValueSource {
    NONE(0),
    PAX_RUN(1),
    PAX_SAYS(2),
    PAX_SPIN(3);

    companion object {
        fun fromValue(integer: Int?) = values().firstOrNull { it.value == integer }
    }
}
