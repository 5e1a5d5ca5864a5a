package com.pax.app.widgets

import android.content.Context
import com.pax.app.R
import com.pax.app.data.model.BrandData

class PodBrandAdapter(context: Context, items: List<ChevronSpinnerAdapter.SpinnerItem>) :
    ChevronSpinnerAdapter<ChevronSpinnerAdapter.SpinnerItem>(context, items) {

    /**
     * The when has no else, so these two cases cover every SpinnerItem. Any Option must hold
     * BrandData, or the cast throws.
     */
    override fun getDropDownLabel(item: ChevronSpinnerAdapter.SpinnerItem, context: Context): String =
        when (item) {
            is ChevronSpinnerAdapter.SpinnerItem.Option<*> -> (item.item as BrandData).name.capitalize()
            ChevronSpinnerAdapter.SpinnerItem.None -> context.getString(R.string.missing_pod_brand_select)
        }

    /**
     * Same mapping as the drop-down label, so the closed spinner and the list show identical text.
     */
    override fun getDisplayLabel(item: ChevronSpinnerAdapter.SpinnerItem, context: Context): String = when (item) {
        is ChevronSpinnerAdapter.SpinnerItem.Option<*> -> (item.item as BrandData).name.capitalize()
        ChevronSpinnerAdapter.SpinnerItem.None -> context.getString(R.string.missing_pod_brand_select)
    }
}
