package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

@Dao
interface ProductDao {
    /**
     * Nothing is written until the Completable is subscribed. A key conflict aborts the insert and
     * surfaces as an error.
     */
    @Insert
    fun insert(item: UserRecord): Completable

    @Query("SELECT * FROM UserRecord WHERE stateOrCountry = :region")
    fun getByRegion(region: String): Flowable<List<UserRecord>>

    @Query("DELETE FROM UserRecord")
    fun deleteAll()

    /**
     * Matches on uuid; an unknown uuid updates no row and raises no error.
     */
    @Query("UPDATE UserRecord SET name = :name WHERE uuid = :uuid")
    fun updateName(uuid: String, name: String)

    @Update
    fun update(userRecord: UserRecord)

    /**
     * Overwrites all five columns in one statement, so pass the current value for any column that
     * should stay unchanged.
     */
    @Query("UPDATE UserRecord SET email = :email, loginToken = :token, stateOrCountry = :region, locationQuery = :locationQuery, isOverriddenRegion = :isOverridden WHERE uuid = :uuid")
    fun updateDetails(uuid: String, email: String, token: String, region: String, locationQuery: String, isOverridden: Boolean)

    @Query("DELETE FROM UserRecord WHERE uuid = :uuid")
    fun deleteById(uuid: String)
    @Query("UPDATE UserRecord SET city = :city WHERE uuid = :uuid")
    fun updateCity(uuid: String, city: String)

    @Query("UPDATE UserRecord SET state = :states WHERE uuid = :uuid")
    fun updateStates(uuid: String, states: List<String>)

    /**
     * Like getActive and getAll, this selects every row without a filter.
     */
    @Query("SELECT * FROM UserRecord")
    fun getFavorites(): Flowable<List<UserRecord>>

    @Query("UPDATE UserRecord SET logoUrl = :logoUrl WHERE uuid = :uuid")
    fun updateLogo(uuid: String, logoUrl: String)
    @Query("SELECT * FROM UserRecord")
    fun getActive(): Flowable<List<UserRecord>>
    @Query("SELECT * FROM UserRecord")
    fun getAll(): Flowable<List<UserRecord>>
}
