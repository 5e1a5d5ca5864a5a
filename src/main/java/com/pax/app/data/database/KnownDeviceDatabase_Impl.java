/*
 * Stores one record per known device, keyed by serial number, in the single table knownDeviceData
 * through Room. createOpenHelper supplies a delegate that builds, drops and validates that table
 * at schema version 2 and forwards create, open and destructive-migration events to registered
 * callbacks. createInvalidationTracker names knownDeviceData as the table whose writes notify
 * observers. getKnownDeviceDao lazily builds one KnownDeviceDaoImpl over this database and returns
 * it to every caller. Room compares the hash strings passed to RoomOpenHelper with the value saved
 * in room_master_table to decide whether the file on disk matches this schema.
 */
package com.pax.app.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pax.app.data.database.dao.KnownDeviceDao;
import com.pax.app.data.database.dao.KnownDeviceDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class KnownDeviceDatabase_Impl extends KnownDeviceDatabase {
	/**
	 * volatile makes the unlocked read in getKnownDeviceDao see either null or a completely
	 * constructed DAO, never a half-built one.
	 */
	private volatile KnownDeviceDao knownDeviceDao;

	/**
	 * This map tells Room which type converters KnownDeviceDao needs, keyed by the DAO class, so they
	 * are available before the DAO is built.
	 */
	@Override
	protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
		_typeConvertersMap.put(KnownDeviceDao.class, KnownDeviceDaoImpl.getRequiredConverters());
		return _typeConvertersMap;
	}

	/**
	 * The first null test avoids locking once the DAO exists; the second, inside the lock, stops
	 * two threads that both saw null from creating separate DAOs.
	 */
	@Override
	public KnownDeviceDao getKnownDeviceDao() {
		if (knownDeviceDao != null) {
			return knownDeviceDao;
		} else {
			synchronized (this) {
				if (knownDeviceDao == null) {
					knownDeviceDao = new KnownDeviceDaoImpl(this);
				}
				return knownDeviceDao;
			}
		}
	}

	/**
	 * Only knownDeviceData is tracked; the empty maps mean there are no FTS shadow tables and no
	 * views to map back to it.
	 */
	@Override
	protected InvalidationTracker createInvalidationTracker() {
		final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "knownDeviceData");
	}

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
		// Delegate(2) marks schema version 2; a different stored version leads RoomOpenHelper to
		// migrate, or to drop and recreate through dropAllTables and createAllTables when
		// destructive migration is allowed.
		final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// The primary key is the text serialNumber, so inserting a second row with the
				// same serial number breaks the key unless the DAO's conflict strategy replaces
				// it. Only serialNumber, model and name are NOT NULL; every device setting may
				// stay unset. This must match the description in onValidateSchema.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `knownDeviceData` (`serialNumber` TEXT NOT NULL, `model` TEXT NOT NULL, `shell_color_value` INTEGER, `firmware_version` TEXT, `raw_temperature` INTEGER, `locked` INTEGER, `brightness` INTEGER, `selected_color_value` INTEGER, `battery_level` INTEGER, `name` TEXT NOT NULL, `game_mode` INTEGER, `dynamic_mode` INTEGER, `haptics` INTEGER, `heating_state` INTEGER, PRIMARY KEY(`serialNumber`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// The identity hash is kept in row 42 so a later open can check the file against
				// this schema; INSERT OR REPLACE keeps one row.
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee93aea39751247f80bd23fe64719ff5')");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				// Used for destructive migration: the table and its device rows are dropped first,
				// then each callback is told.
				_db.execSQL("DROP TABLE IF EXISTS `knownDeviceData`");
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
				// mDatabase is set and the tracker initialised on this connection before user
				// callbacks run, so callbacks can already query and observe.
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
				// Clears FTS sync triggers before migration so they do not act on tables the
				// migration changes.
				androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
				// Expected description of the table. The third argument is NOT NULL: true only for
				// serialNumber, model and name. The fourth is the primary-key position: 1 for
				// serialNumber, 0 elsewhere. null means no default value.
				final HashMap<String, TableInfo.Column> _columnsKnownDeviceData = new HashMap<>(14);
				_columnsKnownDeviceData.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", true, 1, null, 1));
				_columnsKnownDeviceData.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, 1));
				_columnsKnownDeviceData.put("shell_color_value", new TableInfo.Column("shell_color_value", "INTEGER", false, 0, null, 1));
				_columnsKnownDeviceData.put("firmware_version", new TableInfo.Column("firmware_version", "TEXT", false, 0, null, 1));
				_columnsKnownDeviceData.put("raw_temperature", new TableInfo.Column("raw_temperature", "INTEGER", false, 0, null, 1));
				_columnsKnownDeviceData.put("locked", new TableInfo.Column("locked", "INTEGER", false, 0, null, 1));
				_columnsKnownDeviceData.put("brightness", new TableInfo.Column("brightness", "INTEGER", false, 0, null, 1));
				_columnsKnownDeviceData.put("selected_color_value", new TableInfo.Column("selected_color_value", "INTEGER", false, 0, null, 1));
				_columnsKnownDeviceData.put("battery_level", new TableInfo.Column("battery_level", "INTEGER", false, 0, null, 1));
				_columnsKnownDeviceData.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
				_columnsKnownDeviceData.put("game_mode", new TableInfo.Column("game_mode", "INTEGER", false, 0, null, 1));
				_columnsKnownDeviceData.put("dynamic_mode", new TableInfo.Column("dynamic_mode", "INTEGER", false, 0, null, 1));
				_columnsKnownDeviceData.put("haptics", new TableInfo.Column("haptics", "INTEGER", false, 0, null, 1));
				_columnsKnownDeviceData.put("heating_state", new TableInfo.Column("heating_state", "INTEGER", false, 0, null, 1));
				final HashSet<TableInfo.ForeignKey> _foreignKeysKnownDeviceData = new HashSet<>(0);
				final HashSet<TableInfo.Index> _indicesKnownDeviceData = new HashSet<>(0);
				final TableInfo _infoKnownDeviceData = new TableInfo("knownDeviceData", _columnsKnownDeviceData, _foreignKeysKnownDeviceData, _indicesKnownDeviceData);
				// Reads the table as SQLite reports it; a mismatch in any column, type,
				// nullability, key, foreign key or index makes equals false.
				final TableInfo _existingKnownDeviceData = TableInfo.read(_db, "knownDeviceData");
				if (!_infoKnownDeviceData.equals(_existingKnownDeviceData)) {
					return new RoomOpenHelper.ValidationResult(false, "knownDeviceData(com.pax.app.data.database.entity.KnownDeviceData).\n"
							+ " Expected:\n" + _infoKnownDeviceData + "\n"
							+ " Found:\n" + _existingKnownDeviceData);
				}
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "ee93aea39751247f80bd23fe64719ff5", "de5f2f5d916ad17d410da6c7f97caad6");
		// Installs the RoomOpenHelper as the SQLite open callback of a helper from the configured
		// factory under config.name, so open, create and upgrade events go through the delegate
		// above.
		final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
		_sqliteConfigBuilder.name(config.name);
		_sqliteConfigBuilder.callback(_openCallback);
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
		return config.sqliteOpenHelperFactory.create(_sqliteConfig);
	}
}
