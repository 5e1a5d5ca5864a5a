/*
 * Room entity holding one strain's catalog details in the strain_data table, one row per unique
 * id. List, Date and effect-data columns can only be stored through Room type converters
 * registered on the database. toPodData turns a row into the app's PodData model and fills the
 * brand from a BrandDetailsRecord that the caller supplies.
 */
package com.pax.app.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.pax.app.activity.vms.SearchVM
import com.pax.app.data.api.dto.PodResponse
import com.pax.app.data.model.DesiredEffect
import com.pax.app.data.model.PodData
import com.pax.app.data.model.StrainClassification
import java.util.Date

@Entity(
    tableName = "strain_data",
    indices = [Index(value = ["id"], unique = true)]
)
data class StrainDetailsRecord(
    @PrimaryKey @get:JvmName("getRecordId") val id: String,
    val name: String,
    val description: String,
    val strainClassification: StrainClassification,
    val thcPercent: Float,
    val thcPercentMin: Float?,
    val thcPercentMax: Float?,
    val cbdPercent: Float,
    val cbdPercentMin: Float?,
    val cbdPercentMax: Float?,
    val terpenePercent: Float?,
    val terpenePercentMin: Float?,
    val terpenePercentMax: Float?,
    val recommendedTemperature: Int,
    val flavorTemperature: Int,
    val vaporTemperature: Int,
    val maxTemperature: Int,
    val desiredEffects: List<DesiredEffect>,
    val logoUrl: String?,
    val geoState: String,
    val viscosity: Int,
    val videoUrls: List<String>,
    val imageUrls: List<String>,
    val brandId: String,
    val numRatings: Int,
    val averageRating: Double,
    val potencyLevel: String,
    val potency: SearchVM.Potency?,
    @get:JvmName("isHighTerpene") val highTerpene: Boolean,
    val spectrumScore: Int,
    val effectData: List<PodResponse.EffectData>,
    @ColumnInfo(name = "last_synced")
    val lastSynced: Date,
) {
    /**
     * This method reads brand data only from the brandDetails argument and never checks brandId,
     * so the caller must pass the matching brand. terpenePercentMin, terpenePercentMax,
     * potencyLevel, brandId and lastSynced are not carried into PodData.
     */
    fun toPodData(brandDetails: BrandDetailsRecord): PodData {
        // flavorTemperature and vaporTemperature become bestFlavorTemperature and
        // bestEffectTemperature.
        return PodData(
            id = id,
            name = name,
            description = description,
            logoUrl = logoUrl,
            strainClassification = strainClassification,
            thcPercent = thcPercent,
            thcPercentMin = thcPercentMin,
            thcPercentMax = thcPercentMax,
            cbdPercent = cbdPercent,
            cbdPercentMin = cbdPercentMin,
            cbdPercentMax = cbdPercentMax,
            terpenePercent = terpenePercent,
            recommendedTemperature = recommendedTemperature,
            bestFlavorTemperature = flavorTemperature,
            bestEffectTemperature = vaporTemperature,
            maxTemperature = maxTemperature,
            desiredEffects = desiredEffects,
            geoState = geoState,
            viscosity = viscosity,
            videoUrls = videoUrls,
            imageUrls = imageUrls,
            brand = brandDetails.toBrandData(),
            numRatings = numRatings,
            averageRating = averageRating,
            potency = potency,
            highTerpene = highTerpene,
            spectrumScore = spectrumScore,
            effectData = effectData
        )
    }
}
