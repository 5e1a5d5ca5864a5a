/*
 * Groups one strain record with the sets of batch, review, favourite and usage records gathered
 * with it.
 */
package com.pax.app.data.database.entity

data class StrainAndBatchResults(
    val strain: StrainDetailsRecord,
    val batchResults: Set<CoABatchResult>,
    val reviewResults: Set<StrainReviewRecord>,
    val favoritedResults: Set<FavoritedStrainRecord>,
    val usageResults: Set<StrainUsageRecord>
)
