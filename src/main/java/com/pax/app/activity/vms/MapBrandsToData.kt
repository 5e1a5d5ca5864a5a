/*
 * Converts each brand response to BrandData in order, passing an empty list to toBrandData every
 * time.
 */
package com.pax.app.activity.vms

import com.pax.app.data.api.dto.BrandResponse
import com.pax.app.data.model.BrandData
import io.reactivex.rxjava3.functions.Function

object MapBrandsToData : Function<List<BrandResponse>, List<BrandData>> {
    override fun apply(responseList: List<BrandResponse>): List<BrandData> {
        return responseList.map { item -> item.toBrandData(emptyList()) }
    }
}
