/*
 * Declares the Room database for era-family device logs. It has one DAO accessor plus an alias, a
 * clearAllTables that deletes the log rows in one transaction, and a lazily built instance over
 * era_log.db. Every static and Companion getter returns that same instance.
 */
package com.pax.app.data.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pax.app.data.database.dao.DeviceLogDao;

/**
 * Logs read from era-family devices (deviceLogData). Room builds EraLogDatabase_Impl.
 */
public abstract class EraLogDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();
    /**
     * volatile makes a thread that reads a non-null INSTANCE also see the fully built database.
     */
    private static volatile EraLogDatabase INSTANCE;

    public abstract DeviceLogDao getDeviceLogDao();

    public DeviceLogDao deviceLogDao() { return getDeviceLogDao(); }

    /** Empties every table of this database in one transaction. */
    @Override
    public void clearAllTables() {
        // Room throws here on the main thread unless the builder allowed main-thread queries.
        assertNotMainThread();
        runInTransaction(() -> {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `deviceLogData`");
        });
    }

    /** Lazily creates the single instance, with double-checked locking. */
    public static EraLogDatabase getInstance(Context ctx) {
        if (INSTANCE == null) {
            synchronized (EraLogDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used so that the singleton does not keep an
                    // Activity alive.
                    INSTANCE = Room.databaseBuilder(ctx.getApplicationContext(), EraLogDatabase.class, "era_log.db").build();
                }
            }
        }
        return INSTANCE;
    }

    public static EraLogDatabase getDatabase(Context ctx) { return getInstance(ctx); }

    public static final class Companion {
        private Companion() {}
        public EraLogDatabase getInstance(Context ctx) { return EraLogDatabase.getInstance(ctx); }
        public EraLogDatabase getDatabase(Context ctx) { return EraLogDatabase.getInstance(ctx); }
    }
}
