/*
 * One experiment assignment per row; an id of 0 lets Room generate the key on insert.
 */
package com.pax.app.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ABTestRecord(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val uuid: String,
    val experimentCode: String,
    val variationCode: String
)
