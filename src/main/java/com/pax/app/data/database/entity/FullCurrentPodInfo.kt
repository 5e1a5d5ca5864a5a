/*
 * Groups a pod's details with its related batch, partner, strain, usage and review records; each
 * set holds equal records only once.
 */
package com.pax.app.data.database.entity

data class FullCurrentPodInfo(
    val pod: PodDetailsRecord,

    val batchResults: Set<CoABatchResult>,

    val partnerResults: Set<BrandDetailsRecord>,

    val strainResults: Set<StrainDetailsRecord>,

    val strainUsageResults: Set<StrainUsageRecord>,

    val strainReviewResults: Set<StrainReviewRecord>
)
