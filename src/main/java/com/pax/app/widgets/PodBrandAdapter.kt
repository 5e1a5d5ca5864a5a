package com.pax.app.widgets

import android.content.Context
import com.pax.app.R
import com.pax.app.data.model.BrandData

class PodBrandAdapter(context: Context, items: List<ChevronSpinnerAdapter.Option>) :
    ChevronSpinnerAdapter<ChevronSpinnerAdapter.Option>(context, items) {

    /**
     * The when has no else, so these two cases cover every Option. Any BrandSpinnerItem must hold
     * BrandData, or the cast throws.
     */
    override fun getDropDownLabel(item: ChevronSpinnerAdapter.Option, context: Context): String =
        when (item) {
            is ChevronSpinnerAdapter.Option.BrandSpinnerItem -> (item.item as BrandData).name.capitalize()
            ChevronSpinnerAdapter.Option.PaxSpinnerEmpty -> context.getString(R.string.missing_pod_brand_select)
        }

    /**
     * Same mapping as the drop-down label, so the closed spinner and the list show identical text.
     */
    override fun getDisplayLabel(item: ChevronSpinnerAdapter.Option, context: Context): String = when (item) {
        is ChevronSpinnerAdapter.Option.BrandSpinnerItem -> (item.item as BrandData).name.capitalize()
        ChevronSpinnerAdapter.Option.PaxSpinnerEmpty -> context.getString(R.string.missing_pod_brand_select)
    }
}
