/*
 * Models a discovered device as one of three kinds, each pairing a ParcelableDevice wrapper with
 * its own kind of AdvertisingInformation, and lets any kind pass through an Android Parcel. Each
 * kind writes the wrapper and then its advertising information, and its creator reads them back in
 * that same order, so the write and read sides must change together. A display name can be
 * overridden at runtime; it is stored in the base class, outside the data-class properties.
 */
package com.pax.peace.devices

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.pax.peace.ble.ParcelableDevice
import com.pax.peace.ble.validation.AdvertisingInformation
import com.pax.peace.ble.validation.AdvertisingInformation.EraAdvertisingInformation
import com.pax.peace.ble.validation.AdvertisingInformation.InternalAdvertisingInformation
import com.pax.peace.ble.validation.AdvertisingInformation.Pax3AdvertisingInformation

/**
 * Keep stops the shrinker from removing or renaming these classes. Because the constructor is
 * private, only the three nested kinds can extend this class, so a when over PAXDevice can be
 * exhaustive.
 */
@Keep
sealed class PAXDevice private constructor() : Parcelable {
    abstract val bluetoothDeviceWrapper: ParcelableDevice
    abstract val advertisingInformation: AdvertisingInformation

    /**
     * This field is not a constructor property, so it plays no part in equals, hashCode or copy,
     * and writeToParcel never writes it. A copied or unparcelled device starts with null here and
     * falls back to the advertised deviceName.
     */
    private var overwrittenName: String? = null

    /**
     * Updates the name for the Device.
     *
     * @param [name] Overwritten name for the Device.
     */
    fun updateName(name: String) {
        overwrittenName = name
    }

    /**
     * Either the overwritten name or the deviceName inside the advertisingInformation.
     */
    fun getName() = overwrittenName ?: advertisingInformation.deviceName

    data class PAX3Device(
        override val bluetoothDeviceWrapper: ParcelableDevice,
        override val advertisingInformation: Pax3AdvertisingInformation,
    ) : PAXDevice(), Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The wrapper goes first because createFromParcel reads it first; a null wrapper in
            // the parcel would make the non-null assertion there throw.
            dest.writeParcelable(bluetoothDeviceWrapper, flags)
            advertisingInformation.writeToParcel(dest, 0)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a plain static field, which is where Android looks for
             * the creator when unparcelling.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<PAX3Device> = PAX3DeviceCreator()
        }

        class PAX3DeviceCreator : Parcelable.Creator<PAX3Device> {
            override fun createFromParcel(parcel: Parcel): PAX3Device = PAX3Device(
                parcel.readParcelable<ParcelableDevice>(PAX3Device::class.java.classLoader)!!,
                Pax3AdvertisingInformation.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<PAX3Device?> = arrayOfNulls(size)
        }
    }

    data class EraDevice(
        override val bluetoothDeviceWrapper: ParcelableDevice,
        override val advertisingInformation: EraAdvertisingInformation,
    ) : PAXDevice(), Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // This uses the same field order as PAX3Device, and EraDeviceCreator depends on it.
            dest.writeParcelable(bluetoothDeviceWrapper, flags)
            advertisingInformation.writeToParcel(dest, 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EraDevice> = EraDeviceCreator()
        }

        class EraDeviceCreator : Parcelable.Creator<EraDevice> {
            override fun createFromParcel(parcel: Parcel): EraDevice = EraDevice(
                parcel.readParcelable<ParcelableDevice>(EraDevice::class.java.classLoader)!!,
                EraAdvertisingInformation.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<EraDevice?> = arrayOfNulls(size)
        }
    }

    data class InternalDevice(
        override val bluetoothDeviceWrapper: ParcelableDevice,
        override val advertisingInformation: InternalAdvertisingInformation,
    ) : PAXDevice(), Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // This uses the same field order again, and InternalDeviceCreator reads the fields
            // back in this sequence.
            dest.writeParcelable(bluetoothDeviceWrapper, flags)
            advertisingInformation.writeToParcel(dest, 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<InternalDevice> = InternalDeviceCreator()
        }

        class InternalDeviceCreator : Parcelable.Creator<InternalDevice> {
            override fun createFromParcel(parcel: Parcel): InternalDevice = InternalDevice(
                parcel.readParcelable<ParcelableDevice>(InternalDevice::class.java.classLoader)!!,
                InternalAdvertisingInformation.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<InternalDevice?> = arrayOfNulls(size)
        }
    }
}
