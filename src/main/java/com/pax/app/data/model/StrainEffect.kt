/*
 * Six effect types with integer values. fromValue returns null for null or unmatched input.
 */
package com.pax.app.data.model

import com.pax.peace.ble.validation.ValueSource

enum class StrainEffect(override val value : Int) : ValueSource {
    REST(0), UNWIND(1), RELIEF(2), FOCUS(3), UPLIFTED(4), ENERGIZED(5);

    companion object {
        fun fromValue(integer : Int?) = StrainEffect.values().find { it.value == integer }
    }
}
