/*
 * Declares the Room queries on the strainUsageRecord table. The reads return Flowable lists of
 * bare usage rows or of rows joined with strain details, and the writes are an insert, in-place
 * updates keyed by strainId and deletes. StrainUsageDaoImpl binds each parameter to the
 * placeholder with the matching name.
 */
package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.StrainUsageDetailsRecord
import com.pax.app.data.database.entity.StrainUsageRecord
import io.reactivex.rxjava3.core.Flowable
import java.util.Date

@Dao
interface StrainUsageDao {
    /**
     * Newest first by recent_use, each with its strain details.
     */
    @Query("SELECT * FROM strainUsageRecord ORDER BY recent_use desc")
    fun getAll(): Flowable<List<StrainUsageDetailsRecord>>

    /**
     * getByOwner and getByKind use the same WHERE clause. getByOwner returns plain usage rows, and
     * getByKind adds each row's strain details, review and favorite.
     */
    @Query("SELECT * FROM strainUsageRecord WHERE strainId = :strainId")
    fun getByOwner(strainId: String): Flowable<List<StrainUsageRecord>>

    @Query("SELECT * FROM strainUsageRecord ORDER BY recent_use desc")
    fun getUsageRecords(): Flowable<List<StrainUsageRecord>>

    @Query("SELECT * FROM strainUsageRecord WHERE strainId = :strainId")
    fun getByKind(strainId: String): Flowable<List<StrainUsageDetailsRecord>>

    /**
     * Changes last_synced only and leaves last_updated as it was, unlike updateRange and
     * updateFlagDate.
     */
    @Query("UPDATE strainUsageRecord SET last_synced = :lastSynced WHERE strainId = :strainId")
    fun updateDate(strainId: String, lastSynced: Date)

    /**
     * Both dates are written together, so neither is seen updated alone.
     */
    @Query("UPDATE strainUsageRecord SET recent_use = :recentUse, last_updated = :lastUpdated WHERE strainId = :strainId")
    fun updateRange(strainId: String, recentUse: Date, lastUpdated: Date)

    /**
     * The flag and the date change in one statement, keeping them consistent for readers.
     */
    @Query("UPDATE strainUsageRecord SET is_low = :isLow, last_updated = :lastUpdated WHERE strainId = :strainId")
    fun updateFlagDate(strainId: String, isLow: Boolean, lastUpdated: Date)

    @Insert
    fun insert(record: StrainUsageRecord)

    @Query("DELETE FROM strainUsageRecord")
    fun clearAll()

    /**
     * Removes only one strain's rows, where clearAll removes every row.
     */
    @Query("DELETE FROM strainUsageRecord WHERE strainId = :strainId")
    fun deleteById(strainId: String)
}
