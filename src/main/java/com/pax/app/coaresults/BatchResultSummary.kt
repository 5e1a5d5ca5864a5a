/*
 * Holds a batch's date and id, plus a flag marking the current pod.
 */
package com.pax.app.coaresults

data class BatchResultSummary(
    val date: String,
    val batchId: String,
    val isCurrentPod: Boolean
)
