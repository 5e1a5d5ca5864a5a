/*
 * Expands a paginated brand response into a Flowable of its results in list order; a null results
 * list becomes an empty, immediately completing stream.
 */
package com.pax.app.activity.vms

import com.pax.app.data.api.dto.BrandResponse
import com.pax.app.data.api.dto.PaginatedResponse
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher

object FlattenBrands : Function<PaginatedResponse<BrandResponse>, Publisher<out BrandResponse>>{
    override fun apply(response: PaginatedResponse<BrandResponse>): Publisher<out BrandResponse> {
        return Flowable.fromIterable(response.results.orEmpty())
    }
}
