package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.KnownDeviceData
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

@Dao
interface AddressDao {
    @Insert
    fun insert(item: KnownDeviceData)

    /**
     * Removes every row sharing this brandIdentifier, not just one.
     */
    @Query("DELETE FROM KnownDeviceData WHERE brandIdentifier = :id")
    fun deleteById(id: String)

    @Query("SELECT * FROM KnownDeviceData")
    fun getAll(): Flowable<List<KnownDeviceData>>

    @Query("SELECT * FROM KnownDeviceData WHERE userIdentifier = :owner")
    fun getByOwner(owner: String): Flowable<List<KnownDeviceData>>

    /**
     * With no ORDER BY, LIMIT 1 picks an unspecified row if several are marked default for this
     * owner.
     */
    @Query("SELECT * FROM KnownDeviceData WHERE isDefault = true AND userIdentifier = :owner LIMIT 1")
    fun getDefault(owner: String): Completable

    @Query("SELECT * FROM KnownDeviceData WHERE isCurrent = true LIMIT 1")
    fun getCurrent(): Completable
}
