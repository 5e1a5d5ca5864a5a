/*
 * Checks a device's name, serial number and model int. Each check returns Valid with the checked
 * value or Invalid with an InvalidDeviceIdentity. The name and serial checks extend the string
 * under test, and their name and serialNumber parameters only fill in the error.
 */
package com.pax.peace.ble.validation

import com.pax.peace.models.Model
import com.pax.peace.models.serializationValue

fun String.validateDeviceName(
    name: String,
    serialNumber: String
): ValidationResult<
    DeviceIdentityResult.InvalidDeviceIdentity, String
    > = if (this.isDeviceNameValid()) {
  valid(this)
} else {
  invalid(
      DeviceIdentityResult.InvalidDeviceIdentity.InvalidDeviceName(
          deviceName = name, serialNumber = serialNumber
      )
  )
}

fun String.validateSerialNumber(
    name: String,
    serialNumber: String
): ValidationResult<
    DeviceIdentityResult.InvalidDeviceIdentity, String
    > = if (this.isSerialNumberFormat()) {
  valid(this)
} else {
  invalid(
      DeviceIdentityResult.InvalidDeviceIdentity.InvalidSerialNumber(
          deviceName = name, serialNumber = serialNumber
      )
  )
}

fun validateModel(
    modelValue: Int,
    name: String,
    serialNumber: String
): ValidationResult<
    DeviceIdentityResult.InvalidDeviceIdentity, Model
    > = if (isKnownModel(modelValue)) {
  // A value that isKnownModel accepts but that none of these four branches matches still ends as
  // InvalidModel.
  when {
    modelValue == Model.PAX3.serializationValue() -> valid(Model.PAX3)
    modelValue == Model.ERA.serializationValue() -> valid(Model.ERA)
    modelValue == Model.INTERNAL.serializationValue() -> valid(Model.INTERNAL)
    modelValue == Model.PAX35.serializationValue() -> valid(Model.PAX35)
    else -> invalid(
        DeviceIdentityResult.InvalidDeviceIdentity.InvalidModel(
            deviceName = name, serialNumber = serialNumber
        )
    )
  }
} else {
  invalid(
      DeviceIdentityResult.InvalidDeviceIdentity.InvalidModel(
          deviceName = name, serialNumber = serialNumber
      )
  )
}

/**
 * Accepts exactly eight ASCII letters or digits. For example, "AB12CD34" passes, while "AB12CD3"
 * and "AB12-D34" fail.
 */
private fun String.isSerialNumberFormat(): Boolean = (length == 8
    && Regex("[A-Za-z0-9]*").matches(this))

/**
 * Every character must fall between space and U+00FF, so control characters fail. A name whose
 * trimmed form starts with "dfu_", in any letter case, also fails.
 */
private fun String.isDeviceNameValid(): Boolean =
    this.all { it in ' '..'ÿ' } && !this.trim().startsWith("dfu_", true)

private fun isKnownModel(modelValue: Int): Boolean =
    Model.values().map { it.serializationValue() }.contains(modelValue)
