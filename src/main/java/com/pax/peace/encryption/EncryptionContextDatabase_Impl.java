/*
 * Builds the Room database that holds encryptionContextData at schema version 1. The open helper
 * creates the table, checks on open that the on-disk table matches the expected columns, and
 * forwards lifecycle events to registered callbacks. A single DAO is created lazily and shared,
 * and clearAllTables wipes the table inside a transaction.
 */
package com.pax.peace.encryption;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EncryptionContextDatabase_Impl extends EncryptionContextDatabase {
  /**
   * Marked volatile so that a DAO published by one thread is seen fully built by threads that read
   * it outside the lock.
   */
  private volatile EncryptionContextDao _encryptionContextDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two hash strings passed to RoomOpenHelper are compared with the identity stored in the
    // file, which lets it detect a database whose schema differs from this one.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
              // Nullability here must agree with onValidateSchema and with the nulls the DAO
              // binds; only peripheral_id and peripheral_nonce accept NULL.
              _db.execSQL("CREATE TABLE IF NOT EXISTS `encryptionContextData` (`deviceSerialNumber` TEXT NOT NULL, `key` BLOB NOT NULL, `peripheral_id` BLOB, `peripheral_nonce` BLOB, `central_id` BLOB NOT NULL, `central_nonce` BLOB NOT NULL, `encryptedServiceUUID` TEXT NOT NULL, PRIMARY KEY(`deviceSerialNumber`))");
              _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
              // Records this schema's identity hash in the master table so that later opens can
              // compare against it.
              _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9a573dbae98723de9d07539c74f1988c')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
              // Used for destructive migration: the table is dropped and each registered callback
              // is told through onDestructiveMigration.
              _db.execSQL("DROP TABLE IF EXISTS `encryptionContextData`");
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
              // mDatabase is set before the invalidation tracker is initialised and before
              // callbacks run, because both use the open database.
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
              // Removes any FTS sync triggers before a migration runs; this schema declares no FTS
              // tables.
              DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
              // Expected shape of the table; in each Column the arguments are name, type affinity,
              // not-null flag, primary-key position (1 only for deviceSerialNumber), default value
              // and creation source.
              final HashMap<String, TableInfo.Column> _columnsEncryptionContextData = new HashMap<String, TableInfo.Column>(7);
              _columnsEncryptionContextData.put("deviceSerialNumber", new TableInfo.Column("deviceSerialNumber", "TEXT", true, 1, null, 1));
              _columnsEncryptionContextData.put("key", new TableInfo.Column("key", "BLOB", true, 0, null, 1));
              _columnsEncryptionContextData.put("peripheral_id", new TableInfo.Column("peripheral_id", "BLOB", false, 0, null, 1));
              _columnsEncryptionContextData.put("peripheral_nonce", new TableInfo.Column("peripheral_nonce", "BLOB", false, 0, null, 1));
              _columnsEncryptionContextData.put("central_id", new TableInfo.Column("central_id", "BLOB", true, 0, null, 1));
              _columnsEncryptionContextData.put("central_nonce", new TableInfo.Column("central_nonce", "BLOB", true, 0, null, 1));
              _columnsEncryptionContextData.put("encryptedServiceUUID", new TableInfo.Column("encryptedServiceUUID", "TEXT", true, 0, null, 1));
              final HashSet<TableInfo.ForeignKey> _foreignKeysEncryptionContextData = new HashSet<TableInfo.ForeignKey>(0);
              final HashSet<TableInfo.Index> _indicesEncryptionContextData = new HashSet<TableInfo.Index>(0);
              final TableInfo _infoEncryptionContextData = new TableInfo("encryptionContextData", _columnsEncryptionContextData, _foreignKeysEncryptionContextData, _indicesEncryptionContextData);
              // Reads the actual table from disk; any difference in columns, foreign keys or
              // indices returns a failed result carrying both descriptions, and the open does not
              // proceed.
              final TableInfo _existingEncryptionContextData = TableInfo.read(_db, "encryptionContextData");
              if (! _infoEncryptionContextData.equals(_existingEncryptionContextData)) {
                return new RoomOpenHelper.ValidationResult(false, "encryptionContextData(com.pax.peace.encryption.EncryptionContextData).\n"
                        + " Expected:\n" + _infoEncryptionContextData + "\n"
                        + " Found:\n" + _existingEncryptionContextData);
              }
              return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9a573dbae98723de9d07539c74f1988c", "e5c5892c656386dbd1afdce571f140ec"))
        .build());
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete below is blocking.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // endTransaction in finally commits only when setTransactionSuccessful was reached, so a
      // failed delete leaves the rows in place.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `encryptionContextData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Registers the one table so that observers are notified when it changes; there are no shadow
    // or view tables.
    return new InvalidationTracker(this, _shadowTablesMap,_viewTables, "encryptionContextData");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converters it requires, which is the empty list from
    // getRequiredConverters.
    _typeConvertersMap.put(EncryptionContextDao.class, EncryptionContextDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked locking: the unsynchronized read returns an existing DAO cheaply, and the
   * second check inside the lock stops two threads from each creating one.
   */
  @Override
  public EncryptionContextDao encryptionContextDao() {
    if (_encryptionContextDao != null) {
      return _encryptionContextDao;
    } else {
      synchronized(this) {
        if(_encryptionContextDao == null) {
          _encryptionContextDao = new EncryptionContextDao_Impl(this);
        }
        return _encryptionContextDao;
      }
    }
  }
}
