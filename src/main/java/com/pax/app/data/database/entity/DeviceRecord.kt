/*
 * Holds one stored device's identity, display settings, log-sync progress, an optional last known
 * location with its source platform and time, and connection and sync timestamps.
 */
package com.pax.app.data.database.entity

import com.pax.app.data.api.dto.ClientPlatform
import com.pax.peace.models.Model
import java.util.Date

/**
 * Each of the location, its platform and its time can be null on its own; nothing here requires
 * them to be set together.
 */
data class DeviceRecord(
    val serialNumber: String,
    val model: Model,
    val name: String,
    val shellColorValue: Int,
    val logSyncOffset: Long,
    val lastLogReadIndex: Long,
    val shareData: Boolean,
    val peripheralId: String,
    val fmpGpsEnabled: Boolean?,
    val lastKnownLocation: Pair<Double, Double>?,
    val lastKnownLocationPlatform: ClientPlatform?,
    val lastKnownLocationTime: Date?,
    val lastConnected: Date,
    val lastSynced: Date
)
