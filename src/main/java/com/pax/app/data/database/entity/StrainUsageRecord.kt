/*
 * Room entity in strain_usage_data recording, per strainId, the serials of pods used, the first
 * and most recent use, low and scanned flags, and sync times.
 */
package com.pax.app.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

@Entity(
    tableName = "strain_usage_data",
    indices = [
        Index(value = ["strainId"], unique = true),
    ]
)
data class StrainUsageRecord(
    @PrimaryKey val strainId: String,
    @ColumnInfo(name = "pod_serials") val podSerials: List<String>,
    @ColumnInfo(name = "first_use") val firstUse: Date,
    @ColumnInfo(name = "recent_use") val recentUse: Date,
    @ColumnInfo(name = "is_low") val isLow: Boolean,
    @ColumnInfo(name = "was_scanned") val wasScanned: Boolean,
    @ColumnInfo(name = "last_synced") val lastSynced: Date?,
    @ColumnInfo(name = "last_updated") val lastUpdated: Date
) {
    /**
     * Returns false once podSerials is empty, even though the row itself still exists.
     */
    val hasPods: Boolean get() = podSerials.isNotEmpty()

}
