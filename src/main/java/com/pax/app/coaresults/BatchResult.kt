/*
 * Bundles one batch's summary, strain details, testing company, cannabinoid view state,
 * cannabinoid and terpene lists and result lines; only state may be null.
 */
package com.pax.app.coaresults

import com.pax.app.data.model.State
import com.pax.app.widgets.CannabinoidsPercentageView.CannabinoidsState

data class BatchResult(
    val summary: BatchResultSummary,
    val state: State?,
    val details: StrainDetails,
    val testingCompany: String,
    val thcCbdInfo: CannabinoidsState,
    val cannabinoids: List<Cannabinoid>,
    val terpenes: List<Terpene>,
    val testResults: List<String>,
)
