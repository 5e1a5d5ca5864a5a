/*
 * Implements the Room database for one table, deviceLogData, which holds device log rows.
 * createOpenHelper wraps a RoomOpenHelper delegate around the configured SQLite helper factory.
 * The delegate creates, drops and validates the schema. In onOpen it also publishes the database
 * and starts invalidation tracking before any registered callbacks run. clearAllTables empties the
 * table inside a transaction and then compacts the file. getDeviceLogDao lazily builds one DAO
 * that every caller shares.
 */
package com.pax.app.data.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.pax.app.data.database.dao.DeviceLogDao;
import com.pax.app.data.database.dao.DeviceLogDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class DeviceLogDatabase_Impl extends DeviceLogDatabase {
  /**
   * volatile so that the unlocked first read in getDeviceLogDao sees a DAO that another thread has
   * fully constructed.
   */
  private volatile DeviceLogDao _deviceLogDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version. The two strings after the delegate are
    // identity hashes, which RoomOpenHelper compares with the value stored in room_master_table
    // when it opens the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types and NOT NULL flags here must match the TableInfo built in
        // validateMigration, or validation throws after a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `deviceLogData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serial_number` TEXT NOT NULL, `model` TEXT NOT NULL, `log_event_type` INTEGER NOT NULL, `event_time` INTEGER NOT NULL, `adjusted_event_time` INTEGER NOT NULL, `data` INTEGER NOT NULL, `sent_to_server` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash must equal the identity hash passed to RoomOpenHelper below. If one is
        // changed without the other, opening the database fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"38ac3a92d5bf8235f4f1236de47c35f7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only deviceLogData is dropped here, and room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `deviceLogData`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is checked for null before use, and the indexed loop calls each callback in
        // list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and invalidation tracking is started before the callbacks run, so a
        // callback that queries the database finds it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDeviceLogData = new HashMap<String, TableInfo.Column>(8);
        // The last Column argument is the position in the primary key: 1 for id, and 0 for every
        // column outside the key.
        _columnsDeviceLogData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDeviceLogData.put("serial_number", new TableInfo.Column("serial_number", "TEXT", true, 0));
        _columnsDeviceLogData.put("model", new TableInfo.Column("model", "TEXT", true, 0));
        _columnsDeviceLogData.put("log_event_type", new TableInfo.Column("log_event_type", "INTEGER", true, 0));
        _columnsDeviceLogData.put("event_time", new TableInfo.Column("event_time", "INTEGER", true, 0));
        _columnsDeviceLogData.put("adjusted_event_time", new TableInfo.Column("adjusted_event_time", "INTEGER", true, 0));
        _columnsDeviceLogData.put("data", new TableInfo.Column("data", "INTEGER", true, 0));
        _columnsDeviceLogData.put("sent_to_server", new TableInfo.Column("sent_to_server", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceLogData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceLogData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceLogData = new TableInfo("deviceLogData", _columnsDeviceLogData, _foreignKeysDeviceLogData, _indicesDeviceLogData);
        // Reads the schema actually present in the file. Any difference from the expected columns,
        // types, nullability, foreign keys or indices makes equals fail and the open throw.
        final TableInfo _existingDeviceLogData = TableInfo.read(_db, "deviceLogData");
        if (! _infoDeviceLogData.equals(_existingDeviceLogData)) {
          throw new IllegalStateException("Migration didn't properly handle deviceLogData(com.pax.app.data.database.entity.DeviceLogData).\n"
                  + " Expected:\n" + _infoDeviceLogData + "\n"
                  + " Found:\n" + _existingDeviceLogData);
        }
      }
    }, "38ac3a92d5bf8235f4f1236de47c35f7", "ae03c07020c5c4de4172c3ce8073bac8");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only deviceLogData is tracked, so observers are notified only when this table changes.
    return new InvalidationTracker(this, "deviceLogData");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM below are
    // blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction. endTransaction sits in finally, so the transaction is
      // closed even if the delete throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `deviceLogData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes the log back into the main file. The cursor is closed at once
      // because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DeviceLogDao getDeviceLogDao() {
    // Double-checked locking: the fast path takes no lock, and the second check under the lock
    // ensures that two threads racing past the first check still create only one DAO.
    if (_deviceLogDao != null) {
      return _deviceLogDao;
    } else {
      synchronized(this) {
        if(_deviceLogDao == null) {
          _deviceLogDao = new DeviceLogDaoImpl(this);
        }
        return _deviceLogDao;
      }
    }
  }
}
