/*
 * Supplies the firmware file for one model and version as a Flowable, taken from a file the
 * repository already has or else from a download. The repository is built from the context only on
 * first use.
 */
package com.pax.app.dfu

import android.content.Context
import com.pax.app.data.model.VersionMapping
import com.pax.peace.devicemap.FirmwareRepository
import com.pax.peace.models.Model
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import java.io.File

class FirmwarePackageLoader(
    val context: Context,
    private val model: Model,
    private val firmwareDetails: VersionMapping.FirmwareDetails
) {

    private val dfuService: FirmwareRepository by lazy {
        FirmwareRepository(context)
    }

    // Uses the cached package when present, otherwise downloads it.
    fun fetchPackage(): Flowable<File> {
        val firmwareFile: File? = dfuService.findFirmwareFile(model, firmwareDetails.version)
        // A found file is emitted as a single item. Otherwise the download stream is converted
        // with LATEST backpressure, so a slow subscriber receives only the most recent item.
        return firmwareFile?.let {
            Flowable.just(it)
        } ?: dfuService.downloadFirmware(
            model,
            firmwareDetails.version,
            firmwareDetails.downloadUrl
        ).toFlowable(
            BackpressureStrategy.LATEST
        )
    }
}
