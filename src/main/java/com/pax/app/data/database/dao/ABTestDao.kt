/*
 * Stores each user's variation per experiment; the Flowable reads re-emit on every table change,
 * while insert and updateVariation run synchronously on the calling thread.
 */
package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.pax.app.data.database.entity.ABTestRecord
import io.reactivex.rxjava3.core.Flowable

@Dao
interface ABTestDao {
    @Query("SELECT * FROM abTestRecord WHERE uuid = :uuid")
	fun getByUuid(uuid: String): Flowable<List<ABTestRecord>>

    @Query("SELECT * FROM abTestRecord WHERE uuid = :uuid AND experiment_code = :experimentCode")
	fun getByExperimentCode(uuid: String, experimentCode: String): Flowable<List<ABTestRecord>>
    @Insert
	fun insert(abTestRecord: ABTestRecord)

    /**
     * Changes nothing when no row matches, so a first assignment has to go through insert.
     */
    @Query("UPDATE abTestRecord SET variation_code = :variationCode WHERE uuid = :uuid AND experiment_code = :experimentCode")
	fun updateVariation(variationCode: String, uuid: String, experimentCode: String)
}
