/*
 * Caches announcements by their code and tracks when each was last synced. The reads are Flowables
 * that re-emit after writes, while deleteAll and updateLastSynced run at once on the calling
 * thread.
 */
package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pax.app.data.database.entity.AnnouncementRecord
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import java.util.Date

@Dao
interface AnnouncementDao {
    /**
     * The Completable does nothing until subscribed. A repeated announcementCode replaces the
     * stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: AnnouncementRecord): Completable

    @Query("SELECT * FROM announcementRecord WHERE announcementCode = :code")
    fun getByCode(code: String): Flowable<List<AnnouncementRecord>>

    @Query("DELETE FROM announcementRecord")
    fun deleteAll()

    /**
     * An unknown code updates no row, so the date only lands on an announcement already inserted.
     */
    @Query("UPDATE announcementRecord SET last_synced = :date WHERE announcementCode = :code")
    fun updateLastSynced(code: String, date: Date)

    @Query("SELECT * FROM announcementRecord")
    fun getAll(): Flowable<List<AnnouncementRecord>>

}
