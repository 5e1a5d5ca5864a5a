/*
 * Describes, for Gson, a batch result: an outer record with ids and an optional parsed result that
 * holds summary percentages, cannabinoid and terpene entries of one shared type, and pass/fail
 * tests.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class BatchResultsResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("strainId") val strainId: String?,
    @SerializedName("batchId") val batchId: String?,
    @SerializedName("parsedBatchResult") val parsedBatchResult: ParsedBatchResultResponse?
) {
    /**
     * The Float percentages, like fieldValue and hasPassed below, are non-nullable primitives, so
     * they can't hold null the way the String and List fields can.
     */
    data class ParsedBatchResultResponse(
        @SerializedName("testLab") val testLab: String?,
        @SerializedName("testDate") val testDate: String?,
        @SerializedName("totalCannabinoidPercent") val totalCannabinoidPercent: Float,
        @SerializedName("totalThcPercent") val totalThcPercent: Float,
        @SerializedName("totalCbdPercent") val totalCbdPercent: Float,
        @SerializedName("parsedCannabinoids") val parsedCannabinoids: List<SubBatchResultsResponse>?,
        @SerializedName("parsedTerpenes") val parsedTerpenes: List<SubBatchResultsResponse>?,
        @SerializedName("parsedTestResults") val parsedTestResults: List<BatchTestResultsResponse>?
    )

    /**
     * One entry type serves both parsedCannabinoids and parsedTerpenes.
     */
    data class SubBatchResultsResponse(
        @SerializedName("fieldName") val fieldName: String?,
        @SerializedName("fieldValue") val fieldValue: Float,
        @SerializedName("chemicalType") val chemicalType: String?
    )

    /**
     * A single named test and whether it passed.
     */
    data class BatchTestResultsResponse(
        @SerializedName("testName") val testName: String?,
        @SerializedName("hasPassed") val hasPassed: Boolean
    )
}
