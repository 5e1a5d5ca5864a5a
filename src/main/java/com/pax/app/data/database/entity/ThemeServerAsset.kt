package com.pax.app.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "theme_server_assets")
data class ThemeServerAsset(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val type: String,
    val profileThemeId: String,
    val fileId: String? = null,
    val downloadUrl: String? = null,
    val hexColor: String? = null
){
    /**
     * Because type is stored as a String, matching it to these constants is left to callers.
     */
    enum class ThemeAssetType {
        COLOR,
        BANNER,
        THUMBNAIL,
    }
}
