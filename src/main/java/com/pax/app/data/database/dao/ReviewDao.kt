package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.FullStrainInfo
import com.pax.app.data.database.entity.StrainAndBatchResults
import com.pax.app.data.database.entity.StrainDetailsRecord
import io.reactivex.rxjava3.core.Flowable

@Dao
interface ReviewDao {
    @Insert
    fun insert(item: StrainDetailsRecord)

    /**
     * Most recently favourited first within the given type.
     */
    @Query("SELECT *FROM StrainDetailsRecord WHERE type = :type ORDER BY favoriteTimestamp DESC ")
    fun getByCategory(type: String): Flowable<List<StrainDetailsRecord>>

    /**
     * Filters on productId; the list is empty when no record matches.
     */
    @Query("SELECT * FROM StrainDetailsRecord where productId = :productId")
    fun getByProduct(productId: String): Flowable<List<StrainAndBatchResults>>

    /**
     * Matches the stored page column exactly; this is not an offset or limit over the table.
     */
    @Query("SELECT * FROM StrainDetailsRecord WHERE page = :page")
    fun getPage(page: Int): Flowable<List<FullStrainInfo>>
}
