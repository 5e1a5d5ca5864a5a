/*
 * Room query result, not a table: it embeds a usage row and loads the matching strain info (by
 * id), review and favorite through strainId, each null when no row matches.
 */
package com.pax.app.data.database.entity

import androidx.room.Embedded
import androidx.room.Relation

data class StrainUsageDetailsRecord(
    @Embedded val strainUsage: StrainUsageRecord,
    @Relation(
        parentColumn = "strainId",
        entityColumn = "id"
    )
    val fullStrainResults: FullStrainInfo?,
    @Relation(
        parentColumn = "strainId",
        entityColumn = "strainId"
    )
    val reviewResults: StrainReviewRecord?,
    @Relation(
        parentColumn = "strainId",
        entityColumn = "strainId"
    )
    val favoriteResults: FavoritedStrainRecord?
)
