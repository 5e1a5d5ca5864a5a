/*
 * Stores a favorited strain id with its update time and a nullable last-sync time.
 */
package com.pax.app.data.database.entity

import java.util.Date

data class FavoritedStrainRecord(
    val strainId: String,
    val lastSynced: Date?,
    val lastUpdated: Date
)
