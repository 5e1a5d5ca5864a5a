/*
 * Describes what the drawer knows about the pod: unpaired, idle, offline, or a recognised pod with
 * strain details, availability flags and identifiers.
 */
package com.pax.app.widgets.drawer

import com.pax.app.data.model.StrainClassification
import com.pax.app.widgets.CannabinoidsPercentageView

sealed class PodState {
    object Unpaired: PodState()
    /**
     * `batchId` and `podSerialNumber` are nullable, so readers must handle them being absent.
     */
    data class KnownPod(
        val strainName: String,
        val strainClassification: StrainClassification,
        val thcCbdInfo: CannabinoidsPercentageView.CannabinoidsState,
        val testResultsAvailable: Boolean,
        val strainInfoAvailable: Boolean,
        val strainId: String,
        val batchId: String?,
        val podSerialNumber: String?,
        val isLow: Boolean,
    ): PodState()

    object Idle: PodState()
    object Offline: PodState()
}
