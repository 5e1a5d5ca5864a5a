/*
 * Builds one shared Room database, stored in the file "deviceLog.db" and holding DeviceLogEntity
 * rows; callers get it through getDatabase and reach the rows through the DAO it returns.
 */
package com.pax.app.data.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.content.Context
import com.pax.app.data.database.dao.DeviceLogDao
import com.pax.app.data.database.entity.DeviceLogEntity

@Database(entities = [DeviceLogEntity::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class DeviceLogDatabase : RoomDatabase() {
    abstract fun getDeviceLogDao(): DeviceLogDao

    companion object {
        @Volatile private var INSTANCE: DeviceLogDatabase? = null

        // Lazily creates the single database instance, guarded by double-checked locking.
        fun getDatabase(ctx: Context): DeviceLogDatabase {
            return INSTANCE ?: synchronized(this) {
                // The second check stops a thread that waited on the lock from building another
                // instance.
                INSTANCE ?: buildDatabase(ctx).also { INSTANCE = it }
            }
        }

        private fun buildDatabase(context: Context): DeviceLogDatabase {
            // The application context keeps the cached instance from holding the caller's
            // Activity.
            return Room.databaseBuilder(context.applicationContext,
                    DeviceLogDatabase::class.java,
                    "deviceLog.db")
                    .build()
        }
    }
}
