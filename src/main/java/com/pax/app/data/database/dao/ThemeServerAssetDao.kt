/*
 * Stores theme assets and returns them all as one list that re-emits after each insert.
 */
package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.ThemeServerAsset
import io.reactivex.rxjava3.core.Flowable

@Dao
interface ThemeServerAssetDao {
    @Query("SELECT * FROM themeServerAsset")
    fun getAll(): Flowable<List<ThemeServerAsset>>

    @Insert
    fun insert(serverAsset: ThemeServerAsset)
}
