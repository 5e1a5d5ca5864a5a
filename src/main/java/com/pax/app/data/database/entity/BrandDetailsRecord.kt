package com.pax.app.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pax.app.data.model.BrandData
import com.pax.app.data.model.State

@Entity
data class BrandDetailsRecord (
    @PrimaryKey val id: String,
    val name: String,
    val region: String,
    val description: String,
    val logoUrl: String?,
    val city: String?,
    val states: List<State>,
) {
    /**
     * A null logoUrl becomes an empty string, while a null city passes through as null.
     */
    fun toBrandData(): BrandData {
        return BrandData(
            id,
            logoUrl ?: "",
            city,
            states,
            name = name,
            description = description
        )
    }

}
