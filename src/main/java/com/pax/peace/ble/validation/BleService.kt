package com.pax.peace.ble.validation

import java.util.UUID

sealed class BleService(val serviceUuid: UUID) {

  object DeviceInfoService : BleService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"))
  object DfuService : BleService(UUID.fromString("00001530-1212-efde-1523-785feabcd123"))
  object PaxServiceOne : BleService(UUID.fromString("8E320200-64D2-11E6-BDF4-0800200C9A66"))
  object PaxServiceTwo : BleService(UUID.fromString("8E320210-64D2-11E6-BDF4-0800200C9A66"))
  object PaxServiceThree : BleService(UUID.fromString("64F50300-EFDC-11E6-BC64-92361F002671"))
  object PaxServiceFour : BleService(UUID.fromString("64F50310-EFDC-11E6-BC64-92361F002671"))
  object PaxServiceFive : BleService(UUID.fromString("84900100-1217-11e6-bb3d-0002a5d5c51b"))

  class UnknownService(uuid: UUID) : BleService(uuid) {
    override fun toString(): String {
      return "UNKNOWN: ($serviceUuid)"
    }
  }

  companion object BleServiceRegistry {
    /**
     * findByUuid searches only this list, so a service object left out resolves as UnknownService.
     * Built on first use: the first service object touched initialises this class, and an eager
     * list would hold that object as null.
     */
    val allServices by lazy { listOf(
        DeviceInfoService,
        DfuService,
        PaxServiceOne,
        PaxServiceTwo,
        PaxServiceThree,
        PaxServiceFour,
        PaxServiceFive
    ) }

    /**
     * Never returns null. A UUID missing from allServices gives a new UnknownService that keeps
     * the queried UUID. UUID equality compares values, so letter case in the literals does not
     * matter.
     */
    fun findByUuid(from: UUID) =
        allServices.firstOrNull { it.serviceUuid == from } ?: UnknownService(from)
  }
}
