/*
 * Room entity holding the user's review of one strain in strain_review_data, keyed by strainId: a
 * star rating, desired and observed effects, optional notes and sync timestamps. The derived flags
 * let callers tell an unrated or empty review from a real one.
 */
package com.pax.app.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.pax.app.data.model.DesiredEffect
import com.pax.app.data.model.StrainEffect
import java.util.Date

@Entity(
    tableName = "strain_review_data",
    indices = [
        Index(value = ["strainId"], unique = true),
    ]
)
data class StrainReviewRecord(
    @PrimaryKey val strainId: String,
    @ColumnInfo(name = "review_id") val reviewId: String?,
    @ColumnInfo(name = "star_rating") val starRating: Int,
    @ColumnInfo(name = "desired_effects") @get:JvmName("getDesiredEffects") val effects: List<DesiredEffect>,
    @ColumnInfo(name = "strain_effects") val strainEffects: List<StrainEffect>,
    @ColumnInfo(name = "notes") val notes: String?,
    @ColumnInfo(name = "last_synced") val lastSynced: Date?,
    @ColumnInfo(name = "last_updated") val lastUpdated: Date
) {
    /**
     * A rating of 0 counts as no rating, and so does any negative value.
     */
    val hasStarRating: Boolean get() = starRating > 0
    /**
     * Desired effects and reviewId are ignored here. A record whose notes are null or blank, with
     * starRating 0 and no strain effects, counts as empty even if it lists desired effects.
     */
    val isEmpty: Boolean
        get() = ((notes?.isBlank() ?: true)
                && starRating == 0
                && strainEffects.isEmpty())
}
