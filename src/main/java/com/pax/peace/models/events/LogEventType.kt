/*
 * Names the type codes 0x00 to 0x22 carried by EraLogEvent records, with UNKNOWN as the catch-all
 * for anything else.
 */
package com.pax.peace.models.events

/**
 * This is a separate code space from LogEventCode: the same kind of event, such as a Bluetooth
 * connect, has code 0x0F here and 0x6E there.
 */
enum class LogEventType(val code : Int) {
    RESET(0x00),
    ERROR(0x01),
    PUFF_USAGE(0x02),
    PUFF_TIME(0x03),
    HEATER_SET_POINT_CHANGE(0x04),
    UNLOCK(0x05),
    CHARGER_IN(0x06),
    CHARGER_REMOVED(0x07),
    CHARGE_COMPLETE(0x08),
    STATE_OF_CHARGE_CHANGE(0x09),
    POD_INSERTED(0x0A),
    POD_REMOVED(0x0B),
    MOTION_SENSOR_PULSE(0x0C),
    MOTION_SENSOR_SHAKE(0x0D),
    MOTION_SENSOR_ROLL(0x0E),
    BLUETOOTH_CONNECT(0x0F),
    BLUETOOTH_DISCONNECT(0x10),
    BLUETOOTH_APP_COMMAND(0x11),
    DFU_START(0x12),
    FIRMWARE_UPDATE(0x13),
    TIME_SYNC_HIGH(0x14),
    TIME_SYNC_LOW(0x15),
    USAGE_LIMITED(0x16),
    PUFF_ENERGY(0x17),
    PUFF_PRESSURE_SENSOR_READING(0x18),
    POD_BASELINE_STABLE(0x19),
    POD_BASELINE_INFO(0x1A),
    POD_RESISTANCE_MEASUREMENT_SCALE_CHANGE(0x1B),
    DRAW_ATTEMPTED_WITH_UNSTABLE_BASELINE(0x1C),
    DRAW_ATTEMPTED_WHILE_PERIPHERAL_LOCKED(0x1D),
    USAGE_SESSION_ENDED(0x1E),
    SESSION_CONTROL_SESSION_START(0x1F),
    SESSION_CONTROL_SESSION_COMPLETE(0x20),
    SESSION_CONTROL_STOP(0x21),
    SESSION_CONTROL_STOP_WITH_PROGRESS(0x22),
    UNKNOWN(-1);

    companion object {
        /**
         * This linear search never returns null. Any code outside the table, including a negative
         * sign-extended byte, yields UNKNOWN.
         */
        fun fromCode(code: Int): LogEventType {
            return values().find { it.code == code } ?: UNKNOWN
        }
    }
}
