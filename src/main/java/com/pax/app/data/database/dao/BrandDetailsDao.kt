/*
 * Caches brand details by id; getByBrand re-emits after each insert and stays empty until that
 * brand is stored.
 */
package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.BrandDetailsRecord
import io.reactivex.rxjava3.core.Flowable

@Dao
interface BrandDetailsDao {
    @Query("SELECT * FROM brandDetailsRecord WHERE id = :brandId")
    fun getByBrand(brandId: String): Flowable<List<BrandDetailsRecord>>

    @Insert
    fun insert(brandDetailsRecord: BrandDetailsRecord)
}
