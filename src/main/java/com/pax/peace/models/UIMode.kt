/*
 * Two-mode enum keyed by number; fromValue returns null for null or any number but 0 or 1.
 */
package com.pax.peace.models

enum class UIMode(val value: Int) {
    DAY(0),
    NIGHT(1);

    companion object {
        fun fromValue(integer: Int?) = values().firstOrNull { it.value == integer }
    }
}
