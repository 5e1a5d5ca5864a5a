/*
 * Declares the Room database for internal-family device logs. It has one DAO accessor plus an
 * alias, a clearAllTables that deletes the log rows in one transaction, and a lazily built
 * instance over internal_log.db. The static getInstance, getDatabase and both Companion methods
 * all return that same instance.
 */
package com.pax.app.data.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pax.app.data.database.dao.InternalLogRecordDao;

/**
 * Logs read from internal-family devices (internalLogRecord). Room builds InternalLogDatabase_Impl.
 */
public abstract class InternalLogDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();
    /**
     * volatile makes a thread that reads a non-null INSTANCE also see the fully built database.
     */
    private static volatile InternalLogDatabase INSTANCE;

    public abstract InternalLogRecordDao getInternalLogDao();

    public InternalLogRecordDao internalLogDao() { return getInternalLogDao(); }

    /** Empties every table of this database in one transaction. */
    @Override
    public void clearAllTables() {
        // Room throws here on the main thread unless the builder allowed main-thread queries.
        assertNotMainThread();
        runInTransaction(() -> {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `internalLogRecord`");
        });
    }

    /** Lazily creates the single instance, with double-checked locking. */
    public static InternalLogDatabase getInstance(Context ctx) {
        // The first check skips the lock once the database exists. The second check inside the
        // lock stops two threads that both saw null from building two databases.
        if (INSTANCE == null) {
            synchronized (InternalLogDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used so that the singleton does not keep an
                    // Activity alive.
                    INSTANCE = Room.databaseBuilder(ctx.getApplicationContext(), InternalLogDatabase.class, "internal_log.db").build();
                }
            }
        }
        return INSTANCE;
    }

    public static InternalLogDatabase getDatabase(Context ctx) { return getInstance(ctx); }

    public static final class Companion {
        private Companion() {}
        public InternalLogDatabase getInstance(Context ctx) { return InternalLogDatabase.getInstance(ctx); }
        public InternalLogDatabase getDatabase(Context ctx) { return InternalLogDatabase.getInstance(ctx); }
    }
}
