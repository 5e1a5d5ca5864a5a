/*
 * Stores one record per paired device, keyed by serial number in every filter, and changes single
 * columns of it in place. getAll and fetchAllDevices run the same query, as do fetchDevice and
 * getByKey, and these reads re-emit after each write. The column updaters write only when a row
 * with that serial number exists and run synchronously, so a device must be inserted before any of
 * its fields can be set.
 */
package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.pax.app.data.api.dto.ClientPlatform
import com.pax.app.data.database.entity.DeviceRecord
import io.reactivex.rxjava3.core.Flowable
import java.util.Date

@Dao
interface DeviceRecordDao {
    @Insert
    fun insert(item: DeviceRecord)

    @Query("SELECT * FROM deviceRecord")
    fun getAll(): Flowable<List<DeviceRecord>>

    @Query("SELECT * FROM deviceRecord")
    fun fetchAllDevices(): Flowable<List<DeviceRecord>>

    @Query("SELECT * FROM deviceRecord WHERE serial_number = :serialNumber")
    fun fetchDevice(serialNumber: String): Flowable<List<DeviceRecord>>

    @Delete
    fun delete(item: DeviceRecord)

    @Query("SELECT * FROM deviceRecord WHERE serial_number = :key")
    fun getByKey(key: String): Flowable<List<DeviceRecord>>

    @Update
    fun update(item: DeviceRecord)

    @Query("UPDATE deviceRecord SET last_connected = :date WHERE serial_number = :serialNumber")
    fun updateLastSeen(serialNumber: String, date: Date)

    @Query("UPDATE deviceRecord SET fmp_gps_enabled = :enabled WHERE serial_number = :serialNumber")
    fun updateEnabled(serialNumber: String, enabled: Boolean)

    /**
     * Sets only last_known_location_platform.
     */
    @Query("UPDATE deviceRecord SET last_known_location_platform = :platform WHERE serial_number = :serialNumber")
    fun updateStatus(serialNumber: String, platform: ClientPlatform)

    @Query("UPDATE deviceRecord SET last_synced = :timestamp WHERE serial_number = :serialNumber")
    fun updateSyncDate(serialNumber: String, timestamp: Date)

    @Query("UPDATE deviceRecord SET last_known_location = :location WHERE serial_number = :serialNumber")
    fun updateLocation(serialNumber: String, location: Pair<Double, Double>)

    /**
     * Writes both bounds in one statement, so log_sync_offset and last_log_read_index are never
     * left half-updated; rangeStart goes to the offset and rangeEnd goes to the last read index.
     */
    @Query("UPDATE deviceRecord SET log_sync_offset = :rangeStart, last_log_read_index = :rangeEnd WHERE serial_number = :serialNumber")
    fun updateRange(serialNumber: String, rangeStart: Long, rangeEnd: Long)

    @Query("UPDATE deviceRecord SET share_data = :flag WHERE serial_number = :serialNumber")
    fun updateFlag(serialNumber: String, flag: Boolean)
}
