/*
 * Records a pod seen on a device, with first and latest sighting times; id defaults to 0 and both
 * flags default to false.
 */
package com.pax.app.data.database.entity

import java.util.Date

data class PodDetailsRecord(
    val id: Long = 0,
    val podSerialNumber: String?,
    val strainId: String,
    val brandId: String,
    val coaBatchId: String?,
    val firstSeen: Date,
    val mostRecentSeen: Date,
    val deviceSerialNumber: String,
    val isCurrentPod: Boolean = false,
    val wasScanned: Boolean = false
)
