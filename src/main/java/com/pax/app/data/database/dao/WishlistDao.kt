package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.pax.app.data.database.entity.InternalLogRecord
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

@Dao
interface WishlistDao {
    /**
     * SQLite ignores case in table and column names, so INTERNALLOGRECORD and ERAId resolve to the
     * declared entity.
     */
    @Query("SELECT * FROM INTERNALLOGRECORD WHERE ERAId = :id")
    fun observeItems(id: String): Flowable<List<InternalLogRecord>>

    @Query("SELECT * FROM INTERNALLOGRECORD WHERE ERAId = :eraId")
    fun getItems(eraId: String): Single<List<InternalLogRecord>>

    @Query("SELECT * FROM INTERNALLOGRECORD WHERE ERAId = :id")
    fun getItemsLive(id: String): Single<List<InternalLogRecord>>

    /**
     * The list is inserted in one transaction; one conflicting item rolls back the rest.
     */
    @Insert
    fun insertAll(items: List<InternalLogRecord>)

    @Update
    fun updateAll(items: List<InternalLogRecord>)

    @Query("DELETE FROM INTERNALLOGRECORD WHERE ERAId = :id")
    fun deleteItems(id: String)

    /**
     * SUM yields NULL rather than 0 when no row has this ERAId.
     */
    @Query("SELECT SUM(price) FROM INTERNALLOGRECORD WHERE ERAId = :id")
    fun sumPrice(id: String): Single<Long>

    @Query("SELECT COUNT(*) FROM INTERNALLOGRECORD WHERE ERAId = :id")
    fun countItems(id: String): Single<Int>

    @Query("SELECT * FROM INTERNALLOGRECORD WHERE ERAId = :id")
    fun getSummary(id: String): Single<List<InternalLogRecord>>
}
