/*
 * Converts a paginated pod response into Pod results via fromResponse, keeping their order and
 * treating null results as empty, then attaches the second and third values of the constructor's
 * query triple.
 */
package com.pax.app.activity.vms

import com.pax.app.data.api.dto.PaginatedResponse
import com.pax.app.data.api.dto.PodResponse
import io.reactivex.rxjava3.functions.Function

class ToSuggestionsPair constructor(private val query: Triple<*, String, Boolean>) : Function<PaginatedResponse<PodResponse>, Triple<List<SearchVM.Result.Pod>, String, Boolean>> {
    override fun apply(response: PaginatedResponse<PodResponse>): Triple<List<SearchVM.Result.Pod>, String, Boolean> {
        val pods = response.results.orEmpty()
        return Triple(pods.map { item -> SearchVM.Result.fromResponse(item) }, query.second, query.third)
    }
}
