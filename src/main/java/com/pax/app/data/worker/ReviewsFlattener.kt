/*
 * Turns one page of strain reviews into a Flowable of its items for the reviews concatMap in
 * RegisteredUserWorker; a page with null results contributes no items rather than failing.
 */
package com.pax.app.data.worker

import com.pax.app.data.api.dto.PaginatedResponse
import com.pax.app.data.api.dto.StrainReviewResponse
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher

internal object ReviewsFlattener :
    Function<PaginatedResponse<StrainReviewResponse>, Publisher<out StrainReviewResponse>> {
    override fun apply(page: PaginatedResponse<StrainReviewResponse>): Publisher<out StrainReviewResponse> {
        return Flowable.fromIterable(page.results.orEmpty())
    }
}
