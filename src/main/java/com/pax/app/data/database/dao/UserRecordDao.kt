/*
 * Keeps local user rows keyed by uuid, separating anonymous from registered users through
 * is_anonymous. insert replaces a whole row and runs only on subscription. The update methods
 * rewrite single columns of an existing row synchronously and do nothing for an unknown uuid.
 * getAll, getFavorites and the fetch methods are Flowables that re-emit after every write.
 */
package com.pax.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Delete
import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

@Dao
interface UserRecordDao {
    /**
     * Nothing is written until the Completable is subscribed. A row with the same uuid is
     * replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: UserRecord): Completable

    @Query("SELECT * FROM userRecord WHERE uuid = :userUuid")
    fun getByUuid(userUuid: String): Flowable<List<UserRecord>>

    @Query("DELETE FROM userRecord")
    fun deleteAll()

    @Query("UPDATE userRecord SET preferred_temp_unit = :preferredTempUnit WHERE uuid = :userId")
    fun updateTempUnit(userId: String, preferredTempUnit: String)

    /**
     * Removes the row with this record's uuid.
     */
    @Delete
    fun delete(userRecord: UserRecord)

    /**
     * Overwrites all five location columns at once, so a null argument sets its column to NULL
     * rather than keeping the old value.
     */
    @Query("UPDATE userRecord SET search_region = :searchRegion, location = :location, search_display_location = :searchDisplayLocation, location_is_overridden = :locationIsOverridden, postal_code = :postalCode WHERE uuid = :userId")
    fun updateDetails(userId: String, searchRegion: String?, location: String?, postalCode: String?, searchDisplayLocation: String?, locationIsOverridden: Boolean)

    /**
     * Removes only the row with this uuid and, unlike delete, needs no full record.
     */
    @Query("DELETE FROM userRecord WHERE uuid = :uuid")
    fun deleteById(uuid: String)

    @Query("UPDATE userRecord SET profile_theme_id = :profileThemeId WHERE uuid = :userId")
    fun updateProfileTheme(userId: String, profileThemeId: String)

    @Query("UPDATE userRecord SET recent_searches = :states WHERE uuid = :userId")
    fun updateRecentSearches(userId: String, states: List<String>)

    @Query("UPDATE userRecord SET token = :newAuth WHERE uuid = :userId")
    fun updateToken(userId: String, newAuth: String)

    /**
     * Sets the token to an empty string, not NULL, and keeps the row itself.
     */
    @Query("UPDATE userRecord SET token = '' WHERE uuid = :userId")
    fun clearToken(userId: String)

    /**
     * Like getAll, this selects every row without a filter.
     */
    @Query("SELECT * FROM userRecord")
    fun getFavorites(): Flowable<List<UserRecord>>

    /**
     * The Boolean flag is stored as 1 or 0, which is why the filters compare against numbers.
     */
    @Query("SELECT * FROM userRecord WHERE is_anonymous = 1")
    fun fetchAnonymousUsers(): Flowable<List<UserRecord>>

    @Query("SELECT * FROM userRecord WHERE is_anonymous = 0")
    fun fetchRegisteredUsers(): Flowable<List<UserRecord>>

    @Query("SELECT * FROM userRecord")
    fun getAll(): Flowable<List<UserRecord>>
}
