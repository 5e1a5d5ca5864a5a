/*
 * Turns brand filter choices into spinner labels: each Option is cast to BrandData and shown by
 * its capitalized name, while None shows the all-brands string resource, the same way in the
 * dropdown and in the closed spinner.
 */
package com.pax.app.search

import android.content.Context
import com.pax.app.R
import com.pax.app.data.model.BrandData
import com.pax.app.widgets.ChevronSpinnerAdapter
import com.pax.app.widgets.ChevronSpinnerAdapter.SpinnerItem

class BrandFilterAdapter(
    context: Context,
    items: List<SpinnerItem>
) : ChevronSpinnerAdapter<SpinnerItem>(context, items) {

    /**
     * Every Option must wrap a BrandData; any other payload fails the cast and throws.
     */
    override fun getDropDownLabel(item: SpinnerItem, context: Context): String {
        return when (item) {
            is SpinnerItem.Option<*> -> (item.item as BrandData).name.capitalize()
            SpinnerItem.None -> context.getString(R.string.filter_all_brands)
        }
    }

    override fun getDisplayLabel(item: SpinnerItem, context: Context): String {
        return when (item) {
            is SpinnerItem.Option<*> -> (item.item as BrandData).name.capitalize()
            SpinnerItem.None -> context.getString(R.string.filter_all_brands)
        }
    }
}
