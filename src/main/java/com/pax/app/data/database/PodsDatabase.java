/*
 * Holds the pod, strain, brand, CoA, favourite, review and usage tables in the file "pods.db".
 * Room implements the seven abstract DAO getters. The short-named methods only forward to those
 * getters, so several names lead to the same DAO. One instance per process is created lazily with
 * double-checked locking. The static getInstance and getDatabase and the Companion methods all
 * reach that same instance. clearAllTables empties all seven tables inside one transaction.
 */
package com.pax.app.data.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pax.app.data.database.dao.BrandDetailsDao;
import com.pax.app.data.database.dao.CoaBatchDao;
import com.pax.app.data.database.dao.FavoritedStrainDao;
import com.pax.app.data.database.dao.StrainReviewDao;
import com.pax.app.data.database.dao.StrainDetailsDao;
import com.pax.app.data.database.dao.StrainUsageDao;
import com.pax.app.data.database.dao.PodDetailsDao;

/**
 * Pod, strain, brand, CoA, favourite, review and usage tables. Room builds PodsDatabase_Impl.
 * The accessor names are those of PodsDatabase_Impl; the short forms below are the names callers use.
 */
public abstract class PodsDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();
    /**
     * Volatile, so the unlocked null check in getInstance never sees a half-built database.
     */
    private static volatile PodsDatabase INSTANCE;

    public abstract BrandDetailsDao getBrandDetailsDao();
    public abstract CoaBatchDao getCoaBatchDao();
    public abstract FavoritedStrainDao getFavoritedStrainDao();
    public abstract PodDetailsDao getPodDetailsDao();
    public abstract StrainDetailsDao getStrainDetailsDao();
    public abstract StrainReviewDao getStrainReviewDao();
    public abstract StrainUsageDao getStrainUsageDao();

    public BrandDetailsDao brandDetailsDao() { return getBrandDetailsDao(); }
    public CoaBatchDao coaBatchDao() { return getCoaBatchDao(); }
    public PodDetailsDao podDetailsDao() { return getPodDetailsDao(); }
    public StrainDetailsDao strainDetailsDao() { return getStrainDetailsDao(); }
    /**
     * favoritesDao and favoritedDao return the same DAO, and detailsDao returns the same one as
     * strainDetailsDao.
     */
    public FavoritedStrainDao favoritesDao() { return getFavoritedStrainDao(); }
    public FavoritedStrainDao favoritedDao() { return getFavoritedStrainDao(); }
    public StrainReviewDao reviewDao() { return getStrainReviewDao(); }
    public StrainDetailsDao detailsDao() { return getStrainDetailsDao(); }
    public StrainUsageDao usageDao() { return getStrainUsageDao(); }

    /** Empties every table of this database in one transaction. */
    @Override
    public void clearAllTables() {
        // Throws on the main thread, since deleting seven tables blocks on disk.
        assertNotMainThread();
        // All seven deletes share one transaction. If any statement throws, the whole block is
        // rolled back, so either every table is emptied or none is.
        runInTransaction(() -> {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `podDetailsRecord`");
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `coaTestResult`");
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `favoritedStrainRecord`");
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `strainReviewRecord`");
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `strainUsageRecord`");
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `strainDetailsRecord`");
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `brandDetailsRecord`");
        });
    }

    /** Lazily creates the single instance, with double-checked locking. */
    public static PodsDatabase getInstance(Context ctx) {
        if (INSTANCE == null) {
            synchronized (PodsDatabase.class) {
                if (INSTANCE == null) {
                    // Uses the application context, so the singleton holds no Activity. The name
                    // "pods.db" is the file Room opens on every later launch.
                    INSTANCE = Room.databaseBuilder(ctx.getApplicationContext(), PodsDatabase.class, "pods.db").build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * An alias for getInstance, so both names share the one INSTANCE.
     */
    public static PodsDatabase getDatabase(Context ctx) { return getInstance(ctx); }

    /**
     * Gives callers Companion.getInstance-style access. It holds no state of its own and only
     * forwards to the static methods.
     */
    public static final class Companion {
        private Companion() {}
        public PodsDatabase getInstance(Context ctx) { return PodsDatabase.getInstance(ctx); }
        public PodsDatabase getDatabase(Context ctx) { return PodsDatabase.getInstance(ctx); }
    }
}
