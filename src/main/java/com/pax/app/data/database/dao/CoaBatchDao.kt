/*
 * Stores CoA test results and lists every result that shares a batch id, re-emitting whenever the
 * table changes.
 */
package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.CoABatchResult
import io.reactivex.rxjava3.core.Flowable

@Dao
interface CoaBatchDao {
    @Query("SELECT * FROM coaTestResult WHERE batch_id = :batchId")
    fun getByBatch(batchId: String): Flowable<List<CoABatchResult>>

    @Insert
    fun insert(coABatchResult: CoABatchResult)
}
