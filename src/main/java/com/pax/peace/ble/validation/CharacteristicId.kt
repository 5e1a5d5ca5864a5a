package com.pax.peace.ble.validation

import java.util.UUID

/**
 * Notification characteristics per service: the device notifies on dataReadyCharacteristicUUID
 * (whose value is read from readCharacteristicUUID where the service needs a read).
 */
enum class CharacteristicId(val serviceType: BleService, val readCharacteristicUUID: UUID, val dataReadyCharacteristicUUID: UUID) {
    PAX_SERVICE_NOTIFICATION(BleService.PaxServiceOne,
        UUID.fromString("8E320201-64D2-11E6-BDF4-0800200C9A66"), UUID.fromString("8E320202-64D2-11E6-BDF4-0800200C9A66")),
    LOG_SERVICE_NOTIFICATION(BleService.PaxServiceTwo,
        UUID.fromString("8E320211-64D2-11E6-BDF4-0800200C9A66"), UUID.fromString("8E320212-64D2-11E6-BDF4-0800200C9A66")),
    INTERNAL_LOG_NOTIFICATION(BleService.PaxServiceThree,
        UUID.fromString("64F50301-EFDC-11E6-BC64-92361F002671"), UUID.fromString("64F50302-EFDC-11E6-BC64-92361F002671")),
    INTERNAL_SERVICE_NOTIFICATION(BleService.PaxServiceFive,
        UUID.fromString("84900101-1217-11e6-bb3d-0002a5d5c51b"), UUID.fromString("84900102-1217-11e6-bb3d-0002a5d5c51b"))
}
