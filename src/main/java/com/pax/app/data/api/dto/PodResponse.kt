/*
 * Maps the server's JSON for one strain with Gson and converts it into the in-memory PodData and
 * into database records for the strain and its brand. Several JSON keys land in renamed
 * properties, such as maxVaporTemperature in bestEffectTemperature, partner in brand and photos in
 * images. Each converter replaces a missing id, name or description with an empty string, and the
 * two strain converters also map a missing geoState to an empty string and a missing
 * classification to UNKNOWN. EffectData implements Parcelable by hand so effect statistics can
 * travel in a Parcel.
 */
package com.pax.app.data.api.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.pax.app.activity.vms.SearchVM
import com.pax.app.data.database.entity.BrandDetailsRecord
import com.pax.app.data.database.entity.StrainDetailsRecord
import com.pax.app.data.model.DesiredEffect
import com.pax.app.data.model.PodData
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.StrainEffect
import java.util.Date

data class PodResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("classification")
    val strainClassification: StrainClassification?,
    @SerializedName("thc")
    val thcPercent: Float,
    @SerializedName("thcRange")
    val thcRange: StrainRangeResponse,
    @SerializedName("cbd")
    val cbdPercent: Float,
    @SerializedName("cbdRange")
    val cbdRange: StrainRangeResponse,
    @SerializedName("terpene")
    val terpenePercent: Float?,
    @SerializedName("terpeneRange")
    val terpeneRange: StrainRangeResponse,
    @SerializedName("recommendedTemperature")
    val recommendedTemperature: Int,
    @SerializedName("bestFlavorTemperature")
    val bestFlavorTemperature: Int,
    @SerializedName("maxVaporTemperature")
    val bestEffectTemperature: Int,
    @SerializedName("maxTemperature")
    val maxTemperature: Int,
    @SerializedName("desiredEffects")
    val desiredEffects: List<DesiredEffect>,
    @SerializedName("geoState")
    val geoState: String?,
    @SerializedName("logos")
    val logos: List<BlobReferenceResponse>,
    @SerializedName("viscosity")
    val viscosity: Int,
    @SerializedName("videos")
    val videos: List<StrainVideoResponse>,
    @SerializedName("photos")
    val images: List<StrainImageResponse>,
    @SerializedName("partner")
    val brand: BrandResponse,
    @SerializedName("numRatings")
    val numRatings: Int,
    @SerializedName("averageRating")
    val averageRating: Double,
    @SerializedName("potencyLevel")
    val potencyLevel: String?,
    @SerializedName("potency")
    val potency: SearchVM.Potency?,
    @SerializedName("highTerpene")
    val highTerpene: Boolean,
    @SerializedName("isFavorited")
    val isFavorited: Boolean?,
    @SerializedName("effectData")
    val effectData: List<EffectData>,
    @SerializedName("spectrumScore")
    val spectrumScore: Int,
) {
    // Parcels four values in a fixed order: effect name, review count, percent of users, then the
    // selection flag. Adding a property means changing writeToParcel and createFromParcel
    // together.
    data class EffectData(
        @SerializedName("effect")
        val strainEffect: StrainEffect,
        @SerializedName("effectReviews")
        val effectReviews: Int,
        @SerializedName("percentEffect")
        val percentUsersSelected: Int,
        @SerializedName("wasBpSelected")
        val bpSelected: Boolean,
    ) : Parcelable {
        /**
         * Zero because no file descriptors are written.
         */
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flag: Int) {
            // The enum is stored by constant name, so renaming a StrainEffect constant breaks
            // reading any parcel written under the old name.
            parcel.writeString(strainEffect.name)
            parcel.writeInt(effectReviews)
            parcel.writeInt(percentUsersSelected)
            // The Boolean is written as an int; on reading, any non-zero value counts as true.
            parcel.writeInt(if (bpSelected) 1 else 0)
        }

        class EffectDataCreator : Parcelable.Creator<EffectData> {
            /**
             * Reads in the same order as writeToParcel. A null name throws from !!, and a name
             * that is not a StrainEffect constant makes valueOf throw IllegalArgumentException.
             */
            override fun createFromParcel(p: Parcel) = EffectData(StrainEffect.valueOf(p.readString()!!), p.readInt(), p.readInt(), p.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<EffectData>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EffectData> = EffectDataCreator()
        }
    }

    data class StrainRangeResponse(
        @SerializedName("min")
        val min: Float,
        @SerializedName("max")
        val max: Float,
    )

    // Because null URLs are dropped, an entry's index in the resulting URL list can differ from
    // its index in the JSON array. For example, photos [null, "x"] yields ["x"].
    data class StrainImageResponse(
        @SerializedName("downloadUrl")
        val url: String?,
    )

    data class StrainVideoResponse(
        @SerializedName("downloadUrl")
        val url: String?,
    )

    // Builds PodData positionally, so the argument order must match its constructor exactly.
    // Neighbouring values share types, such as the four Int temperatures and the three THC Floats,
    // so a swap would compile but mis-assign. Logo choice differs from toEntity: with logos [a]
    // and brand logo b, this gives image a, while toEntity stores logoUrl b.
    fun toPodData(): PodData {
        // Prefers the strain's own logo, falling back to the brand logo
        val image = logos.firstOrNull()?.url ?: brand.logo?.url
        val brandData = brand.toBrandData(emptyList())
        /**
         * Image and video entries without a URL are dropped, as in toEntity.
         */
        return PodData(
            id.orEmpty(),
            name.orEmpty(),
            description.orEmpty(),
            image,
            strainClassification ?: StrainClassification.UNKNOWN,
            thcPercent,
            thcRange.min,
            thcRange.max,
            cbdPercent,
            cbdRange.min,
            cbdRange.max,
            terpenePercent,
            recommendedTemperature,
            bestFlavorTemperature,
            bestEffectTemperature,
            maxTemperature,
            desiredEffects,
            geoState.orEmpty(),
            viscosity,
            videos.mapNotNull { it.url },
            images.mapNotNull { it.url },
            brandData,
            numRatings,
            averageRating,
            potency,
            highTerpene,
            spectrumScore,
            effectData,
        )
    }

    // Uses named arguments and stores the brand only as brandId, so the brand's own row comes from
    // toBrandRecord. lastSynced defaults to the time of each call, so passing one Date across a
    // batch gives every row the same stamp. Unlike toPodData, this keeps the terpene range and
    // potencyLevel, and a missing potencyLevel is stored as an empty string.
    fun toEntity(lastSynced: Date = Date()) = StrainDetailsRecord(
        id = id.orEmpty(),
        name = name.orEmpty(),
        description = description.orEmpty(),
        strainClassification = strainClassification ?: StrainClassification.UNKNOWN,
        thcPercent = thcPercent,
        thcPercentMin = thcRange.min,
        thcPercentMax = thcRange.max,
        cbdPercent = cbdPercent,
        cbdPercentMin = cbdRange.min,
        cbdPercentMax = cbdRange.max,
        terpenePercent = terpenePercent,
        terpenePercentMin = terpeneRange.min,
        terpenePercentMax = terpeneRange.max,
        recommendedTemperature = recommendedTemperature,
        flavorTemperature = bestFlavorTemperature,
        vaporTemperature = bestEffectTemperature,
        maxTemperature = maxTemperature,
        desiredEffects = desiredEffects,
        // Prefers the brand logo here, falling back to the strain's own logo
        logoUrl = brand.logo?.url ?: logos.firstOrNull()?.url,
        geoState = geoState.orEmpty(),
        viscosity = viscosity,
        videoUrls = videos.mapNotNull { it.url },
        imageUrls = images.mapNotNull { it.url },
        brandId = brand.id.orEmpty(),
        numRatings = numRatings,
        averageRating = averageRating,
        potencyLevel = potencyLevel.orEmpty(),
        potency = potency,
        highTerpene = highTerpene,
        spectrumScore = spectrumScore,
        effectData = effectData,
        lastSynced = lastSynced,
    )

    // The sixth argument is always null, and brand.states passes through StateList.parseStates before
    // storage.
    fun toBrandRecord() = BrandDetailsRecord(
        brand.id.orEmpty(),
        brand.name.orEmpty(),
        brand.region.orEmpty(),
        brand.description.orEmpty(),
        brand.logo?.url,
        null,
        StateList.parseStates(brand.stateStrings.orEmpty()),
    )
}
