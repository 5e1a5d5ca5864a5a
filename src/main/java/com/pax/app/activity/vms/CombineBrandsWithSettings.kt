/*
 * Combines a brand list with filter settings into a triple of the constructor token, that same
 * list, and the settings' overrideRegion flag; it ignores all other settings fields.
 */
package com.pax.app.activity.vms

import com.pax.app.data.model.BrandData
import io.reactivex.rxjava3.functions.BiFunction

class CombineBrandsWithSettings constructor(private val token: String) :
    BiFunction<List<BrandData>, SearchVM.FilterSettings, Triple<String, List<BrandData>, Boolean>> {
    override fun apply(t1: List<BrandData>, t2: SearchVM.FilterSettings): Triple<String, List<BrandData>, Boolean> {
        return combineBrands(t1, t2)
    }

    fun combineBrands(list: List<BrandData>, settings: SearchVM.FilterSettings): Triple<String, List<BrandData>, Boolean> {
        return Triple(token, list, settings.overrideRegion)
    }
}
