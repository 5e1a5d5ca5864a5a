package com.pax.app.data.api

import com.pax.app.data.database.entity.CoABatchResult
import com.pax.app.data.database.entity.FullCurrentPodInfo
import com.pax.app.data.database.entity.PodDetailsRecord
import com.pax.app.data.model.PodData
import io.reactivex.rxjava3.core.Flowable

/**
 * Local pod and strain lookups, and the current pod of each device.
 */
interface PodProvider {
    fun lookupStrain(id: String): Flowable<PodData>
    fun lookupCurrentlySelectedPod(deviceSerialNumber: String): Flowable<List<PodDetailsRecord>>
    fun lookupCoA(strainId: String): Flowable<List<CoABatchResult>>
    fun lookupFullCurrentPodInformation(deviceSerialNumber: String): Flowable<List<FullCurrentPodInfo>>
    fun setCurrentPod(strainId: String, podSerialNumber: String?, brandId: String, deviceSerialNumber: String, isManual: Boolean)
    /** Clears the device's current pod; with [includeManual] false only scanned pods are cleared. */
    fun setPodSelection(includeManual: Boolean, deviceSerialNumber: String)
}
