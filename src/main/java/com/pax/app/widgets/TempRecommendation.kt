/*
 * Builds the list of temperature recommendations for a pod, each pairing a converted temperature
 * with a label string resource. buildRecommendations tests each raw value from PodData against a
 * supported range and adds, in order, best effect, best flavor and overall recommendation,
 * skipping any that fail. Null data gives an empty list.
 */
package com.pax.app.widgets

import androidx.annotation.StringRes
import com.pax.app.R
import com.pax.app.data.model.PodData
import com.pax.app.data.model.TempMeasurement
import com.pax.app.extensions.toTemperature
import com.pax.peace.models.Model
import com.pax.peace.models.supportedTemperatureRange

sealed class TempRecommendation private constructor(
        val temperature: Int,
        @StringRes val labelResId: Int
) {
    data class RecommendedTemperature(private val temp : Int) : TempRecommendation(temp, R.string.best_overall)

    data class BestEffectTemperature(private val temp : Int) : TempRecommendation(temp, R.string.best_effect)

    data class BestFlavorTemperature(private val temp : Int) : TempRecommendation(temp, R.string.best_flavor)



    companion object Factory {
        /**
         * Zero or negative values fail before the range test; otherwise the value is tested as
         * temp * 10, so 5 is checked as 50.
         */
        private fun isSupported(range: IntRange, temp: Int) : Boolean {
            return temp > 0 && range.contains(temp * 10)
        }

        private class TemperatureMapper(private val model: Model, private val tempUnit: TempMeasurement) {
            /**
             * Scales by ten, converts for the given model and unit, and returns the raw value of
             * the result.
             */
            fun convert(temp: Int) : Int {
                return (temp * 10).toTemperature(
                        model,
                        tempUnit
                ).rawValue
            }
        }

        fun buildRecommendations(
                data: PodData?,
                model: Model,
                tempUnit: TempMeasurement
        ): List<TempRecommendation> {
            val mapper = TemperatureMapper(model, tempUnit)

            // The check uses the ERA model's range, while the model argument is used only by the
            // conversion.
            val range =  Model.ERA.supportedTemperatureRange

            return data?.let {
                mutableListOf<TempRecommendation>().apply {
                    // Each value is converted before its check, but only the unconverted value is
                    // tested, so an entry that fails is built and then dropped.
                    val bestEffectTemperature = BestEffectTemperature(mapper.convert(data.bestEffectTemperature))

                    if (isSupported(range, data.bestEffectTemperature)) {
                        add(bestEffectTemperature)
                    }

                    val bestFlavorTemperature = BestFlavorTemperature(mapper.convert(data.bestFlavorTemperature))

                    if (isSupported(range, data.bestFlavorTemperature)) {
                        add(bestFlavorTemperature)
                    }

                    val recommendedTemperature = RecommendedTemperature(mapper.convert(data.recommendedTemperature))

                    if (isSupported(range, data.recommendedTemperature)) {
                        add(recommendedTemperature)
                    }
                }
            } ?: emptyList()
        }
    }
}
