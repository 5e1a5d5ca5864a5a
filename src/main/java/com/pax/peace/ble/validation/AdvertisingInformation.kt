/*
 * Decodes a BLE advertisement into one of three parcelable device descriptions, or into an
 * InvalidDeviceIdentity on the left side of an Either. fromScanRecord joins the first manufacturer
 * entry's key and value, runs the bytes through the caller's decrypt function and passes the
 * result to fromDeviceData. fromDeviceData splits off a two-byte bitfield and an eight-byte
 * serial, validates model, serial and name in that order, then picks the subclass from the model.
 * Each subclass compares byte arrays by content and writes its Parcel fields in one fixed order
 * that its CREATOR reads back in the same order.
 */
package com.pax.peace.ble.validation

import android.bluetooth.le.ScanRecord
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.pax.peace.ble.validation.DeviceIdentityResult.InvalidDeviceIdentity
import com.pax.peace.models.DeviceStatus
import com.pax.peace.models.Either
import com.pax.peace.models.FirmwareVersion
import com.pax.peace.models.Model
import com.pax.peace.models.ShellColor.ShellColorSet
import com.pax.peace.models.left
import com.pax.peace.models.right
import com.pax.peace.util.BinaryReader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.BitSet

/**
 * Fields shared by every model, so callers can read the name, serial and shaken flag without
 * checking which subclass they hold.
 */
sealed class AdvertisingInformation : Parcelable {
    abstract val deviceName: String
    abstract val serialNumberBytes: ByteArray
    abstract val serialNumber: String
    abstract val shaken: Boolean

    /**
     * Built for Model.ERA; replayProgress is the little-endian Int taken from the last four
     * payload bytes.
     */
    data class EraAdvertisingInformation(
            override val deviceName: String,
            override val serialNumberBytes: ByteArray,
            override val serialNumber: String,
            override val shaken: Boolean,
            val replayProgress: Int
    ) : AdvertisingInformation() {

        // Byte arrays are compared by content
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as EraAdvertisingInformation

            if (deviceName != other.deviceName) return false
            if (!serialNumberBytes.contentEquals(other.serialNumberBytes)) return false
            if (serialNumber != other.serialNumber) return false
            if (shaken != other.shaken) return false
            if (replayProgress != other.replayProgress) return false

            return true
        }

        /**
         * Uses contentHashCode so that two instances equal under the content-based equals above
         * also hash alike.
         */
        override fun hashCode(): Int {
            var result = deviceName.hashCode()
            result = 31 * result + serialNumberBytes.contentHashCode()
            result = 31 * result + serialNumber.hashCode()
            result = 31 * result + shaken.hashCode()
            result = 31 * result + replayProgress
            return result
        }

        override fun describeContents() = 0

        /**
         * Fields go out in constructor order and createFromParcel reads them back in the same
         * order, so adding or moving a field means changing both. Booleans travel as 1 or 0 Ints.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(deviceName)
            parcel.writeByteArray(serialNumberBytes)
            parcel.writeString(serialNumber)
            parcel.writeInt(if (shaken) 1 else 0)
            parcel.writeInt(replayProgress)
        }

        companion object CREATOR : Parcelable.Creator<EraAdvertisingInformation> {
            override fun createFromParcel(parcel: Parcel): EraAdvertisingInformation {
                // Each !! throws a NullPointerException if the parcel holds a null string or byte
                // array where a value was expected.
                return EraAdvertisingInformation(
                        parcel.readString()!!,
                        parcel.createByteArray()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readInt())
            }

            override fun newArray(size: Int): Array<EraAdvertisingInformation?> = arrayOfNulls(size)
        }
    }

    /**
     * Built for Model.PAX3 and Model.PAX35; the temperatures come from the last five payload
     * bytes, and the flags and heating state come from the bitfield.
     */
    data class Pax3AdvertisingInformation(
            override val deviceName: String,
            override val serialNumberBytes: ByteArray,
            override val serialNumber: String,
            override val shaken: Boolean,
            val requestConnectionForMoreData: Boolean,
            val inLowSoc: Boolean,
            val heatingState: DeviceStatus,
            val temperature: Int,
            val targetTemperature: Int,
            val heaterSetPoint: Int,
            val model: Model
    ) : AdvertisingInformation() {

        // Byte arrays are compared by content
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Pax3AdvertisingInformation

            if (deviceName != other.deviceName) return false
            if (!serialNumberBytes.contentEquals(other.serialNumberBytes)) return false
            if (serialNumber != other.serialNumber) return false
            if (shaken != other.shaken) return false
            if (requestConnectionForMoreData != other.requestConnectionForMoreData) return false
            if (inLowSoc != other.inLowSoc) return false
            if (heatingState != other.heatingState) return false
            if (temperature != other.temperature) return false
            if (targetTemperature != other.targetTemperature) return false
            if (heaterSetPoint != other.heaterSetPoint) return false
            if (model != other.model) return false

            return true
        }

        override fun hashCode(): Int {
            var result = deviceName.hashCode()
            result = 31 * result + serialNumberBytes.contentHashCode()
            result = 31 * result + serialNumber.hashCode()
            result = 31 * result + shaken.hashCode()
            result = 31 * result + requestConnectionForMoreData.hashCode()
            result = 31 * result + inLowSoc.hashCode()
            result = 31 * result + heatingState.hashCode()
            result = 31 * result + temperature
            result = 31 * result + targetTemperature
            result = 31 * result + heaterSetPoint
            result = 31 * result + model.hashCode()
            return result
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(deviceName)
            parcel.writeByteArray(serialNumberBytes)
            parcel.writeString(serialNumber)
            parcel.writeInt(if (shaken) 1 else 0)
            parcel.writeInt(if (requestConnectionForMoreData) 1 else 0)
            parcel.writeInt(if (inLowSoc) 1 else 0)
            // Enums are stored by name and restored with valueOf, which throws
            // IllegalArgumentException if a renamed constant no longer matches a parcelled name.
            parcel.writeString(heatingState.name)
            parcel.writeInt(temperature)
            parcel.writeInt(targetTemperature)
            parcel.writeInt(heaterSetPoint)
            parcel.writeString(model.name)
        }

        companion object CREATOR : Parcelable.Creator<Pax3AdvertisingInformation> {
            override fun createFromParcel(parcel: Parcel): Pax3AdvertisingInformation {
                return Pax3AdvertisingInformation(
                        parcel.readString()!!,
                        parcel.createByteArray()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        DeviceStatus.valueOf(parcel.readString()!!),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        Model.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<Pax3AdvertisingInformation?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Built for Model.INTERNAL; isEncrypted records whether decrypt returned bytes different from
     * its input.
     */
    data class InternalAdvertisingInformation(
            override val deviceName: String,
            override val serialNumberBytes: ByteArray,
            override val serialNumber: String,
            override val shaken: Boolean,
            val firmwareVersion: FirmwareVersion,
            val shellColor: ShellColorSet?,
            val isEncrypted: Boolean
    ) : AdvertisingInformation() {

        // Byte arrays are compared by content; isEncrypted is not part of equality
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as InternalAdvertisingInformation

            if (deviceName != other.deviceName) return false
            if (!serialNumberBytes.contentEquals(other.serialNumberBytes)) return false
            if (serialNumber != other.serialNumber) return false
            if (shaken != other.shaken) return false
            if (firmwareVersion != other.firmwareVersion) return false
            if (shellColor != other.shellColor) return false

            return true
        }

        /**
         * isEncrypted is left out here as well, matching equals; a null shellColor contributes 0.
         */
        override fun hashCode(): Int {
            var result = deviceName.hashCode()
            result = 31 * result + serialNumberBytes.contentHashCode()
            result = 31 * result + serialNumber.hashCode()
            result = 31 * result + shaken.hashCode()
            result = 31 * result + firmwareVersion.hashCode()
            result = 31 * result + (shellColor?.hashCode() ?: 0)
            return result
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(deviceName)
            parcel.writeByteArray(serialNumberBytes)
            parcel.writeString(serialNumber)
            parcel.writeInt(if (shaken) 1 else 0)
            // FirmwareVersion is written through its own writeToParcel with no class header, so it
            // must be read back with FirmwareVersion.CREATOR directly rather than with
            // readParcelable.
            firmwareVersion.writeToParcel(parcel, 0)
            // writeParcelable accepts null and readParcelable then returns null, which keeps
            // shellColor optional across the parcel.
            parcel.writeParcelable(shellColor, flags)
            parcel.writeInt(if (isEncrypted) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<InternalAdvertisingInformation> {
            override fun createFromParcel(parcel: Parcel): InternalAdvertisingInformation {
                return InternalAdvertisingInformation(
                        parcel.readString()!!,
                        parcel.createByteArray()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        FirmwareVersion.CREATOR.createFromParcel(parcel),
                        parcel.readParcelable(InternalAdvertisingInformation::class.java.classLoader),
                        parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<InternalAdvertisingInformation?> = arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * decrypt receives the combined key-plus-value bytes and returns null when it cannot
         * produce valid data. Each failure path in this method yields UnableToDecryptResult with
         * an empty serial, because no serial has been read yet.
         */
        fun fromScanRecord(record: ScanRecord, decrypt: (ByteArray) -> ByteArray?): Either<InvalidDeviceIdentity, AdvertisingInformation> {
            val deviceName = record.getDeviceName() ?: ""
            val manufacturerSpecificData = record.getManufacturerSpecificData()
            val fallbackSerialNumber = ""
            if (manufacturerSpecificData == null || manufacturerSpecificData.size() == 0) {
                return InvalidDeviceIdentity.UnableToDecryptResult(deviceName, fallbackSerialNumber).left()
            }
            // Only the entry at index 0 is used. Its key is turned into two bytes and placed in
            // front of the value, so fromDeviceData reads the first two bytes of whatever decrypt
            // returns as the bitfield.
            val manufacturerCode = BinaryReader.shortToBytes(manufacturerSpecificData.keyAt(0).toShort(), 2)
            val bytes = manufacturerCode + manufacturerSpecificData.valueAt(0)
            val validBytes = decrypt(bytes)
            if (validBytes != null) {
                // True when decrypt returned bytes that differ from its input; it reaches the
                // result only through InternalAdvertisingInformation.isEncrypted.
                val wrongState = !bytes.contentEquals(validBytes)
                return fromDeviceData(deviceName, validBytes, wrongState)
            } else {
                return InvalidDeviceIdentity.UnableToDecryptResult(deviceName, fallbackSerialNumber).left()
            }
        }

        fun fromDeviceData(deviceName: String, manufacturerByteData: ByteArray, isEncrypted: Boolean): Either<InvalidDeviceIdentity, AdvertisingInformation> {
            // Fewer than two bytes cannot hold the bitfield, and no serial is known yet, so the
            // reported serial is empty.
            if (manufacturerByteData.size < 2) {
                return InvalidDeviceIdentity.UnableToDecryptResult(deviceName, "").left()
            }
            val bitfield = ManufacturerBitField.fromBits(BinaryReader.bytesToInt(manufacturerByteData.take(2).toByteArray()))
            val valuesMinusBitField = manufacturerByteData.drop(2).toByteArray()
            // take(8) returns fewer bytes when the payload is shorter, so the serial can have
            // fewer than eight characters before validation sees it; the String constructor
            // replaces malformed UTF-8 rather than rejecting it.
            val serialNumberBytes = valuesMinusBitField.take(8).toByteArray()
            val serialNumber = String(serialNumberBytes, Charsets.UTF_8)

            // The model is checked first because it chooses the payload layout. A serial failure
            // also stops decoding, but a bad device name only logs a warning and decoding
            // continues.
            val modelToValidate = validateModel(bitfield.modelValue, deviceName, serialNumber)
            if (modelToValidate is ValidationResult.Invalid) {
                return modelToValidate.e.left()
            }
            // The cast lets the compiler treat modelToValidate as Valid so that .a can be read
            // below.
            modelToValidate as ValidationResult.Valid
            val serialNumberToValidate = serialNumber.validateSerialNumber(deviceName, serialNumber)
            if (serialNumberToValidate is ValidationResult.Invalid) {
                return serialNumberToValidate.e.left()
            }
            val deviceNameToValidate = deviceName.validateDeviceName(deviceName, serialNumber)
            if (deviceNameToValidate is ValidationResult.Invalid) {
                Log.w(Companion::class.java.simpleName,
                        "Invalid device name [$deviceName] is invalid but we're rolling forward: ${deviceNameToValidate.e.left()}")
            }

            // This when expression is returned directly, so it must cover every Model value to
            // compile; adding a Model constant requires a new branch here.
            return when (modelToValidate.a) {
                Model.ERA -> {
                    // The four bytes are counted from the end of the payload, so a 12-byte payload
                    // after the bitfield gives progress from indexes 8 to 11. Example: trailing
                    // bytes 01 02 00 00 read little-endian give 513.
                    if (valuesMinusBitField.size < 4) {
                        return InvalidDeviceIdentity.UnableToDecryptResult(deviceName, serialNumber).left()
                    }
                    val progress = ByteBuffer.wrap(valuesMinusBitField.takeLast(4).toByteArray()).order(ByteOrder.LITTLE_ENDIAN).getInt()
                    EraAdvertisingInformation(
                            deviceName,
                            serialNumberBytes,
                            serialNumber,
                            bitfield.shaken,
                            progress
                    ).right()
                }
                Model.PAX3, Model.PAX35 -> {
                    // BitSet.valueOf numbers bits from the least significant bit of the first
                    // byte. The ranges are half-open: [0, 11) is bits 0 to 10, [12, 24) is bits 12
                    // to 23 and [24, 36) is bits 24 to 35. There is no length check, so a shorter
                    // payload yields fewer bytes and the missing bits read as false.
                    val bitSet = BitSet.valueOf(valuesMinusBitField.takeLast(5).toByteArray())
                    val temperature = BinaryReader.bitsToInt(bitSet[0, 11])
                    val targetTemperature = BinaryReader.bitsToInt(bitSet[12, 24])
                    val heaterSetpoint = BinaryReader.bitsToInt(bitSet[24, 36])
                    // A heating state value that DeviceStatus.fromValue does not recognise becomes
                    // DeviceStatus.UNKNOWN instead of failing.
                    Pax3AdvertisingInformation(
                            deviceName,
                            serialNumberBytes,
                            serialNumber,
                            bitfield.shaken,
                            bitfield.requestConnectionForMoreData,
                            bitfield.inLowSoc,
                            DeviceStatus.fromValue(bitfield.heatingStateValue) ?: DeviceStatus.UNKNOWN,
                            temperature,
                            targetTemperature,
                            heaterSetpoint,
                            modelToValidate.a
                    ).right()
                }
                Model.INTERNAL -> {
                    // Indexes 8 to 10 after the bitfield hold the firmware version bytes and index
                    // 11 holds the shell colour, so at least 12 bytes are needed before indexing.
                    if (valuesMinusBitField.size < 12) {
                        return InvalidDeviceIdentity.UnableToDecryptResult(deviceName, serialNumber).left()
                    }
                    val firmwareVersion = FirmwareVersion(
                            valuesMinusBitField[8],
                            valuesMinusBitField[9],
                            valuesMinusBitField[10]
                    )
                    // Byte.toInt sign-extends, so a byte of 0xFF is looked up as -1; findByValue
                    // may return null, which the nullable shellColor field allows.
                    val shellColor = ShellColorSet.findByValue(valuesMinusBitField[11].toInt())
                    // The advertised name "DeviceX" is replaced by "Era Pro"; any other name is
                    // kept as it is.
                    InternalAdvertisingInformation(
                            if (deviceName == "DeviceX") "Era Pro" else deviceName,
                            serialNumberBytes,
                            serialNumber,
                            bitfield.shaken,
                            firmwareVersion,
                            shellColor,
                            isEncrypted
                    ).right()
                }
            }
        }
    }
}
