/*
 * Maps the numeric codes of device log records to named LogEventCode constants and exposes each
 * code through the ValueSource value property.
 */
package com.pax.peace.models.events

import com.pax.peace.ble.validation.ValueSource

enum class LogEventCode(override val value : Int) : ValueSource {
    RESET_V1(0x40),
    ERROR(0x41),
    RESET_V2(0x42),
    PUFF_V1(0x45),
    PUFF_V2(0x46),
    PUFF_V3(0x47),
    PUFF_V4(0x48),
    HEATER_SET_POINT_CHANGED(0x4A),
    LOCK(0x4B),
    UNLOCK(0x4C),
    BRIGHTNESS(0x4D),
    CHARGER_INSERTED(0x50),
    CHARGER_REMOVED(0x51),
    CHARGE_COMPLETE(0x52),
    STATE_OF_CHARGE_CHANGED(0x53),
    POD_INSERTED(0x5A),
    POD_REMOVED(0x5B),
    POD_TAG_READ(0x5D),
    POD_TAG_READ_V2(0x5E),
    MOTION_DATA(0x67),
    BLUETOOTH_CONNECT(0x6E),
    BLUETOOTH_DISCONNECT(0x6F),
    BLUETOOTH_APP_COMMAND(0x70),
    BLUETOOTH_NAME_CHANGED(0x71),
    DFU_START(0x78),
    TIME_SYNC(0x82),
    BLE_ERROR(0x88),
    ASSERT(0x8C),
    LOW_BATTERY_MODE_ENTERED(0x8D),
    INACTIVITY(0x8E),
    UNKNOWN(-1);

    companion object {
        /**
         * Searches the constants linearly. A null or unmatched value returns null rather than
         * UNKNOWN, so callers such as InternalLogEvent.readEvent supply their own fallback.
         */
        fun fromValue(value: Int?): LogEventCode? {
            return values().find { it.value == value }
        }
    }
}
