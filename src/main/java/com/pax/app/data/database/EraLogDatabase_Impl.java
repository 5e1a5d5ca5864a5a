/*
 * Implements the era log database for Room. It lazily builds and caches its one DAO, registers
 * deviceLogData for invalidation tracking, and supplies the open helper whose delegate creates or
 * drops that table at version 1. The delegate forwards create, open and destructive-migration
 * events to the builder's callbacks.
 */
package com.pax.app.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pax.app.data.database.dao.DeviceLogDao;
import com.pax.app.data.database.dao.DeviceLogDaoImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation at schema version 1, written by hand in the form Room generates.
 * The schema is not compared column by column on open.
 */
public final class EraLogDatabase_Impl extends EraLogDatabase {
	private volatile DeviceLogDao deviceLogDao;

	@Override
	protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
		// Room checks that the converter classes listed here for DeviceLogDao were supplied to the
		// builder.
		_typeConvertersMap.put(DeviceLogDao.class, DeviceLogDaoImpl.emptyClassList());
		return _typeConvertersMap;
	}

	@Override
	public DeviceLogDao getDeviceLogDao() {
		if (deviceLogDao != null) {
			return deviceLogDao;
		}
		// The lock and recheck make concurrent first calls share one DAO per database. Later calls
		// return at the unlocked check.
		synchronized (this) {
			if (deviceLogDao == null) {
				deviceLogDao = new DeviceLogDaoImpl(this);
			}
			return deviceLogDao;
		}
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// Only deviceLogData is observed, and there are no shadow tables or views.
		return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "deviceLogData");
	}

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
		// Delegate(1) is the schema version. The two strings after the delegate are the identity
		// hashes that Room compares with the stored one on open.
		final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// Rows get an autoincrement id, and no constraint covers serial_number with
				// event_index. The schema therefore accepts the same event being stored twice.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `deviceLogData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serial_number` TEXT NOT NULL, `model` TEXT NOT NULL, `log_event_type` INTEGER NOT NULL, `event_time` INTEGER NOT NULL, `event_index` INTEGER NOT NULL, `adjusted_event_time` INTEGER NOT NULL, `data` INTEGER NOT NULL, `sent_to_server` INTEGER NOT NULL)");
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// Room reads the fixed row of room_master_table on open to compare the stored
				// identity hash with "era_log_schema_1".
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'era_log_schema_1')");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				_db.execSQL("DROP TABLE IF EXISTS `deviceLogData`");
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
				androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
				// Validation always succeeds, so a column mismatch surfaces only as SQL errors
				// when queries run.
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "era_log_schema_1", "era_log_schema_1");
		final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
		_sqliteConfigBuilder.name(config.name);
		_sqliteConfigBuilder.callback(_openCallback);
		return config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
	}
}
