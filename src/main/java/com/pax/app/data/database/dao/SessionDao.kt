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
interface SessionDao {
    @Query("SELECT * FROM PodDetailsRecord")
    fun getAll(): Flowable<List<PodDetailsRecord>>

    @Query("SELECT * FROM PodDetailsRecord WHERE uuid = :id")
    fun getByOwner(id: String): Flowable<List<PodDetailsRecord>>

    /**
     * Each filter wraps its argument in wildcards, so an empty string matches any non-null value.
     * Rows with NULL in a filtered column never match. region filters city and brandId filters
     * state.
     */
    @Query("SELECT * FROM PodDetailsRecord WHERE name LIKE '%' || :query || '%' AND city LIKE '%' || :region || '%' AND state LIKE '%' || :brandId || '%' ")
    fun search(query: String, region: String, brandId: String): Flowable<List<PodDetailsRecord>>

    @Query("SELECT * FROM PodDetailsRecord WHERE isCurrentPod = true")
    fun getCurrent(): Completable

    /**
     * All four columns are set in one statement, matched on uuid.
     */
    @Query("UPDATE PodDetailsRecord SET podSerialNo = :podSerialNumber, lastTimeConnected = :lastSeen, serialNo = :deviceSerialNumber, isCurrentPod = :isCurrentPod WHERE uuid = :id")
    fun updateRecord(id: String, podSerialNumber: String, lastSeen: Date, deviceSerialNumber: String, isCurrentPod: Boolean)

    @Insert
    fun insert(item: PodDetailsRecord)

    /**
     * Deletes every row with exactly this name.
     */
    @Query("DELETE FROM PodDetailsRecord WHERE name = :name")
    fun deleteByName(name: String)

    @Query("DELETE FROM PodDetailsRecord WHERE uuid = :id")
    fun deleteById(id: String)

    /**
     * Rows marked current are excluded; the most recently connected come first.
     */
    @Query("SELECT * FROM PodDetailsRecord WHERE isCurrentPod = false AND uuid = :id ORDER BY lastTimeConnected DESC")
    fun getHistory(id: String): Flowable<List<FullCurrentPodInfo>>

    /**
     * Matches on uuid and writes status into notifyConnection.
     */
    @Query("UPDATE PodDetailsRecord SET notifyConnection = :status WHERE uuid = :id")
    fun updateStatus(id: String, status: String)
}
