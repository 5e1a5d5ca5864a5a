/*
 * A contract for fetching a remote file as a response body and writing that body to a path.
 */
package com.pax.peace.dfu.file

import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException

interface FileSaver {

    @Throws(IOException::class)
    fun saveResponse(responseBody: ResponseBody, path: String): File

    fun downloadFile(url: String): Observable<ResponseBody>
}
