package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.FullCurrentPodInfo
import com.pax.app.data.database.entity.PodDetailsRecord
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import java.util.Date

@Dao
interface PodDetailsDao {
    @Query("SELECT * FROM podDetailsRecord")
    fun getAll(): Flowable<List<PodDetailsRecord>>

    /**
     * The current pods of the device with this serial number.
     */
    @Query("SELECT * FROM podDetailsRecord WHERE is_current_pod = 1 AND device_serial_number = :name")
    fun getByOwner(name: String): Flowable<List<PodDetailsRecord>>

    /**
     * All three columns must match exactly.
     */
    @Query("SELECT * FROM podDetailsRecord WHERE pod_serial_number = :podSerialNumber AND strain_id = :strainId AND device_serial_number = :deviceSerialNumber")
    fun search(podSerialNumber: String, strainId: String, deviceSerialNumber: String): Flowable<List<PodDetailsRecord>>

    /**
     * Deletes every pod record, once subscribed.
     */
    @Query("DELETE FROM podDetailsRecord")
    fun deleteAll(): Completable

    /**
     * Marks the matching pod current and stores when it was seen and whether it was scanned.
     */
    @Query("UPDATE podDetailsRecord SET is_current_pod = 1, most_recent_seen = :mostRecentSeen, was_scanned = :wasScanned WHERE pod_serial_number = :podSerialNumber AND strain_id = :strainId AND device_serial_number = :deviceSerialNumber")
    fun updateRecord(podSerialNumber: String, strainId: String, mostRecentSeen: Date, deviceSerialNumber: String, wasScanned: Boolean)

    @Insert
    fun insert(item: PodDetailsRecord)

    /**
     * Clears the current flag of every pod of this device.
     */
    @Query("UPDATE podDetailsRecord SET is_current_pod = 0 WHERE is_current_pod = 1 AND device_serial_number = :deviceSerialNumber")
    fun clearCurrentPods(deviceSerialNumber: String)

    /**
     * Clears the current flag of this device's pods that have a pod serial number.
     */
    @Query("UPDATE podDetailsRecord SET is_current_pod = 0 WHERE is_current_pod = 1 AND pod_serial_number != '' AND device_serial_number = :deviceSerialNumber")
    fun clearCurrentPodsWithSerial(deviceSerialNumber: String)

    /**
     * The current pods of the device, each with its strain, brand, CoA, review and usage rows.
     */
    @Query("SELECT * FROM podDetailsRecord WHERE is_current_pod = 1 AND device_serial_number = :name")
    fun getHistory(name: String): Flowable<List<FullCurrentPodInfo>>

    @Query("UPDATE podDetailsRecord SET coa_batch_id = :batchId WHERE pod_serial_number = :podSerialNumber")
    fun updateStatus(podSerialNumber: String, batchId: String)
}
