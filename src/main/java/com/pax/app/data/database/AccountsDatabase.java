/*
 * Declares the accounts Room database. It has abstract accessors for its five DAOs, alias methods
 * that forward to them, a clearAllTables that deletes every table's rows, and a lazily built
 * process-wide instance over accounts.db. The static getInstance, getDatabase and both Companion
 * methods all end in the static getInstance, so they share one INSTANCE.
 */
package com.pax.app.data.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pax.app.data.database.dao.ABTestDao;
import com.pax.app.data.database.dao.AnnouncementDao;
import com.pax.app.data.database.dao.ThemeServerAssetDao;
import com.pax.app.data.database.dao.UserRecordDao;
import com.pax.app.data.database.dao.DeviceRecordDao;

/**
 * User, device, A/B test, announcement and theme asset tables. The accessor names are those callers use. Room builds AccountsDatabase_Impl.
 */
public abstract class AccountsDatabase extends RoomDatabase {
    /**
     * Lets callers write AccountsDatabase.Companion.getInstance(ctx). The Companion holds no state
     * of its own.
     */
    public static final Companion Companion = new Companion();
    /**
     * volatile makes a thread that reads a non-null INSTANCE also see the fully built database.
     */
    private static volatile AccountsDatabase INSTANCE;

    public abstract UserRecordDao getAccountDao();
    public abstract DeviceRecordDao getDeviceRecordDao();
    public abstract ABTestDao getAbTestRecordDao();
    public abstract AnnouncementDao getAnnouncementRecordDao();
    public abstract ThemeServerAssetDao getThemeServerAssetDao();

    /**
     * accountDao() and userDao() both return the same UserRecordDao. In AccountsDatabase_Impl that
     * is one cached instance per database.
     */
    public UserRecordDao accountDao() { return getAccountDao(); }
    public UserRecordDao userDao() { return getAccountDao(); }
    public DeviceRecordDao deviceRecordDao() { return getDeviceRecordDao(); }
    public DeviceRecordDao deviceDao() { return getDeviceRecordDao(); }
    public AnnouncementDao announcementRecordDao() { return getAnnouncementRecordDao(); }

    /** Empties every table of this database in one transaction. */
    @Override
    public void clearAllTables() {
        // Room throws here on the main thread unless the builder allowed main-thread queries.
        assertNotMainThread();
        // A failing DELETE rolls back all five, so the tables are never left partly cleared.
        runInTransaction(() -> {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `userRecord`");
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `deviceRecord`");
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `abTestRecord`");
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `announcementRecord`");
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `themeServerAsset`");
        });
    }

    /** Lazily creates the single instance, with double-checked locking. */
    public static AccountsDatabase getInstance(Context ctx) {
        // The first check skips the lock once the database exists. The second check inside the
        // lock stops two threads that both saw null from building two databases.
        if (INSTANCE == null) {
            synchronized (AccountsDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used so that the singleton does not keep an
                    // Activity alive.
                    INSTANCE = Room.databaseBuilder(ctx.getApplicationContext(), AccountsDatabase.class, "accounts.db").build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * This is an alias of getInstance and returns the same shared instance.
     */
    public static AccountsDatabase getDatabase(Context ctx) { return getInstance(ctx); }

    public static final class Companion {
        private Companion() {}
        public AccountsDatabase getInstance(Context ctx) { return AccountsDatabase.getInstance(ctx); }
        public AccountsDatabase getDatabase(Context ctx) { return AccountsDatabase.getInstance(ctx); }
    }
}
