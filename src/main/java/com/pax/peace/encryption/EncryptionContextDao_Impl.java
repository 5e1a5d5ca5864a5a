/*
 * Stores one encryption-context record per device serial number in the encryptionContextData table
 * and reads records back through a RoomDatabase. The constructor builds one insertion adapter and
 * four reusable update/delete statements. Each write method binds its arguments, runs inside a
 * transaction on the shared __db, and then releases its statement. The three finders build a fresh
 * query per call, map each cursor row into an EncryptionContextData by column name, and close the
 * cursor and release the query in finally. The service UUID is stored as text: it goes through
 * UuidConverter.format on the way in and UuidConverter.parse on the way out.
 */
package com.pax.peace.encryption;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class EncryptionContextDao_Impl implements EncryptionContextDao {
  /**
   * Database that every statement and query here runs against; its transactions wrap each write.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EncryptionContextData> __insertionAdapterOfEncryptionContextData;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands out that same statement through
   * acquire, so every caller must release it before the next caller can reuse it.
   */
  private final SharedSQLiteStatement __updateAdapterOfUpdatePeripheralNonce;

  private final SharedSQLiteStatement __updateAdapterOfUpdateCentralNonce;

  private final SharedSQLiteStatement __updateAdapterOfUpdatePeripheralId;

  private final SharedSQLiteStatement __updateAdapterOfDelete;

  public EncryptionContextDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the INSERT fixes the bind indexes below: 1 serial number, 2 key, 3
    // peripheral id, 4 peripheral nonce, 5 central id, 6 central nonce, 7 service UUID text.
    this.__insertionAdapterOfEncryptionContextData = new EntityInsertionAdapter<EncryptionContextData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a second insert with an existing deviceSerialNumber, which is the
        // primary key, deletes the old row and writes the new one, so insert also works as a full
        // overwrite.
        return "INSERT OR REPLACE INTO `encryptionContextData` (`deviceSerialNumber`,`key`,`peripheral_id`,`peripheral_nonce`,`central_id`,`central_nonce`,`encryptedServiceUUID`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EncryptionContextData value) {
        // Nulls are bound explicitly, but the table declares every column except peripheral_id and
        // peripheral_nonce NOT NULL. A null in any of the other five fields therefore makes the
        // insert throw a constraint error.
        if (value.getDeviceSerialNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDeviceSerialNumber());
        }
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.getKey());
        }
        if (value.getPeripheralId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.getPeripheralId());
        }
        if (value.getPeripheralNonce() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.getPeripheralNonce());
        }
        if (value.getCentralId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.getCentralId());
        }
        if (value.getCentralNonce() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.getCentralNonce());
        }
        final String _tmp;
        // The UUID is turned into text before binding, so findByServiceUUID must format its
        // argument the same way to match.
        _tmp = UuidConverter.format(value.getEncryptedServiceUUID());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
      }
    };
    this.__updateAdapterOfUpdatePeripheralNonce = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows are addressed by serial number; a serial with no stored row updates nothing and
        // raises no error.
        final String _query = "UPDATE encryptionContextData SET peripheral_nonce = ? WHERE deviceSerialNumber = ?";
        return _query;
      }
    };
    this.__updateAdapterOfUpdateCentralNonce = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE encryptionContextData SET central_nonce = ? WHERE deviceSerialNumber = ?";
        return _query;
      }
    };
    this.__updateAdapterOfUpdatePeripheralId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE encryptionContextData SET peripheral_id = ? WHERE deviceSerialNumber = ?";
        return _query;
      }
    };
    this.__updateAdapterOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM encryptionContextData WHERE deviceSerialNumber = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction; endTransaction in finally commits only if
   * setTransactionSuccessful was reached, so an exception rolls the insert back.
   */
  @Override
  public void insert(final EncryptionContextData encryptionContext) {
    // Fails fast when called from inside a suspending Room transaction, where this blocking path
    // must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEncryptionContextData.insert(encryptionContext);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Replaces only the peripheral nonce of the row for deviceSerialNumber and leaves the other
   * columns untouched; the affected-row count from executeUpdateDelete is not used.
   */
  @Override
  public void updatePeripheralNonce(final byte[] peripheralNonce, final String deviceSerialNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateAdapterOfUpdatePeripheralNonce.acquire();
    // Index 1 is the SET value and index 2 the WHERE value, matching the order of the ? marks in
    // the UPDATE.
    int _argIndex = 1;
    if (peripheralNonce == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, peripheralNonce);
    }
    _argIndex = 2;
    // A null serial binds NULL, and because deviceSerialNumber = NULL is never true in SQL, no row
    // changes.
    if (deviceSerialNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceSerialNumber);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in finally after endTransaction, so the shared statement goes back for reuse
      // even when the update throws.
      __updateAdapterOfUpdatePeripheralNonce.release(_stmt);
    }
  }

  /**
   * Same flow as updatePeripheralNonce but writes central_nonce; because that column is NOT NULL,
   * passing a null nonce for an existing row throws a constraint error.
   */
  @Override
  public void updateCentralNonce(final byte[] centralNonce, final String deviceSerialNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateAdapterOfUpdateCentralNonce.acquire();
    int _argIndex = 1;
    if (centralNonce == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, centralNonce);
    }
    _argIndex = 2;
    if (deviceSerialNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceSerialNumber);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateAdapterOfUpdateCentralNonce.release(_stmt);
    }
  }

  /**
   * Same flow for peripheral_id, which is nullable, so passing null clears the stored id.
   */
  @Override
  public void updatePeripheralId(final byte[] peripheralId, final String deviceSerialNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateAdapterOfUpdatePeripheralId.acquire();
    int _argIndex = 1;
    if (peripheralId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, peripheralId);
    }
    _argIndex = 2;
    if (deviceSerialNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceSerialNumber);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateAdapterOfUpdatePeripheralId.release(_stmt);
    }
  }

  /**
   * Removes the row for the serial number; deleting a serial that is not stored affects no rows
   * and does not throw.
   */
  @Override
  public void delete(final String deviceSerialNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateAdapterOfDelete.acquire();
    int _argIndex = 1;
    if (deviceSerialNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceSerialNumber);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateAdapterOfDelete.release(_stmt);
    }
  }

  /**
   * Returns the row for the serial number, or null when none matches; because the serial is the
   * primary key, at most one row can match.
   */
  @Override
  public EncryptionContextData findBySerialNumber(final String deviceSerialNumber) {
    final String _sql = "SELECT * from encryptionContextData where deviceSerialNumber = ? LIMIT 1";
    // Query objects come from a shared pool keyed by argument count (1 here) and must be released,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceSerialNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceSerialNumber);
    }
    __db.assertNotSuspendingTransaction();
    // Passing false skips copying the cursor into memory, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading and throw if the table lacks a
      // column, so renaming a column means changing these strings.
      final int _cursorIndexOfDeviceSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSerialNumber");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfPeripheralId = CursorUtil.getColumnIndexOrThrow(_cursor, "peripheral_id");
      final int _cursorIndexOfPeripheralNonce = CursorUtil.getColumnIndexOrThrow(_cursor, "peripheral_nonce");
      final int _cursorIndexOfCentralId = CursorUtil.getColumnIndexOrThrow(_cursor, "central_id");
      final int _cursorIndexOfCentralNonce = CursorUtil.getColumnIndexOrThrow(_cursor, "central_nonce");
      final int _cursorIndexOfEncryptedServiceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptedServiceUUID");
      final EncryptionContextData _result;
      // moveToFirst returns false on an empty result, which is how a missing serial turns into a
      // null return.
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceSerialNumber;
        // Each column is checked with isNull first, so an SQL NULL becomes a Java null instead of
        // an empty value.
        if (_cursor.isNull(_cursorIndexOfDeviceSerialNumber)) {
          _tmpDeviceSerialNumber = null;
        } else {
          _tmpDeviceSerialNumber = _cursor.getString(_cursorIndexOfDeviceSerialNumber);
        }
        final byte[] _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getBlob(_cursorIndexOfKey);
        }
        final byte[] _tmpPeripheralId;
        if (_cursor.isNull(_cursorIndexOfPeripheralId)) {
          _tmpPeripheralId = null;
        } else {
          _tmpPeripheralId = _cursor.getBlob(_cursorIndexOfPeripheralId);
        }
        final byte[] _tmpPeripheralNonce;
        if (_cursor.isNull(_cursorIndexOfPeripheralNonce)) {
          _tmpPeripheralNonce = null;
        } else {
          _tmpPeripheralNonce = _cursor.getBlob(_cursorIndexOfPeripheralNonce);
        }
        final byte[] _tmpCentralId;
        if (_cursor.isNull(_cursorIndexOfCentralId)) {
          _tmpCentralId = null;
        } else {
          _tmpCentralId = _cursor.getBlob(_cursorIndexOfCentralId);
        }
        final byte[] _tmpCentralNonce;
        if (_cursor.isNull(_cursorIndexOfCentralNonce)) {
          _tmpCentralNonce = null;
        } else {
          _tmpCentralNonce = _cursor.getBlob(_cursorIndexOfCentralNonce);
        }
        final UUID _tmpEncryptedServiceUUID;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfEncryptedServiceUUID)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfEncryptedServiceUUID);
        }
        // Stored text is read back through UuidConverter.parse, mirroring the format call used
        // when writing.
        _tmpEncryptedServiceUUID = UuidConverter.parse(_tmp);
        _result = new EncryptionContextData(_tmpDeviceSerialNumber,_tmpKey,_tmpPeripheralId,_tmpPeripheralNonce,_tmpCentralId,_tmpCentralNonce,_tmpEncryptedServiceUUID);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor closes before the query goes back to the pool, and both happen even if mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up by service UUID instead of serial. The schema does not make the UUID unique, so when
   * several rows share it, LIMIT 1 returns whichever row SQLite yields first.
   */
  @Override
  public EncryptionContextData findByServiceUUID(final UUID encryptedServiceUUID) {
    final String _sql = "SELECT * from encryptionContextData where encryptedServiceUUID = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    // The argument is formatted exactly as insert formats it, so a match depends on both sides
    // producing the same text; a null result binds NULL and finds nothing.
    _tmp = UuidConverter.format(encryptedServiceUUID);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSerialNumber");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfPeripheralId = CursorUtil.getColumnIndexOrThrow(_cursor, "peripheral_id");
      final int _cursorIndexOfPeripheralNonce = CursorUtil.getColumnIndexOrThrow(_cursor, "peripheral_nonce");
      final int _cursorIndexOfCentralId = CursorUtil.getColumnIndexOrThrow(_cursor, "central_id");
      final int _cursorIndexOfCentralNonce = CursorUtil.getColumnIndexOrThrow(_cursor, "central_nonce");
      final int _cursorIndexOfEncryptedServiceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptedServiceUUID");
      final EncryptionContextData _result;
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceSerialNumber;
        if (_cursor.isNull(_cursorIndexOfDeviceSerialNumber)) {
          _tmpDeviceSerialNumber = null;
        } else {
          _tmpDeviceSerialNumber = _cursor.getString(_cursorIndexOfDeviceSerialNumber);
        }
        final byte[] _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getBlob(_cursorIndexOfKey);
        }
        final byte[] _tmpPeripheralId;
        if (_cursor.isNull(_cursorIndexOfPeripheralId)) {
          _tmpPeripheralId = null;
        } else {
          _tmpPeripheralId = _cursor.getBlob(_cursorIndexOfPeripheralId);
        }
        final byte[] _tmpPeripheralNonce;
        if (_cursor.isNull(_cursorIndexOfPeripheralNonce)) {
          _tmpPeripheralNonce = null;
        } else {
          _tmpPeripheralNonce = _cursor.getBlob(_cursorIndexOfPeripheralNonce);
        }
        final byte[] _tmpCentralId;
        if (_cursor.isNull(_cursorIndexOfCentralId)) {
          _tmpCentralId = null;
        } else {
          _tmpCentralId = _cursor.getBlob(_cursorIndexOfCentralId);
        }
        final byte[] _tmpCentralNonce;
        if (_cursor.isNull(_cursorIndexOfCentralNonce)) {
          _tmpCentralNonce = null;
        } else {
          _tmpCentralNonce = _cursor.getBlob(_cursorIndexOfCentralNonce);
        }
        final UUID _tmpEncryptedServiceUUID;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEncryptedServiceUUID)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfEncryptedServiceUUID);
        }
        _tmpEncryptedServiceUUID = UuidConverter.parse(_tmp_1);
        _result = new EncryptionContextData(_tmpDeviceSerialNumber,_tmpKey,_tmpPeripheralId,_tmpPeripheralNonce,_tmpCentralId,_tmpCentralNonce,_tmpEncryptedServiceUUID);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every stored record in cursor order; an empty table gives an empty list, never null.
   */
  @Override
  public List<EncryptionContextData> getAll() {
    final String _sql = "SELECT * from encryptionContextData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSerialNumber");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfPeripheralId = CursorUtil.getColumnIndexOrThrow(_cursor, "peripheral_id");
      final int _cursorIndexOfPeripheralNonce = CursorUtil.getColumnIndexOrThrow(_cursor, "peripheral_nonce");
      final int _cursorIndexOfCentralId = CursorUtil.getColumnIndexOrThrow(_cursor, "central_id");
      final int _cursorIndexOfCentralNonce = CursorUtil.getColumnIndexOrThrow(_cursor, "central_nonce");
      final int _cursorIndexOfEncryptedServiceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptedServiceUUID");
      // The list is presized to the row count so that adding each row does not have to grow the
      // array.
      final List<EncryptionContextData> _result = new ArrayList<EncryptionContextData>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once and is skipped
      // entirely when there are none.
      while(_cursor.moveToNext()) {
        final EncryptionContextData _item;
        final String _tmpDeviceSerialNumber;
        if (_cursor.isNull(_cursorIndexOfDeviceSerialNumber)) {
          _tmpDeviceSerialNumber = null;
        } else {
          _tmpDeviceSerialNumber = _cursor.getString(_cursorIndexOfDeviceSerialNumber);
        }
        final byte[] _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getBlob(_cursorIndexOfKey);
        }
        final byte[] _tmpPeripheralId;
        if (_cursor.isNull(_cursorIndexOfPeripheralId)) {
          _tmpPeripheralId = null;
        } else {
          _tmpPeripheralId = _cursor.getBlob(_cursorIndexOfPeripheralId);
        }
        final byte[] _tmpPeripheralNonce;
        if (_cursor.isNull(_cursorIndexOfPeripheralNonce)) {
          _tmpPeripheralNonce = null;
        } else {
          _tmpPeripheralNonce = _cursor.getBlob(_cursorIndexOfPeripheralNonce);
        }
        final byte[] _tmpCentralId;
        if (_cursor.isNull(_cursorIndexOfCentralId)) {
          _tmpCentralId = null;
        } else {
          _tmpCentralId = _cursor.getBlob(_cursorIndexOfCentralId);
        }
        final byte[] _tmpCentralNonce;
        if (_cursor.isNull(_cursorIndexOfCentralNonce)) {
          _tmpCentralNonce = null;
        } else {
          _tmpCentralNonce = _cursor.getBlob(_cursorIndexOfCentralNonce);
        }
        final UUID _tmpEncryptedServiceUUID;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfEncryptedServiceUUID)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfEncryptedServiceUUID);
        }
        _tmpEncryptedServiceUUID = UuidConverter.parse(_tmp);
        _item = new EncryptionContextData(_tmpDeviceSerialNumber,_tmpKey,_tmpPeripheralId,_tmpPeripheralNonce,_tmpCentralId,_tmpCentralNonce,_tmpEncryptedServiceUUID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The empty list tells the database that no type-converter instances need to be supplied for
   * this DAO; UuidConverter is called statically instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
