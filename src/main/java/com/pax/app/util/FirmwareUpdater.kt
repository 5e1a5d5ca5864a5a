package com.pax.app.util

import com.pax.app.data.api.ApiServiceFactory
import com.pax.app.data.api.PaxApiService
import com.pax.app.data.api.dto.FirmwareInfoResponse
import com.pax.app.data.model.VersionMapping
import com.pax.app.data.model.VersionMapping.FirmwareDetails
import com.pax.peace.models.FirmwareVersion
import com.pax.peace.models.Model
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

/**
 * The newest firmware per model as the server names it. cachedMapping is there once every model has
 * been answered.
 */
class FirmwareUpdater(private val api: PaxApiService) {

    private val latest = ConcurrentHashMap<Model, FirmwareDetails>()

    val cachedMapping: VersionMapping?
        get() {
            return VersionMapping(
                latest[Model.ERA] ?: return null,
                latest[Model.PAX3] ?: return null,
                latest[Model.PAX35] ?: return null,
                latest[Model.INTERNAL] ?: return null
            )
        }

    fun latest(model: Model): FirmwareDetails? = latest[model]

    fun pullFirmwareInfo(serialNumber: String, model: Model, token: String = ""): Single<FirmwareInfoResponse> =
        api.fetchFirmwareInfo(model.name, serialNumber, token).subscribeOn(Schedulers.io())

    /**
     * Asks the server for the newest firmware of the model and keeps the answer; models not known
     * yet are asked for too, so that cachedMapping (which a device found in DFU mode reads) fills.
     */
    fun checkForUpdates(token: String?, model: Model, serialNumber: String) {
        (listOf(model) + Model.values().filter { it != model && !latest.containsKey(it) }).forEach { asked ->
            pullFirmwareInfo(serialNumber, asked, token ?: "").subscribe({ info ->
                val version = info.version ?: return@subscribe
                val url = info.blob?.downloadUrl ?: return@subscribe
                latest[asked] = FirmwareDetails(FirmwareVersion.parse(version), url)
            }, { Timber.e(it, "Firmware lookup failed for $asked") })
        }
    }

    companion object {
        private val sharedInstance by lazy { FirmwareUpdater(ApiServiceFactory.create(PaxApiService::class.java)) }

        @JvmStatic
        fun getInstance(): FirmwareUpdater = sharedInstance

        @JvmStatic
        fun get(): FirmwareUpdater = sharedInstance

        /** The model named in a device's Bluetooth name; a name naming none is taken as ERA. */
        @JvmStatic
        fun modelFromBluetoothName(name: String?): Model {
            val upper = name.orEmpty().uppercase()
            return listOf(Model.PAX35, Model.PAX3, Model.INTERNAL).firstOrNull { upper.contains(it.name) } ?: Model.ERA
        }
    }
}
