/*
 * One row per announcement code; lastSynced is null while no sync time is stored.
 */
package com.pax.app.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
data class AnnouncementRecord(
    @PrimaryKey val announcementCode: String,
    val seen: Boolean,
    val lastSynced: Date?,
    val lastUpdated: Date
)
