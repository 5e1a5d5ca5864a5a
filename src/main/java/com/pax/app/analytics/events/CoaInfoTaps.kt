/*
 * Builds the analytics events for taps on the cannabinoids and terpenes info, each carrying the
 * strain id and batch id.
 */
package com.pax.app.analytics.events

import com.pax.app.analytics.AnalyticEvent

fun cannabinoidsInfoTap(strainId: String, batchId: String) =
    AnalyticEvent("coa_cannabinoids_info_tap", mapOf("strain_id" to strainId, "batch_id" to batchId))

fun terpenesInfoTap(strainId: String, batchId: String) =
    AnalyticEvent("coa_terpenes_info_tap", mapOf("strain_id" to strainId, "batch_id" to batchId))
