/*
 * Implements the accounts database for Room. It builds each DAO lazily and caches it, registers
 * the five table names for invalidation tracking, and supplies the open helper. That helper's
 * delegate creates or drops the tables at version 1 and forwards lifecycle events to the builder's
 * callbacks. Room calls createOpenHelper and createInvalidationTracker while initializing the
 * database; the DAO getters are reached through AccountsDatabase's accessors and aliases.
 */
package com.pax.app.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pax.app.data.database.dao.ABTestDao;
import com.pax.app.data.database.dao.AbTestRecordDaoImpl;
import com.pax.app.data.database.dao.AnnouncementDao;
import com.pax.app.data.database.dao.AnnouncementRecordDaoImpl;
import com.pax.app.data.database.dao.ThemeServerAssetDao;
import com.pax.app.data.database.dao.DeviceRecordDaoImpl;
import com.pax.app.data.database.dao.UserRecordDao;
import com.pax.app.data.database.dao.ThemeServerAssetDaoImpl;
import com.pax.app.data.database.dao.UserRecordDaoImpl;
import com.pax.app.data.database.dao.DeviceRecordDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation at schema version 1, written by hand in the form Room generates.
 * The schema is not compared column by column on open.
 */
public final class AccountsDatabase_Impl extends AccountsDatabase {
	/**
	 * These fields are volatile so the unsynchronized fast path in each getter sees a fully
	 * constructed DAO.
	 */
	private volatile UserRecordDao accountDao;
	private volatile DeviceRecordDao deviceDao;
	private volatile ABTestDao abTestDao;
	private volatile AnnouncementDao announcementDao;
	private volatile ThemeServerAssetDao themeAssetDao;

	@Override
	protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		// Room checks that the converter classes listed for each DAO were supplied to the builder.
		// UserRecordDao lists none.
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
		_typeConvertersMap.put(UserRecordDao.class, java.util.Collections.<Class<?>>emptyList());
		_typeConvertersMap.put(DeviceRecordDao.class, DeviceRecordDaoImpl.getRequiredConverters());
		_typeConvertersMap.put(ABTestDao.class, AbTestRecordDaoImpl.getRequiredConverters());
		_typeConvertersMap.put(AnnouncementDao.class, AnnouncementRecordDaoImpl.getRequiredConverters());
		_typeConvertersMap.put(ThemeServerAssetDao.class, ThemeServerAssetDaoImpl.getRequiredConverters());
		return _typeConvertersMap;
	}

	@Override
	public UserRecordDao getAccountDao() {
		// Once the DAO is built, this returns without locking.
		if (accountDao != null) {
			return accountDao;
		}
		// The lock and recheck make concurrent first calls share one DAO per database. Every other
		// getter below follows the same pattern.
		synchronized (this) {
			if (accountDao == null) {
				accountDao = new UserRecordDaoImpl(this);
			}
			return accountDao;
		}
	}

	@Override
	public DeviceRecordDao getDeviceRecordDao() {
		if (deviceDao != null) {
			return deviceDao;
		}
		synchronized (this) {
			if (deviceDao == null) {
				deviceDao = new DeviceRecordDaoImpl(this);
			}
			return deviceDao;
		}
	}

	@Override
	public ABTestDao getAbTestRecordDao() {
		if (abTestDao != null) {
			return abTestDao;
		}
		synchronized (this) {
			if (abTestDao == null) {
				abTestDao = new AbTestRecordDaoImpl(this);
			}
			return abTestDao;
		}
	}

	@Override
	public AnnouncementDao getAnnouncementRecordDao() {
		if (announcementDao != null) {
			return announcementDao;
		}
		synchronized (this) {
			if (announcementDao == null) {
				announcementDao = new AnnouncementRecordDaoImpl(this);
			}
			return announcementDao;
		}
	}

	@Override
	public ThemeServerAssetDao getThemeServerAssetDao() {
		if (themeAssetDao != null) {
			return themeAssetDao;
		}
		synchronized (this) {
			if (themeAssetDao == null) {
				themeAssetDao = new ThemeServerAssetDaoImpl(this);
			}
			return themeAssetDao;
		}
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// The empty maps mean there are no shadow tables and no views. Observers are notified for
		// changes to these five tables only.
		return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "userRecord", "deviceRecord", "abTestRecord", "announcementRecord", "themeServerAsset");
	}

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
		// Delegate(1) is the schema version. The two strings after the delegate are the identity
		// hashes that Room compares with the stored one on open.
		final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// uuid is the primary key, so each user has one row. Insert conflicts depend on
				// the DAO's strategy.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `userRecord` (`uuid` TEXT NOT NULL, `token` TEXT, `is_anonymous` INTEGER NOT NULL, `peripheral_id` TEXT, `email` TEXT, `verified_email` INTEGER NOT NULL, `profile_theme_id` TEXT, `preferred_temp_unit` TEXT, `recent_searches` TEXT, `region` TEXT, `search_region` TEXT, `location` TEXT, `postal_code` TEXT, `search_display_location` TEXT, `location_is_overridden` INTEGER NOT NULL, `last_synced` INTEGER, `last_updated` INTEGER, PRIMARY KEY(`uuid`))");
				// serial_number is the primary key, so each device has one row. fmp_gps_enabled
				// and the last-known-location columns may be null.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `deviceRecord` (`serial_number` TEXT NOT NULL, `model` TEXT NOT NULL, `name` TEXT NOT NULL, `shell_color_value` INTEGER NOT NULL, `log_sync_offset` INTEGER NOT NULL, `last_log_read_index` INTEGER NOT NULL, `share_data` INTEGER NOT NULL, `peripheral_id` TEXT NOT NULL, `fmp_gps_enabled` INTEGER, `last_known_location` TEXT, `last_known_location_platform` TEXT, `last_known_location_time` INTEGER, `last_connected` INTEGER, `last_synced` INTEGER, PRIMARY KEY(`serial_number`))");
				// Rows get an autoincrement id, and no constraint covers uuid with
				// experiment_code, so the schema accepts several variations for one experiment and
				// user.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `abTestRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `experiment_code` TEXT NOT NULL, `variation_code` TEXT NOT NULL)");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `announcementRecord` (`announcementCode` TEXT NOT NULL, `seen` INTEGER NOT NULL, `last_synced` INTEGER, `last_updated` INTEGER, PRIMARY KEY(`announcementCode`))");
				// file_id is nullable. SQLite treats NULLs as distinct, so the unique index below
				// still allows any number of rows without a file id.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `themeServerAsset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `profile_theme_id` TEXT NOT NULL, `file_id` TEXT, `download_url` TEXT, `hex_color` TEXT)");
				// A server asset is kept once: the DAO's INSERT OR REPLACE replaces the row of the same file id.
				_db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_themeServerAsset_file_id` ON `themeServerAsset` (`file_id`)");
				// Room reads the fixed row of room_master_table on open to compare the stored
				// identity hash with "accounts_schema_1".
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'accounts_schema_1')");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				// A destructive migration drops every table. Callbacks are then told so they can
				// react before the tables are recreated.
				_db.execSQL("DROP TABLE IF EXISTS `userRecord`");
				_db.execSQL("DROP TABLE IF EXISTS `deviceRecord`");
				_db.execSQL("DROP TABLE IF EXISTS `abTestRecord`");
				_db.execSQL("DROP TABLE IF EXISTS `announcementRecord`");
				_db.execSQL("DROP TABLE IF EXISTS `themeServerAsset`");
				// mCallbacks is null when no callbacks were added to the builder.
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onDestructiveMigration(_db);
					}
				}
			}

			@Override
			public void onCreate(SupportSQLiteDatabase _db) {
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase _db) {
				// The database is stored before the invalidation tracker is set up on it, so
				// callbacks run against a database that is ready to be observed.
				mDatabase = _db;
				internalInitInvalidationTracker(_db);
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			public void onPostMigrate(SupportSQLiteDatabase _db) {
			}

			@Override
			public void onPreMigrate(SupportSQLiteDatabase _db) {
				// This is Room's standard pre-migration step. It removes FTS sync triggers before
				// any migration runs.
				androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
				// Validation always succeeds, so a column mismatch surfaces only as SQL errors
				// when queries run.
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "accounts_schema_1", "accounts_schema_1");
		// The helper opens the file named in the configuration with Room's callback. The factory
		// chosen on the builder decides which SQLite implementation is used.
		final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
		_sqliteConfigBuilder.name(config.name);
		_sqliteConfigBuilder.callback(_openCallback);
		return config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
	}
}
