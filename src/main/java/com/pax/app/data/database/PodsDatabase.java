package com.pax.app.data.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pax.app.data.database.dao.BrandDetailsDao;
import com.pax.app.data.database.dao.CoaBatchDao;
import com.pax.app.data.database.dao.HistoryDao;
import com.pax.app.data.database.dao.ReceiptDao;
import com.pax.app.data.database.dao.ReviewDao;
import com.pax.app.data.database.dao.ScheduleDao;
import com.pax.app.data.database.dao.SessionDao;

/**
 * Pod, strain, brand, CoA, favourite, review and usage tables. Room builds PodsDatabase_Impl.
 * The accessor names are those of PodsDatabase_Impl; the short forms below are the names callers use.
 */
public abstract class PodsDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();
    private static volatile PodsDatabase INSTANCE;

    public abstract BrandDetailsDao getStrainDetailsDao();
    public abstract CoaBatchDao getStrainReviewDao();
    public abstract HistoryDao getStrainUsageDao();
    public abstract SessionDao getBrandDetailsDao();
    public abstract ReviewDao getPodDetailsDao();
    public abstract ReceiptDao getFavoritedStrainDao();
    public abstract ScheduleDao getPodSerialDao();

    public BrandDetailsDao strainDetailsDao() { return getStrainDetailsDao(); }
    public CoaBatchDao strainReviewDao() { return getStrainReviewDao(); }
    public SessionDao brandDetailsDao() { return getBrandDetailsDao(); }
    public ReviewDao podDetailsDao() { return getPodDetailsDao(); }
    public HistoryDao getHistoryDao() { return getStrainUsageDao(); }
    public HistoryDao favoritesDao() { return getStrainUsageDao(); }
    public HistoryDao favoritedDao() { return getStrainUsageDao(); }
    public ReceiptDao getReceiptDao() { return getFavoritedStrainDao(); }
    public ReceiptDao reviewDao() { return getFavoritedStrainDao(); }
    public ReviewDao getReviewDao() { return getPodDetailsDao(); }
    public ReviewDao detailsDao() { return getPodDetailsDao(); }
    public ScheduleDao getScheduleDao() { return getPodSerialDao(); }
    public ScheduleDao usageDao() { return getPodSerialDao(); }

    /** Empties every table of this database in one transaction. */
    @Override
    public void clearAllTables() {
        assertNotMainThread();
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
                    INSTANCE = Room.databaseBuilder(ctx.getApplicationContext(), PodsDatabase.class, "pods.db").build();
                }
            }
        }
        return INSTANCE;
    }

    public static PodsDatabase getDatabase(Context ctx) { return getInstance(ctx); }

    public static final class Companion {
        private Companion() {}
        public PodsDatabase getInstance(Context ctx) { return PodsDatabase.getInstance(ctx); }
        public PodsDatabase getDatabase(Context ctx) { return PodsDatabase.getInstance(ctx); }
    }
}
