package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.KnownDeviceData
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

@Dao
interface KnownDeviceDao {
    @Insert
    fun insert(item: KnownDeviceData)

    @Query("DELETE FROM knownDeviceData WHERE serialNumber = :serialNumber")
    fun deleteById(serialNumber: String)

    @Query("SELECT * from knownDeviceData")
    fun getAll(): Flowable<List<KnownDeviceData>>

    /**
     * The list holds at most the one device with this serial number.
     */
    @Query("SELECT * from knownDeviceData where serialNumber = :serialNumber LIMIT 1")
    fun getByOwner(serialNumber: String): Flowable<List<KnownDeviceData>>

    /**
     * Deletes every device except the one with this serial number, once subscribed.
     */
    @Query("DELETE FROM knownDeviceData WHERE serialNumber != :serialNumber")
    fun deleteAllExcept(serialNumber: String): Completable

    /**
     * Deletes every device, once subscribed.
     */
    @Query("DELETE FROM knownDeviceData")
    fun deleteAll(): Completable
}
