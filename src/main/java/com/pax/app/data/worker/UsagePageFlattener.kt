/*
 * Turns one page of strain usage into a Flowable of its items for the usage concatMap in
 * RegisteredUserWorker; a page with null results contributes no items rather than failing.
 */
package com.pax.app.data.worker

import com.pax.app.data.api.dto.PaginatedResponse
import com.pax.app.data.api.dto.StrainUsageResponse
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher

internal object UsagePageFlattener :
    Function<PaginatedResponse<StrainUsageResponse>, Publisher<out StrainUsageResponse>> {
    override fun apply(page: PaginatedResponse<StrainUsageResponse>): Publisher<out StrainUsageResponse> {
        return Flowable.fromIterable(page.results.orEmpty())
    }
}
