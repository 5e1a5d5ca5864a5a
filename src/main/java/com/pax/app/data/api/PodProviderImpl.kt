/*
 * Reads pods from the Room pods database as Flowables and records current-pod selections in
 * background jobs. The lookups join strain to brand and flatten CoA batch results. Both setters go
 * through write(), which runs the block on the io scheduler and only logs a failure, so callers
 * get no completion or error signal.
 */
package com.pax.app.data.api

import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.database.PodsDatabase
import com.pax.app.data.database.entity.CoABatchResult
import com.pax.app.data.database.entity.FullCurrentPodInfo
import com.pax.app.data.database.entity.PodDetailsRecord
import com.pax.app.data.model.PodData
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.Date

/**
 * [PodProvider] over the pods database. Writes run on the io scheduler and are not awaited.
 */
class PodProviderImpl(
    private val database: PodsDatabase,
    private val analytics: AnalyticsTracker
) : PodProvider {

    /**
     * Emits nothing until both the strain row and its brand row exist. switchMap drops the
     * previous brand query when the strain emits again, so a strain whose brand id changes follows
     * the new brand.
     */
    override fun lookupStrain(id: String): Flowable<PodData> =
        database.strainDetailsDao().getStrainDetails(id)
            .filter { it.isNotEmpty() }
            .map { it.first() }
            .switchMap { strain ->
                database.brandDetailsDao().getByBrand(strain.brandId)
                    .filter { it.isNotEmpty() }
                    .map { strain.toPodData(it.first()) }
            }

    override fun lookupCurrentlySelectedPod(deviceSerialNumber: String): Flowable<List<PodDetailsRecord>> =
        database.podDetailsDao().getByOwner(deviceSerialNumber)

    /**
     * Each strain-with-batches row contributes all its batch results. An unknown strain gives an
     * empty list.
     */
    override fun lookupCoA(strainId: String): Flowable<List<CoABatchResult>> =
        database.strainDetailsDao().getStrainAndBatchResults(strainId)
            .map { results -> results.flatMap { it.batchResults } }

    override fun lookupFullCurrentPodInformation(deviceSerialNumber: String): Flowable<List<FullCurrentPodInfo>> =
        database.podDetailsDao().getHistory(deviceSerialNumber)

    override fun setCurrentPod(strainId: String, podSerialNumber: String?, brandId: String, deviceSerialNumber: String, isManual: Boolean) {
        // The clear, search and update or insert run in one background job, in this order, so the
        // chosen pod is marked after the device's current pods are cleared.
        write {
            val dao = database.podDetailsDao()
            val now = Date()
            dao.clearCurrentPods(deviceSerialNumber)
            // blockingFirst is acceptable here because write() already runs on an io thread. A
            // null pod serial is searched and stored as an empty serial, so repeated manual picks
            // of one strain on one device match the same row.
            val existing = dao.search(podSerialNumber.orEmpty(), strainId, deviceSerialNumber).blockingFirst()
            if (existing.isNotEmpty()) {
                // The flag passed is !isManual, so it is true for a pod read from a device and
                // false for a hand-picked one.
                dao.updateRecord(podSerialNumber.orEmpty(), strainId, now, deviceSerialNumber, !isManual)
            } else {
                // A first use of this serial, strain and device pair inserts a new row with both
                // timestamps set to now.
                dao.insert(PodDetailsRecord(0, podSerialNumber.orEmpty(), strainId, brandId, null, now, now, deviceSerialNumber, true, !isManual))
            }
        }
    }

    override fun setPodSelection(includeManual: Boolean, deviceSerialNumber: String) {
        write {
            if (includeManual) database.podDetailsDao().clearCurrentPods(deviceSerialNumber)
            else database.podDetailsDao().clearCurrentPodsWithSerial(deviceSerialNumber)
        }
    }

    /**
     * Passing an error consumer logs failures instead of sending them to RxJava's global error
     * handler. The Disposable is discarded, so a started write cannot be cancelled.
     */
    private fun write(action: () -> Unit) {
        Completable.fromAction(action)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.e(it, "[PodProvider] write failed") })
    }
}
