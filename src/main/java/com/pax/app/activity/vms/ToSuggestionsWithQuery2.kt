/*
 * Builds Pod results from a paginated pod response, one per item in order, with null results
 * giving an empty list, and returns them alongside the stored query string.
 */
package com.pax.app.activity.vms

import com.pax.app.data.api.dto.PaginatedResponse
import com.pax.app.data.api.dto.PodResponse
import io.reactivex.rxjava3.functions.Function

class ToSuggestionsWithQuery2 constructor(private val query: String) : Function<PaginatedResponse<PodResponse>, Pair<List<SearchVM.Result.Pod>, String>> {
    override fun apply(response: PaginatedResponse<PodResponse>): Pair<List<SearchVM.Result.Pod>, String> {
        val pods = response.results.orEmpty()
        return Pair(pods.map { item -> SearchVM.Result.fromResponse(item) }, query)
    }
}
