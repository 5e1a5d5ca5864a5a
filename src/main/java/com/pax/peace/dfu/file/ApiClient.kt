/*
 * Builds Retrofit API proxies that all share one OkHttp client, which carries a logging
 * interceptor and fixed request headers. The client is built once in the object's init block, so
 * every API made by createApi reuses its connection pool and interceptors. Gson converts response
 * bodies, and calls come back as RxJava 3 types.
 */
package com.pax.peace.dfu.file

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal object ApiClient {
    private val client: OkHttpClient

    init {
        client = OkHttpClient.Builder()
        .also {
            it.addInterceptor(createLoggingInterceptor())
            it.addInterceptor(HeaderInterceptor)
        }
        .build()

    }

    private fun createLoggingInterceptor() = HttpLoggingInterceptor().also {
        // Level NONE makes the logging interceptor pass requests through without writing anything.
        it.level = HttpLoggingInterceptor.Level.NONE
    }

    fun <T> createApi(apiInterface: Class<T>): T = Retrofit.Builder()
        .baseUrl("https://api.firmware.example")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(apiInterface)

    private object HeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request().newBuilder().also {
                // addHeader appends a value, while header replaces any existing value with the
                // same name.
                it.addHeader("Content-Type", "text/json")
                it.header("Accept-Charset", "*/*")
                it.header("Connection", "keep-alive")
            }.build()
            return chain.proceed(request)
        }
    }
}
