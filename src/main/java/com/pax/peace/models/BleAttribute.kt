/*
 * Assigns each BLE attribute a fixed integer code, exposed through ValueSource, and converts in
 * both directions. valueToByte turns an attribute into a single byte, and fromValue finds the
 * attribute for a received integer. Codes are unique, so a lookup can match at most one constant.
 */
package com.pax.peace.models

import com.pax.peace.ble.validation.ValueSource

//region BleAttribute
enum class BleAttribute(override val value: Int) : ValueSource {
    TEMPERATURE                 (0x01),
    HEATER_SET_POINT            (0x02),
    BATTERY                     (0x03),
    USAGE                       (0x04),
    USAGE_LIMIT                 (0x05),
    IS_LOCKED                   (0x06),
    CHARGE_STATUS               (0x07),
    POD_INSERTED                (0x08),
    TIME                        (0x09),
    NAME                        (0x0A),
    EEPROM                      (0x0B),
    LOG                         (0x0C),
    START_REPLAY                (0x0D),
    RESET                       (0x0E),
    GAME_MODE                   (0x0F),
    SESSION_TIMEOUT             (0x10),
    HEATER_RANGES               (0x11),
    LOG_SYNC_REQUEST            (0x12),
    DYNAMIC_MODE                (0x13),
    COLOR_THEME                 (0x14),
    BRIGHTNESS                  (0x15),
    USAGE_DISPLAY               (0x16),
    HAPTIC_MODE                 (0x17),
    SUPPORTED_ATTRIBUTES        (0x18),
    HEATING_PARAMETERS          (0x19),
    DFU_MODE                    (0x1A),
    UI_MODE                     (0x1B),
    SHELL_COLOR                 (0x1C),
    ENTER_EXIT_OVEN_OFF         (0x1D),
    LOW_SOC_MODE_STATUS         (0x1E),
    ACTIVE_TARGET_TEMPERATURE   (0x1F),
    HEATING_STATE               (0x20),
    CLEAR_LOGS                  (0x21),
    LOG_CLEAR_COMPLETE          (0x22),
    /**
     * Code 0x23 is skipped, so fromValue(0x23) returns null; codes 0x2F and 0x30 are likewise
     * unused.
     */
    SESSION_CONTROL             (0x24),
    DFU                         (0x25),
    EXTENDED_DEVICE_NAME        (0x26),
    UI_MODE_COLOR_THEME         (0x27),
    HAPTICS                     (0x28),
    LOG_REQUEST                 (0x29),
    POD_DATA                    (0x2A),
    POD_DATA_FIELD              (0x2B),
    POD_FIELD_SYNC_REQUEST      (0x2C),
    LOG_SYNC_INDEX              (0x2D),
    HAPTICS_PULSE               (0x2E),
    KEY_EXCHANGE                (0x31),
    ENCRYPTED_PACKET            (0x32),
    FACTORY_RESET               (0x33),
    DIS_ATTRIBUTE               (0x34),
    BLE_RSSI                    (0x35),
    FIND_MY_PAX                 (0x36),
    LAST_LOG_INDEX              (0x37),

    /**
     * As a signed Byte this code becomes -2, so a byte taken from a packet must be widened to 0xFE
     * (254), not -2, for fromValue to find it.
     */
    STATUS_UPDATE               (0xFE);

    /**
     * Every code fits in one byte; only STATUS_UPDATE wraps into a negative Byte value.
     */
    fun valueToByte(): Byte = value.toByte()

    companion object {
    	// Scans every constant in declaration order; a null or unmatched integer yields null
    	// rather than throwing.
    	fun fromValue(integer: Int?): BleAttribute? {
        	for (attribute in values()) {
            	if (integer != null) if (attribute.value == integer) return attribute
        	}
        	return null
    	}

    }
}
//endregion
