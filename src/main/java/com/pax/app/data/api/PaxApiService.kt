/*
 * Declares the Retrofit HTTP endpoints the app calls; each method fixes the verb, path, headers,
 * query and body, and returns an RxJava Single or Completable that sends the request when
 * subscribed. Authenticated calls take the session token as an explicit Authorization header
 * argument. Paged lists come back as PaginatedResponse, and several groups pair a first-page
 * method with a @Url method that fetches a later page from a full URL, such as the next link a
 * page carries. List query parameters are sent once per element, so an empty list adds nothing,
 * and null query values are left out.
 */
package com.pax.app.data.api

import com.pax.app.activity.vms.SearchVM
import com.pax.app.data.api.dto.AnnouncementViewStatus
import com.pax.app.data.api.dto.AnonymousUserCreationResponse
import com.pax.app.data.api.dto.AnonymousUserLoginBody
import com.pax.app.data.api.dto.BatchResultsResponse
import com.pax.app.data.api.dto.BrandResponse
import com.pax.app.data.api.dto.DeviceObj
import com.pax.app.data.api.dto.DevicePairingRequest
import com.pax.app.data.api.dto.DeviceUpdateRequest
import com.pax.app.data.api.dto.EmailRequest
import com.pax.app.data.api.dto.Experiment
import com.pax.app.data.api.dto.FavoriteStrainRequest
import com.pax.app.data.api.dto.FavoriteStrainResponse
import com.pax.app.data.api.dto.FirmwareInfoResponse
import com.pax.app.data.api.dto.LocationInfo
import com.pax.app.data.api.dto.MissingPodBody
import com.pax.app.data.api.dto.LocationOverrideUpdateRequest
import com.pax.app.data.api.dto.PaginatedResponse
import com.pax.app.data.api.dto.PodResponse
import com.pax.app.data.api.dto.ProfileThemesResponse
import com.pax.app.data.api.dto.RegisterUserLoginRequest
import com.pax.app.data.api.dto.RegisterUserRequest
import com.pax.app.data.api.dto.RegisterUserResponse
import com.pax.app.data.api.dto.RegisteredUser
import com.pax.app.data.api.dto.StartUpResponse
import com.pax.app.data.api.dto.StateList
import com.pax.app.data.api.dto.StrainReviewRequest
import com.pax.app.data.api.dto.StrainReviewResponse
import com.pax.app.data.api.dto.StrainUsageRequest
import com.pax.app.data.api.dto.StrainUsageResponse
import com.pax.app.data.api.dto.UpdateUserRequest
import com.pax.app.data.api.dto.UserAssignedVariations
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.StrainEffect

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Completable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Stops Kotlin from emitting wildcard generics such as List<? extends StrainClassification> in the
 * JVM signatures, so Retrofit sees the exact parameter and return types it reads by reflection.
 */
@JvmSuppressWildcards
interface PaxApiService {
    /** START UP **/
    @GET("api/v1/apps/ANDROID/builds/{buildNumber}/config")
    fun fetchStartupInformation(
        @Path("buildNumber") systemVersion: Int,
        @Header("Authorization") sessionToken: String?
    ): Single<StartUpResponse>

    /** ANONYMOUS USER**/
    @POST("api/v1/anonymous-users")
    fun createAnonymousUser(): Single<AnonymousUserCreationResponse>
    /**
     * Exchanges an AnonymousUserLoginBody for the same response type that createAnonymousUser
     * returns; no Authorization header is sent.
     */
    @POST("api/v1/anonymous-users/login")
    fun loginAnonymousUser(@Body request: AnonymousUserLoginBody): Single<AnonymousUserCreationResponse>
    /**
     * Completes on a 2xx reply and errors with an HttpException otherwise; any response body is
     * discarded.
     */
    @POST("api/v1/anonymous-users/logout")
    fun logoutAnonymous(@Header("Authorization") sessionToken: String): Completable

    /** REGISTERED USER**/
    @POST("api/v1/registered-users")
    fun createUser(@Body request: RegisterUserRequest): Single<RegisterUserResponse>
    /**
     * Logs in with a RegisterUserLoginRequest and returns the same RegisterUserResponse shape as
     * createUser.
     */
    @POST("api/v1/registered-users/login")
    fun loginUser(@Body request: RegisterUserLoginRequest): Single<RegisterUserResponse>
    /**
     * Opens a new session for userId using the current token; the id is percent-encoded into the
     * path segment.
     */
    @POST("api/v1/registered-users/{uuid}/sessions")
    fun reAuthUser(
        @Header("Authorization") sessionToken: String,
        @Path("uuid") userId: String
    ): Single<RegisterUserResponse>
    /**
     * Ends the registered session named by the token; like logoutAnonymous, it yields no body.
     */
    @POST("api/v1/registered-users/logout")
    fun logoutRegistered(@Header("Authorization") sessionToken: String): Completable
    /**
     * Same path as registeredUserInfo below, but typed as Any, so the converter builds a generic
     * structure instead of a RegisteredUser and callers must inspect its shape themselves.
     */
    @GET("api/v1/users/me")
    fun userInfo(@Header("Authorization") sessionToken: String): Single<Any>
    /** REGISTERED USER**/
    @GET("api/v1/users/me")
    fun registeredUserInfo(
        @Header("Authorization") sessionToken: String
    ): Single<RegisteredUser>
    /**account/ user recovery**/
    @POST("api/v1/reset-password-request")
    fun passwordReset(@Body request: EmailRequest): Completable
    /**
     * Both recovery calls send only an EmailRequest body with no Authorization header and report
     * success only by completing.
     */
    @POST("api/v1/email-verification-requests")
    fun sendVerifyEmailRequest(@Body request: EmailRequest): Completable

    /** Email submission**/
    @POST(("api/v1/mailing-lists/regions/{region}/subscriptions"))
    fun submitEmail(
        @Body request: EmailBody,
        @Path("region") region: String,
        @Header("Authorization") sessionToken: String
    ): Completable

    /**
     * Report a missing strain
     */
    @POST("api/v1/missing-strain-reports")
    fun reportMissingStrain(
        @Body request: MissingPodBody,
        @Header("Authorization") sessionToken: String
    ): Completable

    /** BRANDS**/
    @GET("api/v1/public/partners/")
    fun fetchBrands(@Header("Authorization") sessionToken: String): Single<PaginatedResponse<BrandResponse>>
    @GET
    fun fetchAdditionalBrandPage(
        @Header("Authorization") sessionToken: String,
        @Url url: String
    ): Single<PaginatedResponse<BrandResponse>>

    /** BRAND**/
    @GET("api/v1/public/partners/{partnerCode}/strains")
    fun fetchPodsForBrand(@Path("partnerCode") partnerCode: String): Single<PaginatedResponse<PodResponse>>
    /**
     * BrandProvider passes each page's next link here to walk all pods of a brand; like
     * fetchPodsForBrand, it sends no Authorization header.
     */
    @GET
    fun fetchAdditionalPodPage(@Url url: String):
        Single<PaginatedResponse<PodResponse>>

    /** BRAND**/
    @GET("api/v1/public/partners/{partnerCode}")
    fun fetchBrand(
        @Header("Authorization") sessionToken: String,
        @Path("partnerCode") partnerCode: String
    ): Single<BrandResponse>

    /** POD**/
    @GET("api/v1/public/strains/{strainCode}")
    fun fetchPod(
        @Header("Authorization") sessionToken: String,
        @Path("strainCode") strainCode: String
    ): Single<PodResponse>

    /** PODS **/
    @GET("api/v1/public/strains")
    fun fetchPods(
        @Header("Authorization") sessionToken: String? = "",
        @Query("strainClassifications") categories: List<StrainClassification> = listOf(),
        @Query("desiredEffects") effects: List<StrainEffect> = listOf(),
        @Query("potency") potency: List<SearchVM.Potency> = listOf(),
        @Query("state") state: String? = null,
        @Query("partnerId") brandId: String? = null,
        @Query("region") desiredLocation: String? = null,
        @Query("search") searchText: String? = null,
        @Query("minAvgRating") minRating: Double? = null,
        @Query("order_by") sort: String? = null,
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 30
    ): Single<PaginatedResponse<PodResponse>>

    /** SUGGESTED SEARCHES **/
    @GET("api/v1/suggested-searches")
    fun getSuggestedSearches(
        @Header("Authorization") sessionToken: String
    ): Single<Array<String>>

    /** STATES **/
    @GET("api/v1/public/states")
    fun fetchAvailableStates(): Single<StateList>

    /**
     * stateIso fills the isoCode segment; the reply is paginated but no page parameters are
     * declared, so only the server's default page arrives.
     */
    @GET("api/v1/states/{isoCode}/top-strains")
    fun getPopularPodsInState(
        @Header("Authorization") sessionToken: String,
        @Path("isoCode") stateIso: String
    ): Single<PaginatedResponse<PodResponse>>

    /** RECOMMENDED PODS **/
    @GET("api/v1/states/{isoCode}/strains/recommended")
    fun getRecommendedPods(
        @Header("Authorization") sessionToken: String? = "",
        @Path("isoCode") stateIso: String,
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 30
    ): Single<PaginatedResponse<PodResponse>>

    /** FAVORITED PODS **/
    @GET("api/v1/favorites")
    fun fetchUserFavorites(
        @Header("Authorization") sessionToken: String,
        @Query("page_size") pageSize: Int = 50
    ): Single<PaginatedResponse<FavoriteStrainResponse>>
    /**
     * Fetches a later favorites page from a full URL such as a previous page's next link; no
     * page_size is added, so only the parameters already in that URL apply.
     */
    @GET
    fun fetchAdditionalUserFavorites(
        @Header("Authorization") sessionToken: String,
        @Url url: String
    ): Single<PaginatedResponse<FavoriteStrainResponse>>

    /**
     * Marks podIdToFavorite as a favorite with the options in FavoriteStrainRequest and returns
     * the stored favorite; unfavoriteStrain uses DELETE on the same path.
     */
    @POST("api/v1/strains/{strainId}/favorite")
    fun favoriteStrain(
        @Header("Authorization") sessionToken: String,
        @Path("strainId") podIdToFavorite: String,
        @Body request: FavoriteStrainRequest,
    ): Single<FavoriteStrainResponse>

    /**
     * Success is signalled only by completion; any response body is ignored.
     */
    @DELETE("api/v1/strains/{strainId}/favorite")
    fun unfavoriteStrain(
        @Header("Authorization") sessionToken: String,
        @Path("strainId") podIdToFavorite: String
    ): Completable

    /** REVIEWS **/
    @POST("api/v1/strains/{strainId}/reviews")
    fun reviewStrain(
        @Header("Authorization") sessionToken: String,
        @Path("strainId") podIdToReview: String,
        @Body request: StrainReviewRequest
    ): Single<StrainReviewResponse>

    /** REVIEWS **/
    @PUT("api/v1/strains/{strainId}/reviews/{reviewId}")
    fun updateStrainReview(
        @Header("Authorization") sessionToken: String,
        @Path("strainId") podId: String,
        @Path("reviewId") reviewId: String,
        @Body request: StrainReviewRequest
    ): Single<StrainReviewResponse>

    /**
     * Reads back one review by strain id and review id, the same pair that updateStrainReview
     * writes with PUT.
     */
    @GET("api/v1/strains/{strainId}/reviews/{reviewId}")
    fun fetchStrainReview(
        @Header("Authorization") sessionToken: String,
        @Path("strainId") podId: String,
        @Path("reviewId") reviewId: String
    ): Single<StrainReviewResponse>

    /** REVIEWED PODS **/
    @GET("api/v1/reviews")
    fun fetchUserStrainReviews(
        @Header("Authorization") sessionToken: String,
        @Query("page_size") pageSize: Int = 50
    ): Single<PaginatedResponse<StrainReviewResponse>>

    /**
     * Later pages of the user's reviews, taken from a full URL with the token header repeated.
     */
    @GET
    fun fetchAdditionalUserStrainReviews(
        @Header("Authorization") sessionToken: String,
        @Url url: String
    ): Single<PaginatedResponse<StrainReviewResponse>>

    /** USAGE **/
    @POST("api/v1/strains/{strainId}/connected-pods")
    fun recordPodUsage(
        @Header("Authorization") sessionToken: String,
        @Path("strainId") podId: String,
        @Body request: StrainUsageRequest
    ): Single<RegisteredUser>

    /**
     * Removes the recorded usage for podId under the connected-pod path and completes without a
     * body.
     */
    @DELETE("api/v1/strains/{strainId}/connected-pod")
    fun removePodUsage(
        @Header("Authorization") sessionToken: String,
        @Path("strainId") podId: String
    ): Completable

    /** USAGE **/
    @GET("api/v1/connected-pods")
    fun fetchPodUsage(
        @Header("Authorization") sessionToken: String,
        @Query("filter") filter: String = "NONE",
        @Query("page_size") pageSize: Int = 50
    ):
        Single<PaginatedResponse<StrainUsageResponse>>

    /**
     * Later pages of fetchPodUsage; its filter default of NONE and page size of 50 apply only to
     * the first request, and follow-up pages use what the URL carries.
     */
    @GET
    fun fetchAdditionalPodUsagePage(
        @Header("Authorization") sessionToken: String,
        @Url url: String
    ): Single<PaginatedResponse<StrainUsageResponse>>

    /** FW UPDATES **/
    @GET("api/v1/models/{model}/devices/{serialNumber}/firmware")
    fun fetchFirmwareInfo(
        @Path("model") model: String,
        @Path("serialNumber") serialNumber: String,
        @Header("Authorization") sessionToken: String
    ): Single<FirmwareInfoResponse>

    @GET
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>

    /**
     * Results for one pod, looked up by its serial number and returned as a single
     * BatchResultsResponse rather than a page.
     */
    @GET("api/v1/pods/{podSerialNumber}/batch-results")
    fun batchResult(
        @Path("podSerialNumber") podSerialNumber: String,
        @Header("Authorization") sessionToken: String
    ): Single<BatchResultsResponse>

    /**
     * The podSerialNumber argument fills the strainCode segment, and the reply is a paginated list
     * of results for that strain.
     */
    @GET("api/v1/strains/{strainCode}/batch-results")
    fun batchResults(
        @Path("strainCode") podSerialNumber: String,
        @Header("Authorization") sessionToken: String
    ): Single<PaginatedResponse<BatchResultsResponse>>

    /**
     * Records that the user saw an announcement; getAnnouncementState reads the stored view status
     * for the same code.
     */
    @POST("api/v1/announcements/{announcementCode}/views")
    fun recordAnnouncementView(
        @Header("Authorization") sessionToken: String,
        @Path("announcementCode") id: String
    ):Completable

    /**
     * Returns the AnnouncementViewStatus for the announcement code passed in id.
     */
    @GET("api/v1/announcements/{announcementCode}")
    fun getAnnouncementState(
        @Header("Authorization") sessionToken: String,
        @Path("announcementCode") id: String
    ): Single<AnnouncementViewStatus>

    /**
     * Get location info for current user
     */
    @GET("api/v1/users/me/location")
    fun fetchSearchLocation(
        @Header("Authorization") sessionToken: String
    ): Single<LocationInfo>

    /**
     * Update location override for current user
     */
    @PUT("api/v1/users/me/location")
    fun updateSearchLocation(
        @Header("Authorization") sessionToken: String,
        @Body request: LocationOverrideUpdateRequest
    ): Single<LocationInfo>

    /**
     * Delete location override for current user
     */
    @DELETE("api/v1/users/me/location")
    fun clearSearchLocation(
        @Header("Authorization") sessionToken: String
    ): Single<LocationInfo>

    /**
     * PATCH on the current user with an UpdateUserRequest body, returning the updated
     * RegisteredUser.
     */
    @PATCH("api/v1/users/me")
    fun updateUserProfile(
        @Header("Authorization") sessionToken: String,
        @Body request: UpdateUserRequest
    ): Single<RegisteredUser>

    /**
     * Registers a paired device for the user and returns the stored DeviceObj; the next three
     * methods address that device by serial number.
     */
    @POST("api/v1/paired-devices")
    fun recordDeviceForUser(
        @Header("Authorization") sessionToken: String,
        @Body request: DevicePairingRequest
    ): Single<DeviceObj>

    /**
     * Partial update of the paired device identified by serialNumber.
     */
    @PATCH("api/v1/paired-devices/{deviceSerialNumber}")
    fun updateDeviceForUser(
        @Header("Authorization") sessionToken: String,
        @Path("deviceSerialNumber") serialNumber: String,
        @Body request: DeviceUpdateRequest
    ): Single<DeviceObj>

    /**
     * Fetches the DeviceObj for serialNumber.
     */
    @GET("api/v1/paired-devices/{deviceSerialNumber}")
    fun getDevice(
        @Header("Authorization") sessionToken: String,
        @Path("deviceSerialNumber") serialNumber: String,
    ): Single<DeviceObj>

    /**
     * Unpairs the device for serialNumber; success is shown only by completion.
     */
    @DELETE("api/v1/paired-devices/{deviceSerialNumber}")
    fun deleteDevice(
        @Header("Authorization") sessionToken: String,
        @Path("deviceSerialNumber") serialNumber: String,
    ): Completable

    /**
     * Fetches a ProfileThemesResponse using only the session token.
     */
    @GET("api/v1/profile-themes")
    fun fetchProfileThemes(
        @Header("Authorization") sessionToken: String,
    ): Single<ProfileThemesResponse>

    /**
     * Records a view of the experiment code in id; the reply is a page of Experiment objects, not
     * a single one.
     */
    @POST("api/v1/experiments/{experimentCode}/views")
    fun recordExperimentView(
        @Header("Authorization") sessionToken: String,
        @Path("experimentCode") id: String,
    ): Single<PaginatedResponse<Experiment>>

    /**
     * Records a success for the experiment and gets the same paged Experiment reply as
     * recordExperimentView.
     */
    @POST("api/v1/experiments/{experimentCode}/successes")
    fun recordExperimentSuccess(
        @Header("Authorization") sessionToken: String,
        @Path("experimentCode") id: String,
    ): Single<PaginatedResponse<Experiment>>

    /**
     * Posts a whole Experiment as the body and returns the created Experiment.
     */
    @POST("api/v1/experiments")
    fun createExperiment(
        @Header("Authorization") sessionToken: String,
        @Body experiment: Experiment
    ): Single<Experiment>

    /**
     * Uses DELETE on the experiment path and still expects an Experiment body in reply, delivered
     * through the Single.
     */
    @DELETE("api/v1/experiments/{experimentCode}")
    fun deactivateExperiment(
        @Header("Authorization") sessionToken: String,
        @Path("experimentCode") id: String
    ): Single<Experiment>

    /**
     * Reads the UserAssignedVariations for the session's user with a GET.
     */
    @GET("api/v1/experiments/assigned-variations")
    fun assignUserVariation(
        @Header("Authorization") sessionToken: String,
    ): Single<UserAssignedVariations>
}
