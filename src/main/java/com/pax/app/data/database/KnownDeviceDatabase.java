/*
 * Stores the devices the app has paired with in the knownDeviceData table, in the file
 * "known_devices.db". One instance per process is built lazily. The static getInstance and
 * getDatabase and the Companion methods all return that same instance. Every DAO accessor returns
 * the DAO that Room implements for getKnownDeviceDao.
 */
package com.pax.app.data.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pax.app.data.database.dao.KnownDeviceDao;

/**
 * The devices the app has paired with (knownDeviceData). Room builds KnownDeviceDatabase_Impl.
 */
public abstract class KnownDeviceDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();
    /**
     * Volatile, so a thread that reads INSTANCE outside the lock sees either null or a fully built
     * database.
     */
    private static volatile KnownDeviceDatabase INSTANCE;

    public abstract KnownDeviceDao getKnownDeviceDao();

    /**
     * Both aliases hand back the same Room-provided DAO.
     */
    public KnownDeviceDao knownDeviceDao() { return getKnownDeviceDao(); }
    public KnownDeviceDao addressDao() { return getKnownDeviceDao(); }

    /** Empties every table of this database in one transaction. */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete blocks on disk.
        assertNotMainThread();
        runInTransaction(() -> {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `knownDeviceData`");
        });
    }

    /** Lazily creates the single instance, with double-checked locking. */
    public static KnownDeviceDatabase getInstance(Context ctx) {
        if (INSTANCE == null) {
            synchronized (KnownDeviceDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used so the long-lived singleton never keeps an
                    // Activity alive.
                    INSTANCE = Room.databaseBuilder(ctx.getApplicationContext(), KnownDeviceDatabase.class, "known_devices.db").build();
                }
            }
        }
        return INSTANCE;
    }

    public static KnownDeviceDatabase getDatabase(Context ctx) { return getInstance(ctx); }

    public static final class Companion {
        private Companion() {}
        public KnownDeviceDatabase getInstance(Context ctx) { return KnownDeviceDatabase.getInstance(ctx); }
        public KnownDeviceDatabase getDatabase(Context ctx) { return KnownDeviceDatabase.getInstance(ctx); }
    }
}
