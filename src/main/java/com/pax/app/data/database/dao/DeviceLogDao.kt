/*
 * Holds device event logs per serial number together with their upload state. Rows with
 * adjusted_event_time 0 are listed and counted as unadjusted. Only rows with a positive adjusted
 * time and sent_to_server 0 come back as unsent, so a row is never offered for sending before it
 * is adjusted. The two MAX reads give the highest stored event index and event time for a device.
 */
package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.EraLogRecord
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

@Dao
interface DeviceLogDao {
    @Insert
    fun insertAll(items: List<EraLogRecord>)

    @Query("DELETE FROM deviceLogData WHERE serial_number = :serialNumber")
    fun deleteAllLogsForDevice(serialNumber: String)

    /**
     * The highest id comes first, the same order every list read here uses.
     */
    @Query("SELECT * from deviceLogData WHERE serial_number = :serialNumber ORDER by id desc")
    fun getAllLogsForDevice(serialNumber: String): Single<List<EraLogRecord>>

    /**
     * Unlike the Single reads, this re-emits after every change to the table.
     */
    @Query("SELECT * from deviceLogData WHERE serial_number = :serialNumber ORDER by id desc")
    fun observeLogsForDevice(serialNumber: String): Flowable<List<EraLogRecord>>

    @Query("SELECT * from deviceLogData WHERE serial_number = :serialNumber AND sent_to_server = 0 AND adjusted_event_time > 0 ORDER by id desc")
    fun getUnsentLogsForDevice(serialNumber: String): Single<List<EraLogRecord>>

    @Query("SELECT * from deviceLogData WHERE adjusted_event_time = 0 AND serial_number = :serialNumber ORDER by id desc")
    fun getUnadjustedLogsForDevice(serialNumber: String): Single<List<EraLogRecord>>

    @Query("SELECT COUNT(*) from deviceLogData WHERE adjusted_event_time = 0 AND serial_number = :serialNumber")
    fun countUnadjustedLogsForDevice(serialNumber: String): Single<Int>

    /**
     * SQL MAX yields NULL when no rows match, and the Single then fails.
     */
    @Query("SELECT MAX(event_index) from deviceLogData WHERE serial_number = :serialNumber")
    fun getMaxEventIndexForDevice(serialNumber: String): Single<Long>

    /**
     * Fails the same way as the index read when the device has no rows.
     */
    @Query("SELECT MAX(event_time) from deviceLogData WHERE serial_number = :serialNumber")
    fun getMaxEventTimeForDevice(serialNumber: String): Single<Long>
}
