/*
 * Two-entry enum keyed by number; fromInt returns null for any number but 0 or 1.
 */
package com.pax.peace.models

enum class DeviceInfoField(val value: Int) {
    HW_REVISION(0),
    FW_REVISION(1);

    companion object {
        fun fromInt(integer: Int) = values().firstOrNull { it.value == integer }
    }
}
