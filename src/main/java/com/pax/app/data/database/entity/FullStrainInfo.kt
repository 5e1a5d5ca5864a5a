/*
 * Joins a strain with its brand and its favorite entry, which may be null.
 */
package com.pax.app.data.database.entity

data class FullStrainInfo(
    val strain: StrainDetailsRecord,

    val brandResults: BrandDetailsRecord,

    val favorited: FavoritedStrainRecord?
)
