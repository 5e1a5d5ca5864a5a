package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.pax.app.data.api.dto.ClientPlatform
import com.pax.app.data.database.entity.DeviceRecord
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import java.util.Date

@Dao
interface UserSettingsDao {
    /**
     * No conflict strategy is set, so inserting an existing primary key aborts and throws.
     */
    @Insert
    fun insert(item: DeviceRecord)

    @Query("SELECT * FROM DeviceRecord")
    fun getAll(): Flowable<List<DeviceRecord>>

    /**
     * Emits an empty list, not an error, when no row has this serialNumber.
     */
    @Query("SELECT * FROM DeviceRecord WHERE serialNumber = :key")
    fun getByKey(key: String): Flowable<List<DeviceRecord>>

    @Update
    fun update(item: DeviceRecord)

    /**
     * Each update below matches by serialNumber; an unknown serial changes no row and reports
     * nothing.
     */
    @Query("UPDATE DeviceRecord SET lastSeen = :date WHERE serialNumber = :serialNumber")
    fun updateLastSeen(serialNumber: String, date: Date)

    @Query("UPDATE DeviceRecord SET isEnabled = :enabled WHERE serialNumber = :serialNumber")
    fun updateEnabled(serialNumber: String, enabled: Boolean)

    @Query("UPDATE DeviceRecord SET platform = :platform WHERE serialNumber = :serialNumber")
    fun updateStatus(serialNumber: String, platform: ClientPlatform)

    @Query("UPDATE DeviceRecord SET lastSyncDate = :date WHERE serialNumber = :serialNumber")
    fun updateSyncDate(serialNumber: String, date: Date)

    @Query("UPDATE DeviceRecord SET locationPing = :location WHERE serialNumber = :serialNumber")
    fun updateLocation(serialNumber: String, location: Pair<Double, Double>)

    /**
     * Both bounds are written in one statement, so a reader never sees one bound updated without
     * the other.
     */
    @Query("UPDATE DeviceRecord SET minimumClientVersion = :rangeStart, maximumClientVersion = :rangeEnd WHERE serialNumber = :serialNumber")
    fun updateRange(serialNumber: String, rangeStart: Long, rangeEnd: Long)

    @Query("UPDATE DeviceRecord SET acceptsSyncs = :flag WHERE serialNumber = :serialNumber")
    fun updateFlag(serialNumber: String, flag: Boolean)
    @Query("SELECT * FROM DeviceRecord")
    fun getSettings(): Completable
}
