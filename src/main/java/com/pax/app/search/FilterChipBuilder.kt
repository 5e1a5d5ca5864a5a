/*
 * Turns the active search filters into closable chip views, each paired with the FilterChip it
 * shows. FilterChip is a closed set of data classes, one per filter kind, each wrapping a single
 * value.
 */
package com.pax.app.search

import android.content.Context
import com.pax.app.activity.vms.SearchVM
import com.pax.app.data.model.BrandData
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.StrainEffect
import com.pax.app.util.StrainLookup
import com.pax.app.widgets.ChipSearchView

class FilterChipBuilder(val onChipClose: (FilterChip) -> Unit) {
    fun buildChips(context: Context, filterParameters: SearchVM.FilterSettings): List<Pair<FilterChip, ChipSearchView>> {
        // Creates one new ChipSearchView per chip, in settings order. Closing a chip hands it to
        // onChipClose.
        return filterParameters.chips.map {
            val chipSearchView = ChipSearchView(context)
            chipSearchView.bind(it) { onChipClose(it) }
            Pair(it, chipSearchView)
        }
    }

    /**
     * Data classes compare by value, so two chips of the same kind with equal values are equal.
     */
    sealed class FilterChip {
        data class StrainChip(val value: StrainClassification) : FilterChip()
        data class EffectChip(val value: StrainEffect) : FilterChip()
        data class PotencyChip(val value: SearchVM.Potency) : FilterChip()
        data class FlavorChip(val value: StrainLookup.Flavor) : FilterChip()
        data class BrandChip(val value: BrandData) : FilterChip()
        data class LocationChip(val value: String) : FilterChip()
    }
}
