/*
 * Loads one brand together with every pod listed for it and reports the outcome as a stream of
 * Status values. fetchBrand zips the brand request with the paged pod list from
 * fetchAllPodsForBrand and builds BrandData through BrandPodsCombiner. It wraps the result in a
 * BrandResult, emits Loading first, and turns any failure into a Status.Error that carries the
 * server's errorCode.
 */
package com.pax.app.data.api

import com.bugsnag.android.Bugsnag
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.pax.app.data.api.dto.BrandResponse
import com.pax.app.data.api.dto.PaginatedResponse
import com.pax.app.data.api.dto.PAXAPIError
import com.pax.app.data.api.dto.PodResponse
import com.pax.app.data.model.BrandData
import com.pax.app.extensions.link
import com.pax.app.state.Status

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher

import retrofit2.HttpException

class BrandProvider(
        private val apiService: PaxApiService =
                ApiClient.createService(PaxApiService::class.java)
) {

    class BrandResult(val brandData: BrandData) : Status.Success<BrandData>(brandData)


    /**
     * Zip function that runs once both the brand and the complete pod list have arrived.
     */
    private object BrandPodsCombiner: BiFunction<BrandResponse, List<PodResponse>, BrandData> {
        override fun apply(brand: BrandResponse, pods: List<PodResponse>): BrandData {
            return brand.toBrandData(pods)
        }
    }

    private object BrandDataToResult : Function<BrandData, Status> {
        override fun apply(data: BrandData): Status {
            return BrandResult(data)
        }
    }

    /**
     * Turns one page into a stream of its pods; a page whose results is null contributes none.
     */
    private object PodListMapper : Function<PaginatedResponse<PodResponse>, Publisher<out PodResponse>> {
        override fun apply(page: PaginatedResponse<PodResponse>): Publisher<out PodResponse> {
            return Flowable.fromIterable(page.results.orEmpty())
        }
    }

    /**
     * Parses the server's error body as PAXAPIError and reports its errorCode (none for a non-HTTP error).
     */
    private object ErrorToResult : Function<Throwable, Status> {
        /**
         * A non-HTTP error gives a null string, which Gson.fromJson maps to null. A body that
         * isn't valid JSON throws a JsonParseException subclass, caught here. Both cases end as
         * Status.Error(null).
         */
        override fun apply(e: Throwable): Status {
            val errorResponse = (e as? HttpException)?.response()?.errorBody()?.string()
            val error = try {
                Gson().fromJson(errorResponse, PAXAPIError::class.java)
            } catch (parseError: JsonParseException) {
                null
            }
            return Status.Error(error?.errorCode)
        }
    }

    /**
     * Emits Loading, then one BrandResult or one Status.Error, then completes. A failure in the
     * brand call or in any pod page fails the whole zip, and Loading is still emitted first.
     */
    fun fetchBrand(bearerToken: String, brandId: String): Flowable<Status> {
        Bugsnag.leaveBreadcrumb("[BrandProvider] fetchBrand")

        return apiService.fetchBrand(bearerToken, brandId)
                .zipWith(fetchAllPodsForBrand(brandId), BrandPodsCombiner)
                .map(BrandDataToResult)
                .toFlowable()
                .startWithItem(Status.Loading)
                .onErrorReturn(ErrorToResult)
    }

    /**
     * Pages are concatenated in order and collected into one list, so the Single emits only after
     * the last page; these requests send no bearer token.
     */
    private fun fetchAllPodsForBrand(brandId: String): Single<List<PodResponse>> {
        Bugsnag.leaveBreadcrumb("[BrandProvider] fetchAllPodsForBrand")
        // Keeps requesting the next page while the response links to one
        return apiService
                .fetchPodsForBrand(brandId)
                .link { it.next?.let { url -> apiService.fetchAdditionalPodPage(url) } }
                .concatMap(PodListMapper)
                .toList()

    }

}
