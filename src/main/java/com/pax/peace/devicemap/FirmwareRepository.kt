/*
 * Builds local storage paths for downloaded firmware packages and finds them again by model and
 * version. downloadFirmware saves each package under filesDir in a subdirectory named after the
 * lowercased model. listFirmwareFiles finds files again by checking the name of their parent
 * directory. findFirmwareFile then filters that list by the version parsed from each file name, so
 * a file is only found if its directory and name follow the layout that downloadFirmware writes.
 */
package com.pax.peace.devicemap

import android.content.Context
import com.pax.peace.dfu.file.FileDownloader
import com.pax.peace.dfu.file.FileSaver
import com.pax.peace.models.FirmwareVersion
import com.pax.peace.models.Model
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.util.Locale

/**
 * Maintaines a list of firmwares that are available to flash onto devices
 */
class FirmwareRepository(
    private val context: Context,
    private val fileService: FileSaver = FileDownloader()
) {

    /**
     * Root searched by listFirmwareFiles and the base of every saved path.
     */
    private val filesDir: File = context.filesDir
    private val packageDirName = "dfu_package"

    /**
     * Download the given firmware and copy it to the local filesystem
     */
    fun downloadFirmware(model: Model, version: FirmwareVersion, firmwareUrl: String): Observable<File> {
        // ERA, PAX3 and PAX35 packages are zip archives, and INTERNAL images are raw binaries.
        val extension = when(model) {
            Model.ERA,
            Model.PAX3,
            Model.PAX35 -> ".zip"
            Model.INTERNAL -> ".bin"
        }


        val modelDirectoryName = "firmware/${model.name.lowercase(Locale.getDefault())}"
        // For example, PAX3 gives "firmware/pax3/dfu_package_<version>.zip", where the version
        // text comes from FirmwareVersion's string form.
        val filename = "$modelDirectoryName/${packageDirName}_${version}${extension}"
        val firmwarePath = "${filesDir.absolutePath}/$filename"
        // Saving runs on the download's thread, and only the saved File is delivered on the main
        // thread.
        return fileService.downloadFile(firmwareUrl)
            .map {
                fileService.saveResponse(it, firmwarePath)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Lists the firmware files within the datastore
     */
    fun listFirmwareFiles(model: Model): List<File> {
        // Walks every file under filesDir, not just the firmware folder, so any directory named
        // like a model counts.
        return filesDir.walkTopDown()
            .filter { it.isFile }
            .filter { file ->
                val parentDirectoryName = file.parentFile.nameWithoutExtension
                // The match ignores case, so "pax3" matches PAX3.
                Model.values().any { it.name.equals(parentDirectoryName, true) }
            }
            .groupBy { file -> file.parentFile.nameWithoutExtension }
            .mapKeys{
                // Only names that matched a Model reach here, so valueOf finds a constant.
                val upperModel = it.key.uppercase(Locale.getDefault())
                Model.valueOf(upperModel)
            }
            .get(model)
            .orEmpty()
    }

    /**
     * Returns the first file of that model whose version equals the requested one, or null if
     * there is none.
     */
    fun findFirmwareFile(model: Model, version: FirmwareVersion): File? {
        return this.listFirmwareFiles(model)
            .find {
                // For example, "dfu_package_<version>.bin" is reduced to "<version>" before it is
                // parsed.
                val filename = it.nameWithoutExtension.removePrefix("${packageDirName}_")
                // File names that do not hold a valid version are skipped
                val itemVersion = try {
                    FirmwareVersion.parse(filename)
                } catch (e: IllegalArgumentException) {
                    null
                }
                itemVersion == version
            }
    }
}
