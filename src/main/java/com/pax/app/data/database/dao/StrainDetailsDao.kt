package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.FullStrainInfo
import com.pax.app.data.database.entity.StrainAndBatchResults
import com.pax.app.data.database.entity.StrainDetailsRecord
import io.reactivex.rxjava3.core.Flowable

@Dao
interface StrainDetailsDao {
    @Insert
    fun insert(item: StrainDetailsRecord)

    @Query("SELECT * FROM strainDetailsRecord WHERE id = :id")
    fun getStrainDetails(id: String): Flowable<List<StrainDetailsRecord>>

    /**
     * The strain with its brand, CoA batches, favourite, review and usage rows; empty when no
     * record matches.
     */
    @Query("SELECT * FROM strainDetailsRecord WHERE id = :id")
    fun getStrainAndBatchResults(id: String): Flowable<List<StrainAndBatchResults>>

    /**
     * Synced strains, most recently synced first, at most limit of them.
     */
    @Query("SELECT * FROM strainDetailsRecord WHERE last_synced > 0 ORDER BY last_synced DESC LIMIT :limit")
    fun getRecentStrains(limit: Int): Flowable<List<FullStrainInfo>>
}
