/*
 * Turns one page of favorite strains into a Flowable of its items for the favorites concatMap in
 * RegisteredUserWorker; a page with null results contributes no items rather than failing.
 */
package com.pax.app.data.worker

import com.pax.app.data.api.dto.FavoriteStrainResponse
import com.pax.app.data.api.dto.PaginatedResponse
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher

internal object FavoritesFlattener :
    Function<PaginatedResponse<FavoriteStrainResponse>, Publisher<out FavoriteStrainResponse>> {
    override fun apply(page: PaginatedResponse<FavoriteStrainResponse>): Publisher<out FavoriteStrainResponse> {
        return Flowable.fromIterable(page.results.orEmpty())
    }
}
