package com.pax.peace.ble.validation

import java.util.UUID

/** Device Information Service (0x180A) characteristics. */
enum class CharacteristicType(val uuid: UUID) {
    FIRMWARE_VERSION(UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb"))
}
