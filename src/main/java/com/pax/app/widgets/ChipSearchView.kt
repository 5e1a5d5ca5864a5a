/*
 * Hosts one inflated search-results chip and fills it from a single filter chip value. bind picks
 * the text by chip subtype, reading a resource id from the wrapped value for most types and plain
 * strings for brands and locations, and draws an icon only for flavors. Tapping the chip fires its
 * close-icon click and then the caller's onClose.
 */
package com.pax.app.widgets

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.pax.app.binding.ChipSearchResultsBinding
import com.pax.app.data.model.stringResId
import com.pax.app.data.model.textResId
import com.pax.app.search.FilterChipBuilder.FilterChip
import com.pax.app.search.FilterChipBuilder.FilterChip.BrandChip
import com.pax.app.search.FilterChipBuilder.FilterChip.EffectChip
import com.pax.app.search.FilterChipBuilder.FilterChip.FlavorChip
import com.pax.app.search.FilterChipBuilder.FilterChip.LocationChip
import com.pax.app.search.FilterChipBuilder.FilterChip.PotencyChip
import com.pax.app.search.FilterChipBuilder.FilterChip.StrainChip

class ChipSearchView : CoordinatorLayout {

    private val binding: ChipSearchResultsBinding

    constructor(context: Context) : super(context)

    init {
        // Inflated with attach-to-parent true, so the chip layout becomes a child of this view as
        // soon as it is constructed.
        binding = LayoutInflater.from(context)
            .let { ChipSearchResultsBinding.inflate(it, this, true) }
    }

    fun bind(
        chipType: FilterChip,
        onClose: () -> Unit
    ) {
        val chip = binding.searchResultsChip
        // BrandChip shows the brand name and LocationChip its value as is; the other four types
        // look up localized text by resource id.
        chip.text = when (chipType) {
            is StrainChip -> context.getText(chipType.value.textResId())
            is EffectChip -> context.getText(chipType.value.stringResId())
            is BrandChip -> chipType.value.name
            is PotencyChip -> context.getText(chipType.value.labelResId)
            is FlavorChip -> context.getText(chipType.value.stringRes)
            is LocationChip -> chipType.value
        }

        // Visibility is on for every chip, but the icon is null for every type except FlavorChip,
        // so only flavors draw one.
        chip.isChipIconVisible = true

        chip.chipIcon = when (chipType) {
            is StrainChip -> null
            is EffectChip -> null
            is BrandChip -> null
            is PotencyChip -> null
            is FlavorChip -> AppCompatResources.getDrawable(context, chipType.value.drawableRes)
            is LocationChip -> null
        }

        // A tap anywhere on the chip goes through performCloseIconClick first, so any close-icon
        // listener on the chip runs before onClose.
        binding.searchResultsChip.setOnClickListener {
            binding.searchResultsChip.performCloseIconClick()
            onClose()
        }
    }
}
