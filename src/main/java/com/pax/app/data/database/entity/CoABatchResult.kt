/*
 * One lab result for a strain's batch. The cannabinoid, terpene and test lists hold the nested
 * classes, which have no table of their own and live inside this row's columns.
 */
package com.pax.app.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

// CoA data type
@Entity
data class CoABatchResult(
    @PrimaryKey val id: String,
    val strainId: String,
    val batchId: String,
    val testLab: String,
    val testDate: Date,
    val totalCannabinoidPercent: Float,
    val totalThcPercent: Float,
    val totalCbdPercent: Float,
    val cannabinoids: List<CoAComponent>,
    val terpenes: List<CoAComponent>,
    val testResults: List<CoATestResult>,
) {

    data class CoAComponent(
        val name: String,
        val percentage: Float,
    )

    data class CoATestResult(
        val testName: String,
    )

}
