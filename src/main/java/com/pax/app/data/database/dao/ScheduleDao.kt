package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.StrainUsageDetailsRecord
import com.pax.app.data.database.entity.StrainUsageRecord
import io.reactivex.rxjava3.core.Flowable
import java.util.Date

@Dao
interface ScheduleDao {
    /**
     * Newest first by useForTimestamp.
     */
    @Query("SELECT * FROM StrainUsageDetailsRecord ORDER BY useForTimestamp DESC")
    fun getAll(): Flowable<List<StrainUsageDetailsRecord>>

    @Query("SELECT * FROM StrainUsageRecord WHERE uuid = :owner")
    fun getByOwner(owner: String): Flowable<List<StrainUsageRecord>>

    /**
     * Only rows with isScheduled set, latest useForTimestamp first.
     */
    @Query("SELECT * FROM StrainUsageRecord WHERE isScheduled = true ORDER BY useForTimestamp DESC")
    fun getPending(): Flowable<List<StrainUsageRecord>>

    /**
     * The type argument is compared with strainId, and results are ordered by favoriteTimestamp
     * rather than useForTimestamp.
     */
    @Query("SELECT * FROM StrainUsageDetailsRecord WHERE strainId = :type ORDER BY favoriteTimestamp DESC")
    fun getByKind(type: String): Flowable<List<StrainUsageDetailsRecord>>

    @Query("UPDATE StrainUsageRecord SET scheduledDate = :date WHERE uuid = :id")
    fun updateDate(id: String, date: Date)

    /**
     * Start and end are written together, so neither is seen updated alone.
     */
    @Query("UPDATE StrainUsageRecord SET startDate = :start , endDate = :end WHERE uuid = :id")
    fun updateRange(id: String, start: Date, end: Date)

    /**
     * The flag and the date change in one statement, keeping them consistent for readers.
     */
    @Query("UPDATE StrainUsageRecord SET isScheduled = :flag , scheduledDate = :date WHERE uuid = :id")
    fun updateFlagDate(id: String, flag: Boolean, date: Date)

    @Insert
    fun insert(record: StrainUsageRecord)

    @Query("DELETE FROM StrainUsageRecord")
    fun clearAll()
    @Query("DELETE FROM StrainUsageRecord where uuid = :id")
    fun deleteById(id: String)
}
