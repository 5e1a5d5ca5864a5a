/*
 * Implements DeviceRecordDao over the deviceRecord table. Inserting, deleting and updating a whole
 * record go through the three prepared Room adapters. The single-field updates go through
 * execUpdate, and the four reads go through query, which maps rows to DeviceRecord and emits again
 * after every change to the table. bindAll fixes the 14-column order that both the insert and the
 * full update rely on. bindNullable decides, for each value, whether it is written as NULL, an
 * integer or text.
 */
package com.pax.app.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pax.app.data.api.dto.ClientPlatform;
import com.pax.app.data.database.Converters;
import com.pax.app.data.database.entity.DeviceRecord;

import io.reactivex.rxjava3.core.Flowable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Pair;

/**
 * DAO over the deviceRecord table, one row per device serial number.
 */
public final class DeviceRecordDaoImpl implements DeviceRecordDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<DeviceRecord> __insertionAdapterOfDeviceRecord;
  private final EntityDeletionOrUpdateAdapter<DeviceRecord> __deletionAdapterOfDeviceRecord;
  private final EntityDeletionOrUpdateAdapter<DeviceRecord> __updateAdapterOfDeviceRecord;

  /**
   * Same column order as the INSERT list, so bindAll fills positions 1 to 14 in both statements
   * and the WHERE key of the full update lands at 15.
   */
  private static final String COLUMNS = "`serial_number` = ?,`model` = ?,`name` = ?,`shell_color_value` = ?,`log_sync_offset` = ?,`last_log_read_index` = ?,`share_data` = ?,`peripheral_id` = ?,`fmp_gps_enabled` = ?,`last_known_location` = ?,`last_known_location_platform` = ?,`last_known_location_time` = ?,`last_connected` = ?,`last_synced` = ?";

  public DeviceRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceRecord = new EntityInsertionAdapter<DeviceRecord>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting serial number throw instead of overwriting, so an existing
        // device has to be changed through update.
        return "INSERT OR ABORT INTO `deviceRecord` (`serial_number`,`model`,`name`,`shell_color_value`,`log_sync_offset`,`last_log_read_index`,`share_data`,`peripheral_id`,`fmp_gps_enabled`,`last_known_location`,`last_known_location_platform`,`last_known_location_time`,`last_connected`,`last_synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceRecord value) {
        bindAll(stmt, value);
      }
    };
    this.__deletionAdapterOfDeviceRecord = new EntityDeletionOrUpdateAdapter<DeviceRecord>(__db) {
      @Override
      public String createQuery() {
        // Only the serial number is matched. The other fields of the record passed in are ignored.
        return "DELETE FROM `deviceRecord` WHERE `serial_number` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceRecord value) {
        stmt.bindString(1, value.getSerialNumber());
      }
    };
    this.__updateAdapterOfDeviceRecord = new EntityDeletionOrUpdateAdapter<DeviceRecord>(__db) {
      @Override
      public String createQuery() {
        // A constraint conflict throws. A serial that matches no row changes nothing and raises no
        // error.
        return "UPDATE OR ABORT `deviceRecord` SET " + COLUMNS + " WHERE `serial_number` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceRecord value) {
        bindAll(stmt, value);
        // Position 15 is the WHERE key. Position 1 writes the same serial, so the key column is
        // set to the value it already has.
        stmt.bindString(15, value.getSerialNumber());
      }
    };
  }

  /** Binds the 14 columns in table order; nullable columns are bound as NULL when absent. */
  private static void bindAll(SupportSQLiteStatement stmt, DeviceRecord value) {
    stmt.bindString(1, value.getSerialNumber());
    // The model is stored as its name text and read back with modelFromString.
    stmt.bindString(2, Converters.modelToName(value.getModel()));
    stmt.bindString(3, value.getName());
    stmt.bindLong(4, value.getShellColorValue());
    stmt.bindLong(5, value.getLogSyncOffset());
    stmt.bindLong(6, value.getLastLogReadIndex());
    // Booleans are stored as 0 or 1 and read back as "not equal to 0".
    stmt.bindLong(7, value.getShareData() ? 1 : 0);
    stmt.bindString(8, value.getPeripheralId());
    // A three-way mapping keeps an unknown setting apart from false: null becomes NULL, true
    // becomes 1L and false becomes 0L.
    bindNullable(stmt, 9, value.getFmpGpsEnabled() == null ? null : (value.getFmpGpsEnabled() ? 1L : 0L));
    bindNullable(stmt, 10, Converters.doublePairToText(value.getLastKnownLocation()));
    bindNullable(stmt, 11, Converters.connectionTypeToName(value.getLastKnownLocationPlatform()));
    // dateToMillis's result goes to bindNullable, so a Long millisecond value binds as an integer
    // and a null result binds NULL.
    bindNullable(stmt, 12, Converters.dateToMillis(value.getLastKnownLocationTime()));
    bindNullable(stmt, 13, Converters.dateToMillis(value.getLastConnected()));
    bindNullable(stmt, 14, Converters.dateToMillis(value.getLastSynced()));
  }

  /**
   * Only a Long binds as an integer. Any other non-null value, such as an Integer, is bound as its
   * toString() text, which is why callers pass 1L/0L rather than 1/0.
   */
  private static void bindNullable(SupportSQLiteStatement stmt, int index, Object value) {
    if (value == null) {
      stmt.bindNull(index);
    } else if (value instanceof Long) {
      stmt.bindLong(index, (Long) value);
    } else {
      stmt.bindString(index, value.toString());
    }
  }

  @Override
  public void insert(final DeviceRecord item) {
    // If the insert throws, for example on a duplicate serial, setTransactionSuccessful is skipped
    // and the transaction rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceRecord.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DeviceRecord item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A record whose serial number matches no row deletes nothing and raises no error.
      __deletionAdapterOfDeviceRecord.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DeviceRecord item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDeviceRecord.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /** Runs one UPDATE with its values bound as parameters; the serial number is the last one. */
  private void execUpdate(final String sql, final Object... args) {
    __db.assertNotSuspendingTransaction();
    // Each call compiles a new statement, which the finally block closes.
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    // Arguments fill placeholders 1 to n in order. For example, updateRange binds rangeStart to 1,
    // rangeEnd to 2 and the serial number to 3.
    for (int i = 0; i < args.length; i++) {
      bindNullable(_stmt, i + 1, args[i]);
    }
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded, so an unknown serial number goes unnoticed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // A failure to close is swallowed, so it never replaces an exception thrown by the update.
      try {
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }

  @Override
  public void updateLastSeen(String serialNumber, Date date) {
    // If dateToMillis returns null, bindNullable writes NULL into last_connected.
    execUpdate("UPDATE deviceRecord SET last_connected = ? WHERE serial_number = ?", Converters.dateToMillis(date), serialNumber);
  }

  @Override
  public void updateEnabled(String serialNumber, boolean enabled) {
    // The L suffix makes the value a Long, so bindNullable stores the integer 1 or 0 instead of
    // the text "1" or "0".
    execUpdate("UPDATE deviceRecord SET fmp_gps_enabled = ? WHERE serial_number = ?", enabled ? 1L : 0L, serialNumber);
  }

  @Override
  public void updateStatus(String serialNumber, ClientPlatform platform) {
    execUpdate("UPDATE deviceRecord SET last_known_location_platform = ? WHERE serial_number = ?", Converters.connectionTypeToName(platform), serialNumber);
  }

  @Override
  public void updateSyncDate(String serialNumber, Date timestamp) {
    execUpdate("UPDATE deviceRecord SET last_synced = ? WHERE serial_number = ?", Converters.dateToMillis(timestamp), serialNumber);
  }

  @Override
  public void updateLocation(String serialNumber, Pair<Double, Double> location) {
    execUpdate("UPDATE deviceRecord SET last_known_location = ? WHERE serial_number = ?", Converters.doublePairToText(location), serialNumber);
  }

  @Override
  public void updateRange(String serialNumber, long rangeStart, long rangeEnd) {
    // Both bounds are written in one statement and one transaction, so no reader sees only one of
    // them changed.
    execUpdate("UPDATE deviceRecord SET log_sync_offset = ?, last_log_read_index = ? WHERE serial_number = ?", rangeStart, rangeEnd, serialNumber);
  }

  @Override
  public void updateFlag(String serialNumber, boolean flag) {
    execUpdate("UPDATE deviceRecord SET share_data = ? WHERE serial_number = ?", flag ? 1L : 0L, serialNumber);
  }

  @Override
  public Flowable<List<DeviceRecord>> getAll() {
    // getAll and fetchAllDevices run the same query and return equivalent streams.
    return query("SELECT * FROM deviceRecord", null);
  }

  @Override
  public Flowable<List<DeviceRecord>> fetchAllDevices() {
    return query("SELECT * FROM deviceRecord", null);
  }

  @Override
  public Flowable<List<DeviceRecord>> getByKey(String key) {
    // getByKey and fetchDevice run the same filtered query.
    return query("SELECT * FROM deviceRecord WHERE serial_number = ?", key);
  }

  @Override
  public Flowable<List<DeviceRecord>> fetchDevice(String serialNumber) {
    return query("SELECT * FROM deviceRecord WHERE serial_number = ?", serialNumber);
  }

  /** Emits the matching rows now and again after every change to deviceRecord. */
  private Flowable<List<DeviceRecord>> query(final String sql, final String serialNumber) {
    // A null serialNumber selects the form with no arguments, used by the two all-device reads.
    // Otherwise the serial fills the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, serialNumber == null ? 0 : 1);
    if (serialNumber != null) {
      _statement.bindString(1, serialNumber);
    }
    // Emits on subscription and after every invalidation of deviceRecord, including the writes
    // made by execUpdate and the three adapters.
    return RxRoom.createFlowable(__db, false, new String[]{"deviceRecord"}, () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
        final int _cName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cShell = CursorUtil.getColumnIndexOrThrow(_cursor, "shell_color_value");
        final int _cOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "log_sync_offset");
        final int _cIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "last_log_read_index");
        final int _cShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share_data");
        final int _cPeripheral = CursorUtil.getColumnIndexOrThrow(_cursor, "peripheral_id");
        final int _cFmp = CursorUtil.getColumnIndexOrThrow(_cursor, "fmp_gps_enabled");
        final int _cLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "last_known_location");
        final int _cPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "last_known_location_platform");
        final int _cLocationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_known_location_time");
        final int _cConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "last_connected");
        final int _cSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
        // An empty table, or an unknown serial number, emits an empty list.
        final List<DeviceRecord> _result = new ArrayList<>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          // Nullable columns are checked with isNull first, so SQL NULL becomes null instead of 0
          // or false. For example, fmp_gps_enabled NULL maps to null, 0 to false and 1 to true.
          _result.add(new DeviceRecord(
              _cursor.getString(_cSerial),
              Converters.modelFromString(_cursor.getString(_cModel)),
              _cursor.getString(_cName),
              _cursor.getInt(_cShell),
              _cursor.getLong(_cOffset),
              _cursor.getLong(_cIndex),
              _cursor.getInt(_cShare) != 0,
              _cursor.getString(_cPeripheral),
              _cursor.isNull(_cFmp) ? null : _cursor.getInt(_cFmp) != 0,
              Converters.textToIntPair(_cursor.isNull(_cLocation) ? null : _cursor.getString(_cLocation)),
              Converters.connectionTypeFromString(_cursor.isNull(_cPlatform) ? null : _cursor.getString(_cPlatform)),
              Converters.millisToDate(_cursor.isNull(_cLocationTime) ? null : _cursor.getLong(_cLocationTime)),
              Converters.millisToDate(_cursor.isNull(_cConnected) ? null : _cursor.getLong(_cConnected)),
              Converters.millisToDate(_cursor.isNull(_cSynced) ? null : _cursor.getLong(_cSynced))));
        }
        return _result;
      } finally {
        // The cursor is closed even when a converter throws while a row is being mapped.
        _cursor.close();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return java.util.Collections.emptyList();
  }
}
