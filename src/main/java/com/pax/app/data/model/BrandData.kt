/*
 * Holds a brand's details and pods and makes them parcelable by hand. writeToParcel and
 * createFromParcel must visit the fields in exactly the same order, because a Parcel stores no
 * field names.
 */
package com.pax.app.data.model

import android.os.Parcel
import android.os.Parcelable

data class BrandData(
    val id: String,
    val logoUrl: String,
    val city: String?,
    val states: List<State>,
    val name: String,
    val description: String?,
    val pods: List<PodData> = listOf(),
    val imageUrls: List<String> = listOf(),
    val videoUrls: List<String> = listOf()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(logoUrl)
            // City and, later, description may be null; they are read back without assertions, so
            // null survives the round trip.
            writeString(city)
            // Each list is written as a count followed by its items, so the reader's repeat loop
            // knows how many to read; two states write 2, then two names.
            writeInt(states.size)
            // States are sent as enum names and rebuilt with valueOf, which throws on a name that
            // matches no constant.
            states.forEach { writeString(it.name) }
            writeString(name)
            writeString(description)
            writeInt(pods.size)
            // Each pod writes itself inline with flags 0 and is read back in the same slot through
            // PodData's CREATOR.
            pods.forEach { it.writeToParcel(this, 0) }
            writeStringList(imageUrls)
            writeStringList(videoUrls)
        }
    }

    companion object CREATOR : Parcelable.Creator<BrandData> {
        override fun createFromParcel(parcel: Parcel): BrandData {
            return BrandData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                mutableListOf<State>().apply {
                    repeat(parcel.readInt()) { add(State.valueOf(parcel.readString()!!)) }
                },
                parcel.readString()!!,
                parcel.readString(),
                mutableListOf<PodData>().apply {
                    repeat(parcel.readInt()) { add(PodData.CREATOR.createFromParcel(parcel)) }
                },
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<BrandData?> {
            return arrayOfNulls(size)
        }
    }
}
