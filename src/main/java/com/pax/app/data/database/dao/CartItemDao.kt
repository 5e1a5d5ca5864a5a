package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.EraLogRecord
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

@Dao
interface CartItemDao {
    /**
     * Room inserts the whole list in one transaction, so a conflict on any item rolls back all of
     * them.
     */
    @Insert
    fun insertAll(items: List<EraLogRecord>)

    /**
     * The serialNumber argument is compared with the sessionId column.
     */
    @Query("SELECT * FROM EraLogRecord WHERE sessionId = :serialNumber")
    fun observeItems(serialNumber: String): Flowable<List<EraLogRecord>>

    /**
     * A Single reads once and never re-emits on later changes, unlike observeItems.
     */
    @Query("Select * FROM EraLogRecord WHERE sessionId = :serialNumber")
    fun getItems(serialNumber: String): Single<List<EraLogRecord>>

    @Query("SELECT * FROM EraLogRecord WHERE sessionId = :serialNumber")
    fun getItemsLive(serialNumber: String): Single<List<EraLogRecord>>

    @Query("DELETE FROM EraLogRecord WHERE sessionId = :serialNumber")
    fun deleteItems(serialNumber: String)

    /**
     * SQL SUM yields NULL when no rows match, unlike TOTAL below, which yields 0.0.
     */
    @Query("SELECT SUM(price) FROM EraLogRecord WHERE sessionId = :serialNumber")
    fun sumPrice(serialNumber: String): Single<Long>

    @Query("SELECT COUNT(*) FROM EraLogRecord WHERE sessionId = :serialNumber")
    fun countItems(serialNumber: String): Single<Int>

    /**
     * TOTAL always yields a floating value, 0.0 for no rows, and it is read here as a Long.
     */
    @Query("SELECT TOTAL(quantity) FROM EraLogRecord WHERE sessionId = :serialNumber")
    fun sumQuantity(serialNumber: String): Single<Long>

    @Query("SELECT * FROM EraLogRecord WHERE sessionId = :serialNumber")
    fun getSummary(serialNumber: String): Single<List<EraLogRecord>>
}
