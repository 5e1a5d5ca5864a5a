package com.pax.app.data.api

import com.bugsnag.android.k_2
import com.google.gson.Gson
import com.pax.app.data.api.dto.BrandResponse
import com.pax.app.data.api.dto.PaginatedResponse
import com.pax.app.data.api.dto.PaxApiError
import com.pax.app.data.api.dto.PodResponse
import com.pax.app.data.model.BrandData
import com.pax.app.extensions.link
import com.pax.app.state.Status

import i.a.a.b.a0
import i.a.a.b.j_2

import i.a.a.f.c
import i.a.a.f.n_2

import retrofit2.HttpException

/**
 * Builds one Status stream for a brand page from the brand's details plus every page of its pods.
 */
class BrandProvider(
        private val apiService: PaxApiService =
                ApiClient.createService(PaxApiService::class.java)
) {

    class BrandResult(val brandData: BrandData) : Status.Success<BrandData>(brandData)


    /**
     * Joins the brand with the full pod list from fetchAllPodsForBrand into a single BrandData.
     */
    private object BrandPodsCombiner: c<BrandResponse, List<PodResponse>, BrandData> {
        override fun a(brand: BrandResponse, pods: List<PodResponse>): BrandData {
            return brand.toBrandData(pods)
        }
    }

    private object BrandDataToResult : n_2<BrandData, Status> {
        override fun apply(data: BrandData): Status {
            return BrandResult(data)
        }
    }

    /**
     * Turns each page into a stream of its results so the pods of all pages can be merged into one
     * list.
     */
    private object PodListMapper : n_2<PaginatedResponse<PodResponse>, o.b.a<out PodResponse>> {
        override fun apply(page: PaginatedResponse<PodResponse>): o.b.a<out PodResponse> {
            return j_2.a(page.results)
        }
    }

    /**
     * Parses the server's error body as PaxApiError and reports its errorCode.
     */
    private object ErrorToResult : n_2<Throwable, Status> {
        override fun apply(e: Throwable): Status {
            val errorResponse = (e as? HttpException)?.response()?.errorBody()?.string()
            val error =  Gson().fromJson(errorResponse, PaxApiError::class.java)
            return Status.Error(error.errorCode)
        }
    }

    /**
     * Both requests are combined by BrandPodsCombiner, wrapped by BrandDataToResult, and failures
     * are mapped through ErrorToResult.
     */
    fun fetchBrand(bearerToken: String, brandId: String): j_2<Status> {
        k_2.a("[BrandProvider] fetchBrand")

        return apiService.fetchBrand(bearerToken, brandId)
                .a(fetchAllPodsForBrand(brandId), BrandPodsCombiner)
                .c(BrandDataToResult)
                .d()
                .d(Status.Loading)
                .e(ErrorToResult)
    }

    /**
     * Pod pages are public, so no token is sent. The result holds the pods of every page in one
     * list.
     */
    private fun fetchAllPodsForBrand(brandId: String): a0<List<PodResponse>> {
        k_2.a("[BrandProvider] fetchAllPodsForBrand")
        // Keeps requesting the next page while the response links to one
        return apiService
                .fetchPodsForBrand(brandId)
                .link { it.next?.let { url -> apiService.fetchAdditionalPodPage(url) } }
                .b(PodListMapper)
                .k()

    }

}
