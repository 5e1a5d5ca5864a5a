/*
 * Maps device status codes to named states; fromValue(-1) gives UNKNOWN, while null or an unlisted
 * code such as 7 gives null.
 */
package com.pax.peace.models

import com.pax.peace.ble.validation.ValueSource

//region DeviceStatus
enum class DeviceStatus(override val value: Int) : ValueSource {
    UNKNOWN(-1),
    HEATING(0),
    READY(1),
    LIP_SENSE_BOOST(2),
    LIP_SENSE_COOL_DOWN(3),
    MOTION_SENSE_STANDBY(4),
    OVEN_OFF(5),
    TEMP_SET_MODE(6);

    companion object {
        fun fromValue(integer: Int?): DeviceStatus? {
            for (status in values()) {
                if (integer != null) if (status.value == integer) return status
            }
            return null
        }

    }
}
//endregion
