package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.FavoritedStrainDetailsRecord
import com.pax.app.data.database.entity.FavoritedStrainRecord
import io.reactivex.rxjava3.core.Flowable
import java.util.Date

@Dao
interface FavoritedStrainDao {
    /**
     * Newest first, ordered by last_updated descending, each with its strain details.
     */
    @Query("SELECT * FROM favoritedStrainRecord ORDER BY last_updated desc")
    fun getAll(): Flowable<List<FavoritedStrainDetailsRecord>>

    @Query("SELECT * FROM favoritedStrainRecord ORDER BY last_updated desc")
    fun getActive(): Flowable<List<FavoritedStrainRecord>>

    /**
     * Matches on strainId and writes last_synced; an unknown id updates nothing.
     */
    @Query("UPDATE favoritedStrainRecord SET last_synced = :updated WHERE strainId = :id")
    fun updateTimestamp(id: String, updated: Date)

    @Insert
    fun insert(favoritedStrainRecord: FavoritedStrainRecord)

    /**
     * Removes only the row with this strainId, while clearAll empties the whole
     * favoritedStrainRecord table.
     */
    @Query("DELETE FROM favoritedStrainRecord WHERE strainId = :strainId")
    fun deleteById(strainId: String)

    @Query("DELETE FROM favoritedStrainRecord")
    fun clearAll()
}
