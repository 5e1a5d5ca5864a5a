package com.pax.app.data.api

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services for the app's API. Callers pass the `Authorization: Bearer` header
 * themselves; `next` page links are absolute and fetched through `@Url`.
 */
object ApiClient {
    /** The app's default API address, used unless the system property `pax.api.url` is set. */
    const val DEFAULT_BASE_URL = "https://api.example/"
    const val BASE_URL_PROPERTY = "pax.api.url"

    /**
     * Plain Gson: enums travel by constant name (EnumTypeAdapterFactory is only for the app's
     * own local JSON).
     */
    val gson = Gson()

    private val client = OkHttpClient.Builder().build()

    val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL

    fun <T> createService(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(service)
}

/** The name AuthViewModel builds its service with. */
object ApiServiceFactory {
    fun <T> create(service: Class<T>): T = ApiClient.createService(service)
}
