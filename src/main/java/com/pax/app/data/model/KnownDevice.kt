/*
 * Carries a snapshot of one device's identity and settings, and lets Android pass it between
 * components through a Parcel. writeToParcel and Creator.createFromParcel must walk the fields in
 * the same order with the same encoding. CREATOR is the entry point Android uses to rebuild
 * instances. Nullable numbers, the lock flag, gameMode and heatingState are each preceded by a
 * presence int, while Parcelable fields rely on writeParcelable's own null handling.
 */
package com.pax.app.data.model

import android.os.Parcel
import android.os.Parcelable
import com.pax.peace.models.AnimationType
import com.pax.peace.models.ColorScheme
import com.pax.peace.models.DevicePreset
import com.pax.peace.models.DeviceStatus
import com.pax.peace.models.FirmwareVersion
import com.pax.peace.models.Model
import com.pax.peace.models.ShellColor

data class KnownDevice(
    val serialNumber: String,
    val model: Model,
    val shellColor: ShellColor?,
    val firmwareVersion: FirmwareVersion?,
    val rawTemperature: Int?,
    val locked: Boolean?,
    val brightness: Int?,
    val selectedColor: ColorScheme?,
    val peripheralBatteryLevel: Int?,
    val name: String,
    val gameMode: AnimationType?,
    val dynamicMode: DevicePreset?,
    val hapticsAmplitude: Int?,
    val heatingState: DeviceStatus?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serialNumber)
        // Stored by its name and rebuilt with valueOf, so a name the reading side's Model lacks
        // throws instead of yielding null.
        parcel.writeString(model.name)
        parcel.writeParcelable(shellColor, flags)
        parcel.writeParcelable(firmwareVersion, flags)
        // A presence int precedes the value: 42 is written as 1 then 42, and null as a lone 0,
        // which the reader checks before reading a second int.
        if (rawTemperature != null) {
            parcel.writeInt(1)
            parcel.writeInt(rawTemperature)
        } else {
            parcel.writeInt(0)
        }
        if (locked != null) {
            parcel.writeInt(1)
            // The Boolean becomes a second int after the presence flag, 1 for true and 0 for
            // false.
            parcel.writeInt(if (locked) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (brightness != null) {
            parcel.writeInt(1)
            parcel.writeInt(brightness)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(selectedColor, flags)
        if (peripheralBatteryLevel != null) {
            parcel.writeInt(1)
            parcel.writeInt(peripheralBatteryLevel)
        } else {
            parcel.writeInt(0)
        }
        // Written without a flag because name is non-null, and the reader applies !! to it.
        parcel.writeString(name)
        if (gameMode != null) {
            parcel.writeInt(1)
            parcel.writeString(gameMode.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(dynamicMode, flags)
        if (hapticsAmplitude != null) {
            parcel.writeInt(1)
            parcel.writeInt(hapticsAmplitude)
        } else {
            parcel.writeInt(0)
        }
        if (heatingState != null) {
            parcel.writeInt(1)
            parcel.writeString(heatingState.name)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<KnownDevice> {
        /**
         * Reads each value in exactly the order writeToParcel wrote it, so reordering either side
         * shifts every later read.
         */
        override fun createFromParcel(parcel: Parcel): KnownDevice = KnownDevice(
            parcel.readString()!!,
            Model.valueOf(parcel.readString()!!),
            parcel.readParcelable(KnownDevice::class.java.classLoader),
            parcel.readParcelable(KnownDevice::class.java.classLoader),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readParcelable(KnownDevice::class.java.classLoader),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString()!!,
            if (parcel.readInt() != 0) AnimationType.valueOf(parcel.readString()!!) else null,
            parcel.readParcelable(KnownDevice::class.java.classLoader),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) DeviceStatus.valueOf(parcel.readString()!!) else null,
        )

        override fun newArray(size: Int): Array<KnownDevice?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how Android finds the creator by
         * reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<KnownDevice> = Creator()
    }
}
