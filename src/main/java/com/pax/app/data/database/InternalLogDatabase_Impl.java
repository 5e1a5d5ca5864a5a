/*
 * Backs KnownDeviceDatabase with one SQLite table, internalLogRecord, through Room. Room calls
 * createOpenHelper to get a helper whose delegate creates, drops and checks that table at schema
 * version 3 and passes lifecycle events on to registered callbacks. createInvalidationTracker
 * names the table whose writes notify observers. getInternalLogDao returns one shared
 * InternalLogRecordDaoImpl, built on first use and bound to this database. The two hash strings
 * given to RoomOpenHelper are compared with the value kept in room_master_table to tell whether
 * the file on disk matches this schema.
 */
package com.pax.app.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pax.app.data.database.dao.InternalLogRecordDaoImpl;
import com.pax.app.data.database.dao.InternalLogRecordDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class InternalLogDatabase_Impl extends InternalLogDatabase {
	/**
	 * Cached DAO; volatile so a thread that reads a non-null value also sees a fully built object,
	 * which the unlocked check in getInternalLogDao relies on.
	 */
	private volatile InternalLogRecordDao internalLogDao;

	/**
	 * This map tells Room which type converters InternalLogRecordDao needs, keyed by the DAO class, so they
	 * are available before the DAO is built.
	 */
	@Override
	protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
		_typeConvertersMap.put(InternalLogRecordDao.class, InternalLogRecordDaoImpl.getRequiredConverters());
		return _typeConvertersMap;
	}

	/**
	 * Double-checked locking: the fast path returns the cached DAO without locking, and the second
	 * null test inside the lock keeps two racing threads from each building one, so every caller
	 * shares a single instance.
	 */
	@Override
	public InternalLogRecordDao getInternalLogDao() {
		if (internalLogDao != null) {
			return internalLogDao;
		} else {
			synchronized (this) {
				if (internalLogDao == null) {
					internalLogDao = new InternalLogRecordDaoImpl(this);
				}
				return internalLogDao;
			}
		}
	}

	/**
	 * internalLogRecord is the only observed table; both maps are empty because the schema has no
	 * FTS shadow tables and no views.
	 */
	@Override
	protected InvalidationTracker createInvalidationTracker() {
		final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "internalLogRecord");
	}

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
		// Delegate(3) declares schema version 3; when the stored version differs, RoomOpenHelper
		// runs migrations or, where destructive migration is allowed, calls dropAllTables and then
		// createAllTables.
		final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// Columns and constraints here must match the expected description in
				// onValidateSchema, or validation fails. `index` is back-quoted because it is an
				// SQL keyword; AUTOINCREMENT keeps SQLite from reusing an id after rows are
				// deleted.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `internalLogRecord` (`index` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serial_number` TEXT NOT NULL, `log_event_type` INTEGER NOT NULL, `event_time` INTEGER NOT NULL, `event_index` INTEGER NOT NULL, `adjusted_event_time` INTEGER NOT NULL, `data` BLOB NOT NULL, `crc` INTEGER NOT NULL, `sent_to_server` INTEGER NOT NULL, `pulled_from_device` INTEGER NOT NULL)");
				// Row 42 holds the identity hash; INSERT OR REPLACE keeps a single row if this
				// runs again.
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '20e563e98a23d225a48016c276cc01b7')");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				_db.execSQL("DROP TABLE IF EXISTS `internalLogRecord`");
				// Runs during destructive migration; callbacks are notified only after the table
				// is gone.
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
				// The connection is saved and the tracker set up before user callbacks run, so
				// those callbacks see a database that is ready for observed queries.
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
				// In each Column the boolean means NOT NULL, the next number is the column's
				// position in the primary key (1 for `index`, 0 for the rest), and null means no
				// default value is expected.
				final HashMap<String, TableInfo.Column> _columnsInternalLogRecord = new HashMap<>(10);
				_columnsInternalLogRecord.put("index", new TableInfo.Column("index", "INTEGER", true, 1, null, 1));
				_columnsInternalLogRecord.put("serial_number", new TableInfo.Column("serial_number", "TEXT", true, 0, null, 1));
				_columnsInternalLogRecord.put("log_event_type", new TableInfo.Column("log_event_type", "INTEGER", true, 0, null, 1));
				_columnsInternalLogRecord.put("event_time", new TableInfo.Column("event_time", "INTEGER", true, 0, null, 1));
				_columnsInternalLogRecord.put("event_index", new TableInfo.Column("event_index", "INTEGER", true, 0, null, 1));
				_columnsInternalLogRecord.put("adjusted_event_time", new TableInfo.Column("adjusted_event_time", "INTEGER", true, 0, null, 1));
				_columnsInternalLogRecord.put("data", new TableInfo.Column("data", "BLOB", true, 0, null, 1));
				_columnsInternalLogRecord.put("crc", new TableInfo.Column("crc", "INTEGER", true, 0, null, 1));
				_columnsInternalLogRecord.put("sent_to_server", new TableInfo.Column("sent_to_server", "INTEGER", true, 0, null, 1));
				_columnsInternalLogRecord.put("pulled_from_device", new TableInfo.Column("pulled_from_device", "INTEGER", true, 0, null, 1));
				final HashSet<TableInfo.ForeignKey> _foreignKeysInternalLogRecord = new HashSet<>(0);
				final HashSet<TableInfo.Index> _indicesInternalLogRecord = new HashSet<>(0);
				final TableInfo _infoInternalLogRecord = new TableInfo("internalLogRecord", _columnsInternalLogRecord, _foreignKeysInternalLogRecord, _indicesInternalLogRecord);
				// Reads the live table's schema; any difference in columns, types, nullability,
				// keys, foreign keys or indices makes equals false, and the failure message
				// carries both descriptions.
				final TableInfo _existingInternalLogRecord = TableInfo.read(_db, "internalLogRecord");
				if (!_infoInternalLogRecord.equals(_existingInternalLogRecord)) {
					return new RoomOpenHelper.ValidationResult(false, "internalLogRecord(com.pax.app.data.database.entity.InternalLogRecord).\n"
							+ " Expected:\n" + _infoInternalLogRecord + "\n"
							+ " Found:\n" + _existingInternalLogRecord);
				}
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "20e563e98a23d225a48016c276cc01b7", "648a1f0e5cf41684bcde50bbfd71cb41");
		// Wraps the RoomOpenHelper as the callback of a SupportSQLiteOpenHelper from the
		// configured factory, so SQLite's create, upgrade and open events reach the delegate;
		// config.name is the database name, and a null name gives an in-memory database.
		final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
		_sqliteConfigBuilder.name(config.name);
		_sqliteConfigBuilder.callback(_openCallback);
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
		return config.sqliteOpenHelperFactory.create(_sqliteConfig);
	}
}
