/*
 * Pairs one StrainDetails with an ordered list of BatchResultSummary values.
 */
package com.pax.app.coaresults

data class AllBatchResults(
    val details: StrainDetails,
    val sortedResults: List<BatchResultSummary>
)
