/*
 * A Retrofit interface for a GET to any absolute URL, with @Streaming keeping the body unbuffered.
 */
package com.pax.peace.dfu.file

import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

internal interface FileApi {
    @Streaming
    @GET
    fun downloadFile(@Url url: String): Observable<ResponseBody>
}
