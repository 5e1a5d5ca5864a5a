/*
 * Stores internal log records per serial number. Rows with adjusted_event_time 0 are counted by
 * countItems and listed by getSummary, while getItems returns only adjusted rows not yet sent.
 * Every list is ordered by event_index descending, so the highest index comes first. updateAll
 * writes changed rows back, matching them by primary key.
 */
package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.pax.app.data.database.entity.InternalLogRecord
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

@Dao
interface InternalLogRecordDao {
    /**
     * A Single reads once and never re-emits on later changes, unlike getItemsLive.
     */
    @Query("SELECT * from internalLogRecord WHERE serial_number = :sn ORDER by `event_index` desc")
    fun observeItems(sn: String): Single<List<InternalLogRecord>>

    /**
     * Logs already time-adjusted but not yet sent.
     */
    @Query("SELECT * from internalLogRecord WHERE adjusted_event_time > 0 AND sent_to_server = 0 AND serial_number = :sn ORDER BY `event_index` DESC")
    fun getItems(sn: String): Single<List<InternalLogRecord>>

    @Query("SELECT * from internalLogRecord WHERE serial_number = :sn ORDER by `event_index` desc")
    fun getItemsLive(sn: String): Flowable<List<InternalLogRecord>>

    @Insert
    fun insertAll(items: List<InternalLogRecord>)

    /**
     * A record whose primary key is not stored is skipped without error.
     */
    @Update
    fun updateAll(items: List<InternalLogRecord>)

    @Query("DELETE FROM internalLogRecord WHERE serial_number = :sn")
    fun deleteItems(sn: String)

    /**
     * MAX yields NULL rather than 0 when no row has this serial number.
     */
    @Query("SELECT MAX(`event_index`) from internalLogRecord WHERE serial_number = :sn")
    fun getMaxEventIndex(sn: String): Single<Long>

    /**
     * Counts the same rows that getSummary lists.
     */
    @Query("SELECT COUNT(*) from internalLogRecord WHERE adjusted_event_time = 0 AND serial_number = :sn")
    fun countItems(sn: String): Single<Int>

    @Query("SELECT * from internalLogRecord WHERE adjusted_event_time = 0 AND serial_number = :sn ORDER by `event_index` desc")
    fun getSummary(sn: String): Single<List<InternalLogRecord>>
}
