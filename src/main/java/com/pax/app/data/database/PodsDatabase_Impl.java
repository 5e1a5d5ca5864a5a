/*
 * Implements a Room database of seven tables describing pods, strains, brands, lab test results,
 * favorites, reviews and usage, and hands out one data-access object per table family. Each getter
 * lazily builds its DAO with double-checked locking on the database instance, so every caller
 * shares the same DAO object. createOpenHelper wires a schema delegate into Room's open helper;
 * Room calls it to create, drop, validate and open the SQLite file. The invalidation tracker and
 * the type-converter map tell Room which tables to watch and which converter classes each DAO
 * needs. onOpen must run before queries, because it publishes the connection, enables foreign keys
 * and starts change tracking.
 */
package com.pax.app.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pax.app.data.database.dao.BrandDetailsDao;
import com.pax.app.data.database.dao.BrandDetailsRecordDaoImpl;
import com.pax.app.data.database.dao.CoaBatchDao;
import com.pax.app.data.database.dao.CoaTestResultDao;
import com.pax.app.data.database.dao.FavoritedStrainDaoImpl;
import com.pax.app.data.database.dao.FavoritedStrainDao;
import com.pax.app.data.database.dao.PodDetailsDaoImpl;
import com.pax.app.data.database.dao.StrainReviewDao;
import com.pax.app.data.database.dao.StrainDetailsDao;
import com.pax.app.data.database.dao.StrainUsageDao;
import com.pax.app.data.database.dao.PodDetailsDao;
import com.pax.app.data.database.dao.StrainDetailsDaoImpl;
import com.pax.app.data.database.dao.StrainReviewDaoImpl;
import com.pax.app.data.database.dao.StrainUsageDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The superclass supplies mDatabase, mCallbacks and internalInitInvalidationTracker, which the
 * delegate below reads and writes from inside its callbacks.
 */
public final class PodsDatabase_Impl extends PodsDatabase {
    /**
     * Each cached DAO field is volatile so a thread that skips the lock in a getter still sees a
     * fully built object; the field names do not follow their types, e.g. strainDao holds the
     * CoaBatchDao and podDao holds the BrandDetailsDao.
     */
    private volatile CoaBatchDao strainDao;
    private volatile PodDetailsDao coaDao;
    /**
     * Holds the FavoritedStrainDao; stays null until getFavoritedStrainDao runs for the first
     * time.
     */
    private volatile FavoritedStrainDao brandDao;
    private volatile StrainUsageDao usageDao;
    private volatile StrainReviewDao reviewDao;
    /**
     * Holds the StrainDetailsDao and is only ever written inside synchronized(this) in
     * getStrainDetailsDao.
     */
    private volatile StrainDetailsDao favoriteDao;
    private volatile BrandDetailsDao podDao;

    /**
     * Returns the shared BrandDetailsDao, built as a BrandDetailsRecordDaoImpl bound to this
     * database on first use.
     */
    @Override
    public com.pax.app.data.database.dao.BrandDetailsDao getBrandDetailsDao() {
        // The fast path reads the volatile field without locking; after the first call nearly
        // every request returns here.
        if (this.podDao != null) {
            return this.podDao;
        } else {
            // All seven getters lock the same monitor, so two threads building different DAOs at
            // the same moment wait on each other for the short constructor call.
            synchronized(this) {
                // The second null check stops two threads that both missed the fast path from each
                // building their own instance; the loser finds the field set and returns the
                // winner's object.
                if(this.podDao == null) {
                    this.podDao = new BrandDetailsRecordDaoImpl(this);
                }

                // Returning inside the lock guarantees the caller gets the value this thread
                // either built or found.
                return this.podDao;
            }
        }
    }

    /**
     * Returns the shared CoaBatchDao; its concrete class is CoaTestResultDao, the same class
     * getRequiredTypeConverters queries for this DAO's converters.
     */
    @Override
    public com.pax.app.data.database.dao.CoaBatchDao getCoaBatchDao() {
        if (this.strainDao != null) {
            return this.strainDao;
        } else {
            synchronized(this) {
                if(this.strainDao == null) {
                    this.strainDao = new CoaTestResultDao(this);
                }

                return this.strainDao;
            }
        }
    }

    /**
     * Returns the single FavoritedStrainDao, created as a FavoritedStrainDaoImpl on first use.
     */
    @Override
    public com.pax.app.data.database.dao.FavoritedStrainDao getFavoritedStrainDao() {
        if (this.brandDao != null) {
            return this.brandDao;
        } else {
            // Same shared lock as the other getters: one monitor covers creation of every DAO.
            synchronized(this) {
                if(this.brandDao == null) {
                    this.brandDao = new FavoritedStrainDaoImpl(this);
                }

                return this.brandDao;
            }
        }
    }

    /**
     * Returns the single PodDetailsDao, created as a PodDetailsDaoImpl on first use.
     */
    @Override
    public com.pax.app.data.database.dao.PodDetailsDao getPodDetailsDao() {
        if (this.coaDao != null) {
            return this.coaDao;
        } else {
            // Only the first caller through this block constructs a PodDetailsDaoImpl; later ones
            // see coaDao set.
            synchronized(this) {
                if(this.coaDao == null) {
                    this.coaDao = new PodDetailsDaoImpl(this);
                }

                return this.coaDao;
            }
        }
    }

    /**
     * Returns the single StrainDetailsDao, created as a StrainDetailsDaoImpl on first use.
     */
    @Override
    public com.pax.app.data.database.dao.StrainDetailsDao getStrainDetailsDao() {
        if (this.favoriteDao != null) {
            return this.favoriteDao;
        } else {
            synchronized(this) {
                if(this.favoriteDao == null) {
                    this.favoriteDao = new StrainDetailsDaoImpl(this);
                }

                return this.favoriteDao;
            }
        }
    }

    /**
     * Returns the single StrainReviewDao, created as a StrainReviewDaoImpl on first use.
     */
    @Override
    public com.pax.app.data.database.dao.StrainReviewDao getStrainReviewDao() {
        if (this.reviewDao != null) {
            return this.reviewDao;
        } else {
            synchronized(this) {
                if(this.reviewDao == null) {
                    this.reviewDao = new StrainReviewDaoImpl(this);
                }

                return this.reviewDao;
            }
        }
    }

    /**
     * Returns the single StrainUsageDao, created as a StrainUsageDaoImpl on first use.
     */
    @Override
    public com.pax.app.data.database.dao.StrainUsageDao getStrainUsageDao() {
        if (this.usageDao != null) {
            return this.usageDao;
        } else {
            synchronized(this) {
                if(this.usageDao == null) {
                    this.usageDao = new StrainUsageDaoImpl(this);
                }

                return this.usageDao;
            }
        }
    }

    // Tables watched for invalidation.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no FTS shadow tables or database views are declared in this
        // schema.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // A change to any of these seven tables notifies observers registered on that table; a new
        // table left off this list would never trigger its observers.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[] { "podDetailsRecord", "strainDetailsRecord", "brandDetailsRecord", "coaTestResult", "favoritedStrainRecord", "strainReviewRecord", "strainUsageRecord" });
    }

    // Builds the SQLite open helper around the schema delegate (version 11).
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 11 is what RoomOpenHelper compares against the file's stored version to
        // decide between create, migrate or open as-is.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
            // Creates all tables and indices.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // AUTOINCREMENT makes SQLite keep the highest id ever used, so ids freed by
                // deletions are never handed out again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `podDetailsRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pod_serial_number` TEXT, `strain_id` TEXT NOT NULL, `brand_id` TEXT NOT NULL, `coa_batch_id` TEXT, `first_seen` INTEGER NOT NULL, `most_recent_seen` INTEGER NOT NULL, `device_serial_number` TEXT NOT NULL, `is_current_pod` INTEGER NOT NULL, `was_scanned` INTEGER NOT NULL)");
                // Uniqueness covers four columns, and since pod_serial_number may be NULL and
                // SQLite treats NULLs as distinct in a unique index, two rows with NULL serial and
                // the same strain, brand and device can both be stored; with a serial of "A1" the
                // second insert fails.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_podDetailsRecord_pod_serial_number_strain_id_brand_id_device_serial_number` ON `podDetailsRecord` (`pod_serial_number`, `strain_id`, `brand_id`, `device_serial_number`)");
                // This table is created before brandDetailsRecord even though it references it,
                // which SQLite allows because a foreign key's parent table is only looked up when
                // rows are written.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `strainDetailsRecord` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `strain_classification` INTEGER NOT NULL, `thc_percent` REAL NOT NULL, `thc_range_min` REAL, `thc_range_max` REAL, `cbd_percent` REAL NOT NULL, `cbd_range_min` REAL, `cbd_range_max` REAL, `terpene_percent` REAL, `terpene_range_min` REAL, `terpene_range_max` REAL, `recommended_temperature` INTEGER NOT NULL, `flavor_temperature` INTEGER NOT NULL, `vapor_temperature` INTEGER NOT NULL, `max_temperature` INTEGER NOT NULL, `desired_effects` TEXT NOT NULL, `logo_url` TEXT, `geo_state` TEXT NOT NULL, `viscosity` INTEGER NOT NULL, `video_urls` TEXT NOT NULL, `image_urls` TEXT NOT NULL, `brand_id` TEXT NOT NULL, `num_ratings` INTEGER NOT NULL, `average_rating` REAL NOT NULL, `potency_level` TEXT NOT NULL, `potency` TEXT, `high_terpene` INTEGER NOT NULL, `spectrum_score` INTEGER NOT NULL, `effect_data` TEXT NOT NULL, `last_synced` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`brand_id`) REFERENCES `brandDetailsRecord`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_strainDetailsRecord_brand_id` ON `strainDetailsRecord` (`brand_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `brandDetailsRecord` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `region` TEXT NOT NULL, `description` TEXT NOT NULL, `logo_url` TEXT, `city` TEXT, `states` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Each test result must point at an existing strain once foreign keys are enabled
                // in onOpen; NO ACTION means deleting a strain that still has results fails rather
                // than cascading.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `coaTestResult` (`id` TEXT NOT NULL, `strain_id` TEXT NOT NULL, `batch_id` TEXT NOT NULL, `test_lab` TEXT NOT NULL, `test_date` INTEGER NOT NULL, `total_cannabinoid_percent` REAL NOT NULL, `total_thc_percent` REAL NOT NULL, `total_cbd_percent` REAL NOT NULL, `cannabinoids` TEXT NOT NULL, `terpenes` TEXT NOT NULL, `test_results` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`strain_id`) REFERENCES `strainDetailsRecord`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_coaTestResult_strain_id` ON `coaTestResult` (`strain_id`)");
                // The favorites, review and usage tables key on strainId with no foreign key, so
                // they can hold ids for strains not yet stored locally.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `favoritedStrainRecord` (`strainId` TEXT NOT NULL, `last_synced` INTEGER, `last_updated` INTEGER NOT NULL, PRIMARY KEY(`strainId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `strainReviewRecord` (`strainId` TEXT NOT NULL, `review_id` TEXT, `star_rating` INTEGER NOT NULL, `effects` TEXT NOT NULL, `strain_effects` TEXT NOT NULL, `notes` TEXT, `last_synced` INTEGER, `last_updated` INTEGER NOT NULL, PRIMARY KEY(`strainId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `strainUsageRecord` (`strainId` TEXT NOT NULL, `pod_serials` TEXT NOT NULL, `first_use` INTEGER NOT NULL, `recent_use` INTEGER NOT NULL, `is_low` INTEGER NOT NULL, `was_scanned` INTEGER NOT NULL, `last_synced` INTEGER, `last_updated` INTEGER NOT NULL, PRIMARY KEY(`strainId`))");
                // room_master_table stores the schema's identity string in a single row so a later
                // open can tell whether the file was built from this schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The string written here is the same value passed as the first hash to
                // RoomOpenHelper below; if the two differ after an edit, Room rejects the file on
                // open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f0d65795ee128eba76326778a03459c0')");
            }

            // Drops all tables and notifies the registered callbacks.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `podDetailsRecord`");
                _db.execSQL("DROP TABLE IF EXISTS `strainDetailsRecord`");
                _db.execSQL("DROP TABLE IF EXISTS `brandDetailsRecord`");
                _db.execSQL("DROP TABLE IF EXISTS `coaTestResult`");
                _db.execSQL("DROP TABLE IF EXISTS `favoritedStrainRecord`");
                _db.execSQL("DROP TABLE IF EXISTS `strainReviewRecord`");
                _db.execSQL("DROP TABLE IF EXISTS `strainUsageRecord`");
                // mCallbacks may be null when no callbacks were registered, so it is checked
                // before looping.
                if (PodsDatabase_Impl.this.mCallbacks != null) {
                    // The size is read once before the loop; callbacks run in list order after
                    // every table is gone.
                    for (int _i = 0, _size = PodsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        PodsDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Notifies the registered callbacks that the database was created.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables on a fresh file, so callbacks can already insert seed
                // rows into the new tables.
                if (PodsDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = PodsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        PodsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Stores the opened database, enables foreign keys and notifies the callbacks.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Publishing the connection first lets callbacks and the invalidation tracker use
                // it through the database object.
                PodsDatabase_Impl.this.mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection before any callback can run a query
                // that observers depend on.
                PodsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (PodsDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = PodsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        PodsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // No work is needed once migrations finish.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Runs before any migration step so stale full-text sync triggers cannot fire while
            // tables are being rewritten.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares each expected table with the one found on disk.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Validation builds the expected shape of each table in the same order as
                // createAllTables and returns at the first mismatch, so only one table is reported
                // per failure.
                final HashMap<String, TableInfo.Column> _columnsPodDetailsRecord = new HashMap<String, TableInfo.Column>(10);
                // Arguments are name, SQL type, not-null flag and primary-key position; id is
                // position 1, every other column 0, and the not-null flags must match the NOT NULL
                // clauses in createAllTables exactly.
                _columnsPodDetailsRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPodDetailsRecord.put("pod_serial_number", new TableInfo.Column("pod_serial_number", "TEXT", false, 0, null, 1));
                _columnsPodDetailsRecord.put("strain_id", new TableInfo.Column("strain_id", "TEXT", true, 0, null, 1));
                _columnsPodDetailsRecord.put("brand_id", new TableInfo.Column("brand_id", "TEXT", true, 0, null, 1));
                _columnsPodDetailsRecord.put("coa_batch_id", new TableInfo.Column("coa_batch_id", "TEXT", false, 0, null, 1));
                _columnsPodDetailsRecord.put("first_seen", new TableInfo.Column("first_seen", "INTEGER", true, 0, null, 1));
                _columnsPodDetailsRecord.put("most_recent_seen", new TableInfo.Column("most_recent_seen", "INTEGER", true, 0, null, 1));
                _columnsPodDetailsRecord.put("device_serial_number", new TableInfo.Column("device_serial_number", "TEXT", true, 0, null, 1));
                _columnsPodDetailsRecord.put("is_current_pod", new TableInfo.Column("is_current_pod", "INTEGER", true, 0, null, 1));
                _columnsPodDetailsRecord.put("was_scanned", new TableInfo.Column("was_scanned", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPodDetailsRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPodDetailsRecord = new HashSet<TableInfo.Index>(1);
                // The index name, its unique flag and column order must match the CREATE UNIQUE
                // INDEX above for the comparison to pass.
                _indicesPodDetailsRecord.add(new TableInfo.Index("index_podDetailsRecord_pod_serial_number_strain_id_brand_id_device_serial_number", true, Arrays.asList("pod_serial_number", "strain_id", "brand_id", "device_serial_number")));
                final TableInfo _infoPodDetailsRecord = new TableInfo("podDetailsRecord", _columnsPodDetailsRecord, _foreignKeysPodDetailsRecord, _indicesPodDetailsRecord);
                // TableInfo.read inspects the table as it exists in the opened file, including its
                // columns, foreign keys and indices.
                final TableInfo _existingPodDetailsRecord = TableInfo.read(_db, "podDetailsRecord");
                // Any difference, e.g. a missing column or a nullable flag that disagrees, makes
                // the two TableInfo objects unequal and fails validation.
                if (! _infoPodDetailsRecord.equals(_existingPodDetailsRecord)) {
                    // The message names the table and entity class and prints both shapes, so a
                    // failed migration shows exactly which part differs.
                    return new RoomOpenHelper.ValidationResult(false, "podDetailsRecord(com.pax.app.data.database.entity.PodDetailsRecord).\n"
                            + " Expected:\n" + _infoPodDetailsRecord + "\n"
                            + " Found:\n" + _existingPodDetailsRecord);
                }
                // The capacity of 32 equals this table's column count and is only a sizing hint;
                // adding a column works without changing it.
                final HashMap<String, TableInfo.Column> _columnsStrainDetailsRecord = new HashMap<String, TableInfo.Column>(32);
                _columnsStrainDetailsRecord.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsStrainDetailsRecord.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("strain_classification", new TableInfo.Column("strain_classification", "INTEGER", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("thc_percent", new TableInfo.Column("thc_percent", "REAL", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("thc_range_min", new TableInfo.Column("thc_range_min", "REAL", false, 0, null, 1));
                _columnsStrainDetailsRecord.put("thc_range_max", new TableInfo.Column("thc_range_max", "REAL", false, 0, null, 1));
                _columnsStrainDetailsRecord.put("cbd_percent", new TableInfo.Column("cbd_percent", "REAL", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("cbd_range_min", new TableInfo.Column("cbd_range_min", "REAL", false, 0, null, 1));
                _columnsStrainDetailsRecord.put("cbd_range_max", new TableInfo.Column("cbd_range_max", "REAL", false, 0, null, 1));
                _columnsStrainDetailsRecord.put("terpene_percent", new TableInfo.Column("terpene_percent", "REAL", false, 0, null, 1));
                _columnsStrainDetailsRecord.put("terpene_range_min", new TableInfo.Column("terpene_range_min", "REAL", false, 0, null, 1));
                _columnsStrainDetailsRecord.put("terpene_range_max", new TableInfo.Column("terpene_range_max", "REAL", false, 0, null, 1));
                _columnsStrainDetailsRecord.put("recommended_temperature", new TableInfo.Column("recommended_temperature", "INTEGER", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("flavor_temperature", new TableInfo.Column("flavor_temperature", "INTEGER", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("vapor_temperature", new TableInfo.Column("vapor_temperature", "INTEGER", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("max_temperature", new TableInfo.Column("max_temperature", "INTEGER", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("desired_effects", new TableInfo.Column("desired_effects", "TEXT", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, 1));
                _columnsStrainDetailsRecord.put("geo_state", new TableInfo.Column("geo_state", "TEXT", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("viscosity", new TableInfo.Column("viscosity", "INTEGER", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("video_urls", new TableInfo.Column("video_urls", "TEXT", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("image_urls", new TableInfo.Column("image_urls", "TEXT", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("brand_id", new TableInfo.Column("brand_id", "TEXT", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("num_ratings", new TableInfo.Column("num_ratings", "INTEGER", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("average_rating", new TableInfo.Column("average_rating", "REAL", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("potency_level", new TableInfo.Column("potency_level", "TEXT", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("potency", new TableInfo.Column("potency", "TEXT", false, 0, null, 1));
                _columnsStrainDetailsRecord.put("high_terpene", new TableInfo.Column("high_terpene", "INTEGER", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("spectrum_score", new TableInfo.Column("spectrum_score", "INTEGER", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("effect_data", new TableInfo.Column("effect_data", "TEXT", true, 0, null, 1));
                _columnsStrainDetailsRecord.put("last_synced", new TableInfo.Column("last_synced", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStrainDetailsRecord = new HashSet<TableInfo.ForeignKey>(1);
                // Expected foreign key: brand_id refers to brandDetailsRecord.id with no action on
                // update or delete, matching the CREATE TABLE clause.
                _foreignKeysStrainDetailsRecord.add(new TableInfo.ForeignKey("brandDetailsRecord", "NO ACTION", "NO ACTION", Arrays.asList("brand_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesStrainDetailsRecord = new HashSet<TableInfo.Index>(1);
                _indicesStrainDetailsRecord.add(new TableInfo.Index("index_strainDetailsRecord_brand_id", false, Arrays.asList("brand_id")));
                final TableInfo _infoStrainDetailsRecord = new TableInfo("strainDetailsRecord", _columnsStrainDetailsRecord, _foreignKeysStrainDetailsRecord, _indicesStrainDetailsRecord);
                final TableInfo _existingStrainDetailsRecord = TableInfo.read(_db, "strainDetailsRecord");
                if (! _infoStrainDetailsRecord.equals(_existingStrainDetailsRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "strainDetailsRecord(com.pax.app.data.database.entity.StrainDetailsRecord).\n"
                            + " Expected:\n" + _infoStrainDetailsRecord + "\n"
                            + " Found:\n" + _existingStrainDetailsRecord);
                }
                // brandDetailsRecord is checked with no foreign keys or indices; its id column is
                // the parent key for strainDetailsRecord.brand_id.
                final HashMap<String, TableInfo.Column> _columnsBrandDetailsRecord = new HashMap<String, TableInfo.Column>(7);
                _columnsBrandDetailsRecord.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsBrandDetailsRecord.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsBrandDetailsRecord.put("region", new TableInfo.Column("region", "TEXT", true, 0, null, 1));
                _columnsBrandDetailsRecord.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsBrandDetailsRecord.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, 1));
                _columnsBrandDetailsRecord.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
                _columnsBrandDetailsRecord.put("states", new TableInfo.Column("states", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBrandDetailsRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBrandDetailsRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBrandDetailsRecord = new TableInfo("brandDetailsRecord", _columnsBrandDetailsRecord, _foreignKeysBrandDetailsRecord, _indicesBrandDetailsRecord);
                final TableInfo _existingBrandDetailsRecord = TableInfo.read(_db, "brandDetailsRecord");
                if (! _infoBrandDetailsRecord.equals(_existingBrandDetailsRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "brandDetailsRecord(com.pax.app.data.database.entity.BrandDetailsRecord).\n"
                            + " Expected:\n" + _infoBrandDetailsRecord + "\n"
                            + " Found:\n" + _existingBrandDetailsRecord);
                }
                // The error message below names CoABatchResult as the entity class for this table,
                // while the table itself is coaTestResult.
                final HashMap<String, TableInfo.Column> _columnsCoaTestResult = new HashMap<String, TableInfo.Column>(11);
                _columnsCoaTestResult.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsCoaTestResult.put("strain_id", new TableInfo.Column("strain_id", "TEXT", true, 0, null, 1));
                _columnsCoaTestResult.put("batch_id", new TableInfo.Column("batch_id", "TEXT", true, 0, null, 1));
                _columnsCoaTestResult.put("test_lab", new TableInfo.Column("test_lab", "TEXT", true, 0, null, 1));
                _columnsCoaTestResult.put("test_date", new TableInfo.Column("test_date", "INTEGER", true, 0, null, 1));
                _columnsCoaTestResult.put("total_cannabinoid_percent", new TableInfo.Column("total_cannabinoid_percent", "REAL", true, 0, null, 1));
                _columnsCoaTestResult.put("total_thc_percent", new TableInfo.Column("total_thc_percent", "REAL", true, 0, null, 1));
                _columnsCoaTestResult.put("total_cbd_percent", new TableInfo.Column("total_cbd_percent", "REAL", true, 0, null, 1));
                _columnsCoaTestResult.put("cannabinoids", new TableInfo.Column("cannabinoids", "TEXT", true, 0, null, 1));
                _columnsCoaTestResult.put("terpenes", new TableInfo.Column("terpenes", "TEXT", true, 0, null, 1));
                _columnsCoaTestResult.put("test_results", new TableInfo.Column("test_results", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCoaTestResult = new HashSet<TableInfo.ForeignKey>(1);
                // Expected foreign key: strain_id refers to strainDetailsRecord.id, mirroring the
                // REFERENCES clause in createAllTables.
                _foreignKeysCoaTestResult.add(new TableInfo.ForeignKey("strainDetailsRecord", "NO ACTION", "NO ACTION", Arrays.asList("strain_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesCoaTestResult = new HashSet<TableInfo.Index>(1);
                _indicesCoaTestResult.add(new TableInfo.Index("index_coaTestResult_strain_id", false, Arrays.asList("strain_id")));
                final TableInfo _infoCoaTestResult = new TableInfo("coaTestResult", _columnsCoaTestResult, _foreignKeysCoaTestResult, _indicesCoaTestResult);
                final TableInfo _existingCoaTestResult = TableInfo.read(_db, "coaTestResult");
                if (! _infoCoaTestResult.equals(_existingCoaTestResult)) {
                    return new RoomOpenHelper.ValidationResult(false, "coaTestResult(com.pax.app.data.database.entity.CoABatchResult).\n"
                            + " Expected:\n" + _infoCoaTestResult + "\n"
                            + " Found:\n" + _existingCoaTestResult);
                }
                // Only strainId is non-null-keyed here; last_synced is nullable, so a favorite can
                // exist that has never been synced.
                final HashMap<String, TableInfo.Column> _columnsFavoritedStrainRecord = new HashMap<String, TableInfo.Column>(3);
                _columnsFavoritedStrainRecord.put("strainId", new TableInfo.Column("strainId", "TEXT", true, 1, null, 1));
                _columnsFavoritedStrainRecord.put("last_synced", new TableInfo.Column("last_synced", "INTEGER", false, 0, null, 1));
                _columnsFavoritedStrainRecord.put("last_updated", new TableInfo.Column("last_updated", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFavoritedStrainRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFavoritedStrainRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFavoritedStrainRecord = new TableInfo("favoritedStrainRecord", _columnsFavoritedStrainRecord, _foreignKeysFavoritedStrainRecord, _indicesFavoritedStrainRecord);
                final TableInfo _existingFavoritedStrainRecord = TableInfo.read(_db, "favoritedStrainRecord");
                if (! _infoFavoritedStrainRecord.equals(_existingFavoritedStrainRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "favoritedStrainRecord(com.pax.app.data.database.entity.FavoritedStrainRecord).\n"
                            + " Expected:\n" + _infoFavoritedStrainRecord + "\n"
                            + " Found:\n" + _existingFavoritedStrainRecord);
                }
                // review_id and notes are nullable while star_rating, effects and strain_effects
                // must always be present.
                final HashMap<String, TableInfo.Column> _columnsStrainReviewRecord = new HashMap<String, TableInfo.Column>(8);
                _columnsStrainReviewRecord.put("strainId", new TableInfo.Column("strainId", "TEXT", true, 1, null, 1));
                _columnsStrainReviewRecord.put("review_id", new TableInfo.Column("review_id", "TEXT", false, 0, null, 1));
                _columnsStrainReviewRecord.put("star_rating", new TableInfo.Column("star_rating", "INTEGER", true, 0, null, 1));
                _columnsStrainReviewRecord.put("effects", new TableInfo.Column("effects", "TEXT", true, 0, null, 1));
                _columnsStrainReviewRecord.put("strain_effects", new TableInfo.Column("strain_effects", "TEXT", true, 0, null, 1));
                _columnsStrainReviewRecord.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
                _columnsStrainReviewRecord.put("last_synced", new TableInfo.Column("last_synced", "INTEGER", false, 0, null, 1));
                _columnsStrainReviewRecord.put("last_updated", new TableInfo.Column("last_updated", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStrainReviewRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStrainReviewRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStrainReviewRecord = new TableInfo("strainReviewRecord", _columnsStrainReviewRecord, _foreignKeysStrainReviewRecord, _indicesStrainReviewRecord);
                final TableInfo _existingStrainReviewRecord = TableInfo.read(_db, "strainReviewRecord");
                if (! _infoStrainReviewRecord.equals(_existingStrainReviewRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "strainReviewRecord(com.pax.app.data.database.entity.StrainReviewRecord).\n"
                            + " Expected:\n" + _infoStrainReviewRecord + "\n"
                            + " Found:\n" + _existingStrainReviewRecord);
                }
                // strainUsageRecord has eight columns; its last_synced is nullable like the other
                // per-strain tables, unlike strainDetailsRecord where it is required.
                final HashMap<String, TableInfo.Column> _columnsStrainUsageRecord = new HashMap<String, TableInfo.Column>(8);
                _columnsStrainUsageRecord.put("strainId", new TableInfo.Column("strainId", "TEXT", true, 1, null, 1));
                _columnsStrainUsageRecord.put("pod_serials", new TableInfo.Column("pod_serials", "TEXT", true, 0, null, 1));
                _columnsStrainUsageRecord.put("first_use", new TableInfo.Column("first_use", "INTEGER", true, 0, null, 1));
                _columnsStrainUsageRecord.put("recent_use", new TableInfo.Column("recent_use", "INTEGER", true, 0, null, 1));
                _columnsStrainUsageRecord.put("is_low", new TableInfo.Column("is_low", "INTEGER", true, 0, null, 1));
                _columnsStrainUsageRecord.put("was_scanned", new TableInfo.Column("was_scanned", "INTEGER", true, 0, null, 1));
                _columnsStrainUsageRecord.put("last_synced", new TableInfo.Column("last_synced", "INTEGER", false, 0, null, 1));
                _columnsStrainUsageRecord.put("last_updated", new TableInfo.Column("last_updated", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStrainUsageRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStrainUsageRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStrainUsageRecord = new TableInfo("strainUsageRecord", _columnsStrainUsageRecord, _foreignKeysStrainUsageRecord, _indicesStrainUsageRecord);
                final TableInfo _existingStrainUsageRecord = TableInfo.read(_db, "strainUsageRecord");
                if (! _infoStrainUsageRecord.equals(_existingStrainUsageRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "strainUsageRecord(com.pax.app.data.database.entity.StrainUsageRecord).\n"
                            + " Expected:\n" + _infoStrainUsageRecord + "\n"
                            + " Found:\n" + _existingStrainUsageRecord);
                }
                // Reached only when all seven tables matched their expected shape.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f0d65795ee128eba76326778a03459c0", "e382158e19d7cae3b1f156d7eecccbde");
        // The builder needs the application context from Room's configuration to locate the
        // database file.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        // The file name comes from the configuration; for the framework SQLite helper a null name
        // means an in-memory database.
        _sqliteConfigBuilder.name(configuration.name);
        // Installing RoomOpenHelper as the callback is what routes create, upgrade and open events
        // into the delegate above.
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory comes from the configuration, so Room uses whichever SQLite helper
        // implementation was chosen when the database was built.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    // Maps each DAO type to the type converters it requires.
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Room uses this map to check that every converter class a DAO needs has been made
        // available; a DAO with an empty list needs none.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // StrainDetailsDao and FavoritedStrainDao take their lists from emptyClassList.
        _typeConvertersMap.put(StrainDetailsDao.class, StrainDetailsDaoImpl.emptyClassList());
        // Each list comes from a static method on the DAO's implementation class, keyed by the DAO
        // interface the getters return.
        _typeConvertersMap.put(BrandDetailsDao.class, BrandDetailsRecordDaoImpl.getRequiredConverters());
        // CoaBatchDao's list comes from CoaTestResultDao, the same class getCoaBatchDao
        // instantiates.
        _typeConvertersMap.put(CoaBatchDao.class, CoaTestResultDao.getRequiredConverters());
        _typeConvertersMap.put(PodDetailsDao.class, PodDetailsDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(FavoritedStrainDao.class, FavoritedStrainDaoImpl.emptyClassList());
        _typeConvertersMap.put(StrainUsageDao.class, StrainUsageDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(StrainReviewDao.class, StrainReviewDaoImpl.getRequiredConverters());
        // One entry per DAO getter: seven keys in total.
        return _typeConvertersMap;
    }
}
