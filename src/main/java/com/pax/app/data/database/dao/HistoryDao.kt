package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.FavoritedStrainDetailsRecord
import com.pax.app.data.database.entity.FavoritedStrainRecord
import io.reactivex.rxjava3.core.Flowable
import java.util.Date

@Dao
interface HistoryDao {
    /**
     * Newest first, ordered by favoriteTimestamp descending.
     */
    @Query("SELECT * FROM FavoritedStrainDetailsRecord ORDER BY favoriteTimestamp DESC")
    fun getAll(): Flowable<List<FavoritedStrainDetailsRecord>>

    @Query("SELECT * FROM FavoritedStrainRecord")
    fun getActive(): Flowable<List<FavoritedStrainRecord>>

    /**
     * Matches on uuid; an unknown id updates nothing.
     */
    @Query("UPDATE FavoritedStrainRecord SET favoriteTimestamp = :timestamp WHERE uuid = :id")
    fun updateTimestamp(id: String, timestamp: Date)

    @Insert
    fun insert(favoritedStrainRecord: FavoritedStrainRecord)

    /**
     * Removes only the row with this uuid, while clearAll empties the whole FavoritedStrainRecord
     * table.
     */
    @Query("DELETE FROM FavoritedStrainRecord WHERE uuid = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM FavoritedStrainRecord")
    fun clearAll()
}
