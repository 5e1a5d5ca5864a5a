/*
 * Downloads a file through FileApi and writes the response body to disk. The download subscribes
 * on the IO scheduler and emits on the computation scheduler, and saveResponse then streams the
 * body into a file at the given path.
 */
package com.pax.peace.dfu.file

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException

/**
 * Default plain file downloader without cache
 */
internal class FileDownloader(
    private val api: FileApi = ApiClient.createApi(FileApi::class.java)
) : FileSaver {
    @Throws(IOException::class)
    override fun saveResponse(responseBody: ResponseBody, path: String): File {
        val file = createFile(path)
        // Both the body and the file sink are closed by use, even if writing throws.
        responseBody.use { body ->
            file.sink().buffer().use { sink -> sink.writeAll(body.source()) }
        }
        return file
    }

    override fun downloadFile(url: String): Observable<ResponseBody> {
        return api.downloadFile(url)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
    }

    @Throws(IOException::class)
    private fun createFile(path: String): File = File(path).also {
        // An existing file is reused, and the sink overwrites its contents.
        if (!it.exists()) {
            it.parentFile.mkdirs()
            it.createNewFile()
        }
    }
}
