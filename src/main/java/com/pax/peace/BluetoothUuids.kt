package com.pax.peace

import java.util.UUID

// UUIDs used for Bluetooth communication with the device.
val serviceUuid: UUID = UUID.fromString("8E320202-64D2-11E6-BDF4-0800200C9A66")
val characteristicUuid: UUID = UUID.fromString("8E320212-64D2-11E6-BDF4-0800200C9A66")
/**
 * 0x2902 is the standard Client Characteristic Configuration descriptor, written to enable
 * notifications.
 */
val descriptorUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

/** Written with one encrypted 16-byte block per attribute (PAX3/ERA), in BleService.PaxServiceOne. */
val PAX_WRITE_CHARACTERISTIC: UUID = UUID.fromString("8E320203-64D2-11E6-BDF4-0800200C9A66")

/** Written with plain or encrypted packets (Internal), in BleService.PaxServiceFive. */
val INTERNAL_WRITE_CHARACTERISTIC: UUID = UUID.fromString("84900103-1217-11e6-bb3d-0002a5d5c51b")
