/*
 * Pairs a favorited strain with its full strain details, which may be null.
 */
package com.pax.app.data.database.entity

data class FavoritedStrainDetailsRecord(
    val favoritedStrain: FavoritedStrainRecord,
    val fullStrainResults: FullStrainInfo?
)
