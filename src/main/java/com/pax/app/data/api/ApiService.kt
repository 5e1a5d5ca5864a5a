/*
 * Retrofit interface for the app's HTTP calls: launch info, raw file downloads and a mailing-list
 * signup.
 */
package com.pax.app.data.api

import com.pax.app.data.api.model.StartupInfo
import io.reactivex.Completable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    @GET("pma/v1/launch")
    fun fetchStartupInformation(@Query("version") version: Int,
                                @Query("platform") platform: String
    ): Call<StartupInfo>

    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>

    /**
     * A Completable result reports only success or failure, and the Authorization value is sent
     * exactly as passed.
     */
    @POST("api/v1/mailing-lists/{model_name}/subscriptions/")
    fun submitEmail(@Body body: EmailSubscriptionRequest,
                    @Path("model_name") modelName: String,
                    @Header("Authorization") auth: String): Completable

}
