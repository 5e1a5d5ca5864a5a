/*
 * PodData holds one pod's product details and flattens them into an Android Parcel so the object
 * can be passed between components. writeToParcel writes the fields in a fixed order, and
 * createFromParcel reads them back in exactly that order, so a change to one must be mirrored in
 * the other or every later field is misread. Nullable floats and potency are preceded by an int
 * flag, enums travel as their names, and lists travel as a count followed by their elements.
 * Nested BrandData and PodResponse.EffectData objects are written and read inline through their
 * own Parcelable code.
 */
package com.pax.app.data.model

import android.os.Parcel
import android.os.Parcelable
import com.pax.app.activity.vms.SearchVM
import com.pax.app.data.api.dto.PodResponse

/**
 * createFromParcel passes all of these positionally at its end, so reordering or adding a property
 * here must be matched there and in both parcel methods.
 */
data class PodData(
    val id: String,
    val name: String,
    val description: String,
    val logoUrl: String?,
    val strainClassification: StrainClassification,
    val thcPercent: Float,
    val thcPercentMin: Float?,
    val thcPercentMax: Float?,
    val cbdPercent: Float,
    val cbdPercentMin: Float?,
    val cbdPercentMax: Float?,
    val terpenePercent: Float?,
    val recommendedTemperature: Int,
    val bestFlavorTemperature: Int,
    val bestEffectTemperature: Int,
    val maxTemperature: Int,
    val desiredEffects: List<DesiredEffect>,
    val geoState: String,
    val viscosity: Int,
    val videoUrls: List<String> = listOf(),
    val imageUrls: List<String> = listOf(),
    val brand: BrandData,
    val numRatings: Int,
    val averageRating: Double,
    val potency: SearchVM.Potency?,
    val highTerpene: Boolean,
    val spectrumScore: Int,
    val effectData: List<PodResponse.EffectData>
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(logoUrl)
        // The reader rebuilds this with valueOf, which throws if the name is not a constant of the
        // enum.
        parcel.writeString(strainClassification.name) // Serialize enum as string
        parcel.writeFloat(thcPercent)

        // For nullable Float values
        if (thcPercentMin != null) {
            // Flag 1 means a float follows. For example, thcPercentMin = 18.5 writes 1 then 18.5,
            // while null writes only 0, so the reader's flag decides whether a float is consumed.
            parcel.writeInt(1)
            parcel.writeFloat(thcPercentMin)
        } else {
            parcel.writeInt(0)
        }
        if (thcPercentMax != null) {
            parcel.writeInt(1)
            parcel.writeFloat(thcPercentMax)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeFloat(cbdPercent)

        // For nullable Float values
        if (cbdPercentMin != null) {
            parcel.writeInt(1)
            parcel.writeFloat(cbdPercentMin)
        } else {
            parcel.writeInt(0)
        }
        if (cbdPercentMax != null) {
            parcel.writeInt(1)
            parcel.writeFloat(cbdPercentMax)
        } else {
            parcel.writeInt(0)
        }

        if (terpenePercent != null) {
            parcel.writeInt(1)
            parcel.writeFloat(terpenePercent)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeInt(recommendedTemperature)
        parcel.writeInt(bestFlavorTemperature)
        parcel.writeInt(bestEffectTemperature)
        parcel.writeInt(maxTemperature)

        // The count goes first so the reader knows how many names to read; an empty list writes
        // just 0.
        parcel.writeInt(desiredEffects.size)
        desiredEffects.forEach { parcel.writeString(it.name) }

        parcel.writeString(geoState)
        parcel.writeInt(viscosity)

        // writeStringList records the length with the entries, and createStringArrayList rebuilds
        // each list on the read side.
        parcel.writeStringList(videoUrls)
        parcel.writeStringList(imageUrls)

        // Brand fields sit inline in the middle of this parcel, so the brand reader must consume
        // exactly what this call writes before numRatings is read.
        brand.writeToParcel(parcel, 0)

        parcel.writeInt(numRatings)
        parcel.writeDouble(averageRating)

        // Potency follows the same flag pattern as the nullable floats, but the value is written
        // as the enum name.
        if (potency != null) {
            parcel.writeInt(1)
            parcel.writeString(potency.name)
        } else {
            parcel.writeInt(0)
        }

        // The Boolean is written as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (highTerpene) 1 else 0)
        parcel.writeInt(spectrumScore)

        parcel.writeInt(effectData.size)
        effectData.forEach { it.writeToParcel(parcel, 0) }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
     * mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<PodData> {
        override fun createFromParcel(parcel: Parcel): PodData {
            // The !! turns a null string into a NullPointerException, which is what a parcel read
            // out of step with writeToParcel would produce here.
            val id = parcel.readString()!!
            val name = parcel.readString()!!
            val description = parcel.readString()!!
            val logoUrl = parcel.readString()
            val strainClassification = StrainClassification.valueOf(parcel.readString()!!) // Convert string back to enum
            val thcPercent = parcel.readFloat()

            // A leading int flags whether the nullable value follows
            val thcPercentMin = if (parcel.readInt() != 0) parcel.readFloat() else null
            val thcPercentMax = if (parcel.readInt() != 0) parcel.readFloat() else null
            val cbdPercent = parcel.readFloat()
            val cbdPercentMin = if (parcel.readInt() != 0) parcel.readFloat() else null
            val cbdPercentMax = if (parcel.readInt() != 0) parcel.readFloat() else null
            val terpenePercent = if (parcel.readInt() != 0) parcel.readFloat() else null

            val recommendedTemperature = parcel.readInt()
            val bestFlavorTemperature = parcel.readInt()
            val bestEffectTemperature = parcel.readInt()
            val maxTemperature = parcel.readInt()

            // Handle collections
            val desiredEffectsSize = parcel.readInt()
            val tempDesiredEffects = arrayListOf<DesiredEffect>()
            repeat(desiredEffectsSize) {
                // valueOf throws IllegalArgumentException on a name that no DesiredEffect constant
                // has.
                tempDesiredEffects.add(DesiredEffect.valueOf(parcel.readString()!!))
            }
            val desiredEffects = tempDesiredEffects

            val geoState = parcel.readString()!!
            val viscosity = parcel.readInt()
            // The !! asserts the non-null lists written by writeToParcel.
            val videoUrls = parcel.createStringArrayList()!!
            val imageUrls = parcel.createStringArrayList()!!

            val brand = BrandData.CREATOR.createFromParcel(parcel)
            val numRatings = parcel.readInt()
            val averageRating = parcel.readDouble()
            // Without the flag no string was written, so the string read happens only when the
            // flag is nonzero.
            val potency = if (parcel.readInt() != 0) SearchVM.Potency.valueOf(parcel.readString()!!) else null
            val highTerpene = parcel.readInt() != 0
            val spectrumScore = parcel.readInt()

            val effectDataSize = parcel.readInt()
            val tempEffectData = arrayListOf<PodResponse.EffectData>()
            repeat(effectDataSize) {
                // Each element consumes its own fields in the order that EffectData.writeToParcel
                // wrote them.
                tempEffectData.add(PodResponse.EffectData.CREATOR.createFromParcel(parcel))
            }
            val effectData = tempEffectData

            // The arguments are positional and must follow the constructor's property order.
            return PodData(
                id, name, description, logoUrl, strainClassification, thcPercent,
                thcPercentMin, thcPercentMax, cbdPercent, cbdPercentMin, cbdPercentMax,
                terpenePercent, recommendedTemperature, bestFlavorTemperature,
                bestEffectTemperature, maxTemperature, desiredEffects, geoState, viscosity,
                videoUrls, imageUrls, brand, numRatings, averageRating, potency, highTerpene, spectrumScore, effectData
            )
        }

        /**
         * Android uses this to allocate typed arrays when unparceling arrays of PodData.
         */
        override fun newArray(size: Int): Array<PodData?> = arrayOfNulls(size)
    }
}
