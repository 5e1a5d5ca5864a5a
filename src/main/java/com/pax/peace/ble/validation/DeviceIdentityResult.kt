/*
 * Models every outcome of checking a device's identity as one closed type: a model code, plain
 * status objects, scan failures keyed by error code, and identity failures that carry the device
 * name and serial number. ModelCode.fromValue and ScanFailure.fromErrorCode turn a raw int into
 * the matching case, and fall back to an Unknown case that keeps the int.
 */
package com.pax.peace.ble.validation

sealed class DeviceIdentityResult {
  sealed class ModelCode(val value: Int) : DeviceIdentityResult() {
    class UnknownModelCode(value: Int) : ModelCode(value) {}
    class ModelCodeOne : ModelCode(1) {}
    class ModelCodeTwo : ModelCode(2) {}
    class ModelCodeThree : ModelCode(3) {}
    class ModelCodeFour : ModelCode(4) {}

    companion object {
      /**
       * Each call builds new instances, and these plain classes compare by identity, so match the
       * result with is rather than ==. For example, 3 gives ModelCodeThree and 9 gives
       * UnknownModelCode(9).
       */
      fun fromValue(value: Int): ModelCode =
          listOf(ModelCodeOne(), ModelCodeTwo(), ModelCodeThree(), ModelCodeFour())
              .find { it.value == value }
              ?: UnknownModelCode(value)
    }
  }

  object Unverified : DeviceIdentityResult()
  object Ok : DeviceIdentityResult()
  object Skipped : DeviceIdentityResult()
  object BluetoothDisabled : DeviceIdentityResult()
  object ScanInterrupted : DeviceIdentityResult()

  /** A failed scan, by the ScanCallback.SCAN_FAILED_* code. */
  sealed class ScanFailure(val errorCode: Int) : DeviceIdentityResult() {
    object AlreadyStarted : ScanFailure(1)
    object AppRegistrationFailed : ScanFailure(2)
    object InternalError : ScanFailure(3)
    object Unsupported : ScanFailure(4)
    class UnknownFailure(errorCode: Int) : ScanFailure(errorCode)

    companion object {
      /**
       * For example, 2 gives AppRegistrationFailed, while 0 or 5 give UnknownFailure holding that
       * code.
       */
      fun fromErrorCode(errorCode: Int): ScanFailure =
          listOf(AlreadyStarted, AppRegistrationFailed, InternalError, Unsupported)
              .find { it.errorCode == errorCode } ?: UnknownFailure(errorCode)
    }
  }

  sealed class InvalidDeviceIdentity : DeviceIdentityResult() {
    abstract val deviceName: String
    abstract val serialNumber: String
    /**
     * Prints the concrete case's name with both fields, such as "InvalidModel [name/serial]".
     */
    override fun toString(): String {
      return "${javaClass.simpleName} [$deviceName/$serialNumber]"
    }

    /**
     * When the caller passes no name or serial, both default to "Invalid".
     */
    data class UnableToDecryptResult(
        override val deviceName: String = "Invalid",
        override val serialNumber: String = "Invalid"
    ) : InvalidDeviceIdentity()

    data class InvalidDeviceName(
        override val deviceName: String,
        override val serialNumber: String
    ) : InvalidDeviceIdentity()

    data class InvalidSerialNumber(
        override val deviceName: String,
        override val serialNumber: String
    ) : InvalidDeviceIdentity()

    data class InvalidModel(
        override val deviceName: String,
        override val serialNumber: String
    ) : InvalidDeviceIdentity()
  }
}
