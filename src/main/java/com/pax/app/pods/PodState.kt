package com.pax.app.pods

import com.pax.app.brand.PodDetailViewModel
import com.pax.app.data.database.entity.CoABatchResult
import com.pax.app.util.StrainLookup
import com.pax.peace.models.Model

/**
 * Sealed, so a when over Loading, Error and Data needs no else branch.
 */
sealed class PodDetailsState {

    object Loading : PodDetailsState()
    object Error : PodDetailsState()

    /**
     * displayedCoaData and flavorInformation may be null as a whole; the second flavour may also be
     * null.
     */
    data class Data(
        val deviceSerialNumber: String,
        val deviceModel: Model,
        val deviceCurrentlyConnected: Boolean,
        val podId: String,
        val partnerId: String,
        val podDetails: PodDetailViewModel,
        val logoButton: LogoButtonAction,
        val region: String,
        val displayedCoaData: Pair<Boolean, CoABatchResult>?,
        val flavorInformation: Pair<
                StrainLookup.Flavor,
                StrainLookup.Flavor?
                >?,
        val podTestResultsAvailable: Boolean
    ) : PodDetailsState()
}
