/*
 * Keeps one review row per strain and records when it was last synced and which review id it maps
 * to. insert writes only when its Completable is subscribed, the other writes run synchronously,
 * and the reads re-emit on every change.
 */
package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.StrainReviewRecord
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import java.util.Date

@Dao
interface StrainReviewDao {
    /**
     * A repeated strainId makes the Completable fail, since no conflict strategy is set.
     */
    @Insert
    fun insert(item: StrainReviewRecord): Completable

    @Query("SELECT * FROM strainReviewRecord WHERE strainId = :key")
    fun getByKey(key: String): Flowable<List<StrainReviewRecord>>

    @Query("SELECT * FROM strainReviewRecord")
    fun getAll(): Flowable<List<StrainReviewRecord>>

    /**
     * strainId is the key, so this and updateValue change at most one row.
     */
    @Query("UPDATE strainReviewRecord SET last_synced = :lastSynced WHERE strainId = :strainId")
    fun updateDate(strainId: String, lastSynced: Date)

    @Query("UPDATE strainReviewRecord SET review_id = :reviewId WHERE strainId = :strainId")
    fun updateValue(strainId: String, reviewId: String)

    @Query("DELETE FROM strainReviewRecord")
    fun clearAll()
}
