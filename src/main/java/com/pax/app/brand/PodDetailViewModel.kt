/*
 * Builds an immutable, display-ready snapshot of a pod from PodData. fromPodData copies most
 * fields across unchanged and derives the rest. A View visibility flag comes from the high-terpene
 * boolean. Text, colour and icon resources come from the strain classification. Six THC and CBD
 * numbers are bundled into one cannabinoid state, and three temperatures are wrapped as Celsius.
 * Lists are trimmed or filtered on the way in.
 */
package com.pax.app.brand

import android.view.View
import com.pax.app.activity.vms.SearchVM
import com.pax.app.data.api.dto.PodResponse
import com.pax.app.data.model.DesiredEffect
import com.pax.app.data.model.PodData
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.Temperature
import com.pax.app.data.model.hexagonIconResId
import com.pax.app.data.model.primaryColorInt
import com.pax.app.data.model.textResId
import com.pax.app.widgets.CannabinoidsPercentageView

/**
 * As a data class, equality, hashCode and copy cover all 23 constructor properties; maxEffects is
 * outside them.
 */
data class PodDetailViewModel(
    val strainId: String,
    val name: String,
    val brandLogoUrl: String?,
    val brandName: String,
    val brandId: String,
    val highTerpeneVisibility: Int,
    val thcCbdInfo: CannabinoidsPercentageView.CannabinoidsState,
    val strainClassification: StrainClassification,
    val strainNameResId: Int,
    val strainColor: Int,
    val strainHexagonIconResId: Int,
    val effects: List<DesiredEffect>,
    val description: String,
    val bestFlavorTemperature: Temperature.Celsius,
    val recommendedTemperature: Temperature.Celsius,
    val bestEffectTemperature: Temperature.Celsius,
    val videoUrls: List<String>,
    val imageUrls: List<String>,
    val numRatings: Int,
    val averageRating: Double,
    val potency: SearchVM.Potency?,
    val spectrumScore: Int,
    val effectData: List<PodResponse.EffectData>,
) {
    /**
     * Always 5 on every read and not derived from the effects list, which fromPodData caps at
     * three entries.
     */
    val maxEffects: Int
        get() = 5


    companion object {
        /**
         * Keeps only the first three desired effects, so five in gives three out and two stays
         * two. Drops blank or whitespace-only video and image URLs while keeping order, e.g. ["a",
         * " ", ""] becomes ["a"].
         */
        fun fromPodData(data: PodData): PodDetailViewModel {
            // highTerpeneVisibility is View.VISIBLE for high-terpene pods and View.GONE otherwise.
            // The cannabinoid values are passed by position, current THC and CBD first and then
            // THC min and max and CBD min and max, so their order must match that constructor.
            return PodDetailViewModel(
                strainId = data.id,
                name = data.name,
                brandLogoUrl = data.brand.logoUrl,
                brandName = data.brand.name,
                brandId = data.brand.id,
                highTerpeneVisibility = if (data.highTerpene) View.VISIBLE else View.GONE,
                thcCbdInfo = CannabinoidsPercentageView.CannabinoidsState(
                    data.thcPercent,
                    data.cbdPercent,
                    data.thcPercentMin,
                    data.thcPercentMax,
                    data.cbdPercentMin,
                    data.cbdPercentMax,
                ),
                strainClassification = data.strainClassification,
                strainNameResId = data.strainClassification.textResId(),
                strainColor = data.strainClassification.primaryColorInt(),
                strainHexagonIconResId = data.strainClassification.hexagonIconResId(),
                effects = data.desiredEffects.take(3),
                description = data.description,
                bestFlavorTemperature = Temperature.Celsius(data.bestFlavorTemperature),
                recommendedTemperature = Temperature.Celsius(data.recommendedTemperature),
                bestEffectTemperature = Temperature.Celsius(data.bestEffectTemperature),
                videoUrls = data.videoUrls.filter { it.isNotBlank() },
                imageUrls = data.imageUrls.filter { it.isNotBlank() },
                numRatings = data.numRatings,
                averageRating = data.averageRating,
                potency = data.potency,
                spectrumScore = data.spectrumScore,
                effectData = data.effectData,
            )
        }
    }
}
