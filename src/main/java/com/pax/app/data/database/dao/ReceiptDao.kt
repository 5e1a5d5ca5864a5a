package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.StrainReviewRecord
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import java.util.Date

@Dao
interface ReceiptDao {
    /**
     * Nothing is written until the Completable is subscribed.
     */
    @Insert
    fun insert(item: StrainReviewRecord): Completable

    @Query("SELECT * FROM STRAINREVIEWRECORD WHERE userIdentifier = :key")
    fun getByKey(key: String): Flowable<List<StrainReviewRecord>>

    @Query("SELECT * FROM STRAINREVIEWRECORD")
    fun getAll(): Flowable<List<StrainReviewRecord>>

    /**
     * This and updateValue change every row with this userIdentifier, because the query narrows no
     * further.
     */
    @Query("UPDATE STRAINREVIEWRECORD SET lastSynced = :date WHERE userIdentifier = :key")
    fun updateDate(key: String, date: Date)

    @Query("UPDATE STRAINREVIEWRECORD SET value = :value WHERE userIdentifier = :key")
    fun updateValue(key: String, value: String)

    /**
     * Empties the whole table; there is no per-key delete here.
     */
    @Query("DELETE FROM STRAINREVIEWRECORD")
    fun clearAll()
}
