/*
 * Keeps, in input order, each brand that has a state whose abbreviatedCountry matches the
 * constructor state's; brands with no states and empty inputs yield nothing.
 */
package com.pax.app.activity.vms

import com.pax.app.data.model.BrandData
import com.pax.app.data.model.State
import io.reactivex.rxjava3.functions.Function

class FilterBrandsByState constructor(private val state: State) : Function<List<BrandData>, List<BrandData>> {
    override fun apply(allBrands: List<BrandData>): List<BrandData> {
        val list1 = allBrands
        return ArrayList<BrandData>().apply {
            for (brand in list1) {
                if (brand.states.any { it.abbreviatedCountry == state.abbreviatedCountry }) {
                    add(brand)
                }
            }
        }
    }
}
