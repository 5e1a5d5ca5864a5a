/*
 * Stores and reads device records in the knownDeviceData table through Room on SQLite. The
 * constructor builds one insertion adapter and three reusable delete statements. Each write opens
 * a transaction, runs its statement and ends the transaction in a finally block, so a failure
 * rolls the write back. Reads bind their argument first and hand a query to RxRoom, whose Flowable
 * re-runs the callback whenever knownDeviceData changes and maps each row into a KnownDeviceData
 * through the static Converters helpers. insert and deleteById run at once on the caller's thread,
 * while deleteAllExcept and deleteAll wait until their Completable is subscribed.
 */
package com.pax.app.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pax.app.data.database.Converters;
import com.pax.app.data.database.entity.KnownDeviceData;
import com.pax.peace.models.AnimationType;
import com.pax.peace.models.DevicePreset;
import com.pax.peace.models.DeviceStatus;
import com.pax.peace.models.FirmwareVersion;
import com.pax.peace.models.Model;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KnownDeviceDaoImpl implements KnownDeviceDao {
  // Shared by the adapter, the statements and both queries below; every transaction, cursor query
  // and table-change notification here goes through this one database.
  private final RoomDatabase database;

  // Compiles the INSERT OR REPLACE text from createQuery; each insert call fills the placeholders
  // through bind and executes the statement.
  private final EntityInsertionAdapter<KnownDeviceData> insertionAdapter;


  // A SharedSQLiteStatement hands out one reusable compiled statement through acquire, and each
  // caller must release it afterwards so later calls can reuse it instead of compiling another;
  // this one serves deleteById.
  private final SharedSQLiteStatement deleteBySerialStatement;

  // Serves deleteAllExcept.
  private final SharedSQLiteStatement deleteAllExceptStatement;

  // Serves deleteAll and takes no arguments.
  private final SharedSQLiteStatement deleteAllStatement;

  public KnownDeviceDaoImpl(final RoomDatabase database) {
    this.database = database;
    // INSERT OR REPLACE deletes any row that conflicts on a unique key and writes the new values
    // in its place, so inserting the same device twice leaves one row holding the later values.
    this.insertionAdapter = new EntityInsertionAdapter<KnownDeviceData>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `knownDeviceData` (`serialNumber`,`model`,`shell_color_value`,`firmware_version`,`raw_temperature`,`locked`,`brightness`,`selected_color_value`,`battery_level`,`name`,`game_mode`,`dynamic_mode`,`haptics`,`heating_state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder positions follow the column list in createQuery: 1 is serialNumber, 9 is
      // battery_level filled from getPeripheralBatteryLevel and 14 is heating_state. Adding or
      // moving a column means renumbering both places together, because a shifted index writes a
      // value into the wrong column without any error.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final KnownDeviceData entity) {
        // Every nullable field takes the same route: null binds SQL NULL, and any other value
        // binds as text or as an integer.
        if (entity.getSerialNumber() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSerialNumber());
        }
        final String _tmp;
        // Model and firmware version are stored as text produced by Converters. If a converter
        // returns null, the column is written as NULL.
        _tmp = Converters.modelToName(entity.getModel());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        if (entity.getShellColorValue() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getShellColorValue());
        }
        final String _tmp_1;
        _tmp_1 = Converters.firmwareVersionToString(entity.getFirmwareVersion());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        if (entity.getRawTemperature() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getRawTemperature());
        }
        final Integer _tmp_2;
        // The Boolean is stored as an integer: true becomes 1, false becomes 0 and null stays
        // NULL.
        if (entity.getLocked() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = entity.getLocked() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_2);
        }
        if (entity.getBrightness() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getBrightness());
        }
        if (entity.getSelectedColorValue() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getSelectedColorValue());
        }
        if (entity.getPeripheralBatteryLevel() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getPeripheralBatteryLevel());
        }
        if (entity.getName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getName());
        }
        final Integer _tmp_3;
        // Game mode, dynamic mode and heating state are stored as integers through the Converters
        // methods named here. The read path must call the matching from-methods, or these values
        // will not come back unchanged.
        _tmp_3 = Converters.deviceStateToInteger(entity.getGameMode());
        if (_tmp_3 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_3);
        }
        final Integer _tmp_4;
        _tmp_4 = Converters.headerToInteger(entity.getDynamicMode());
        if (_tmp_4 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_4);
        }
        if (entity.getHapticsAmplitude() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getHapticsAmplitude());
        }
        final Integer _tmp_5;
        _tmp_5 = Converters.colorToInteger(entity.getHeatingState());
        if (_tmp_5 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_5);
        }
      }
    };
    // The deletion adapter is created but never kept.
    new EntityDeletionOrUpdateAdapter<KnownDeviceData>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `knownDeviceData` WHERE `serialNumber` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final KnownDeviceData entity) {
        if (entity.getSerialNumber() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSerialNumber());
        }
      }
    };
    // Removes rows whose serialNumber equals the bound argument.
    this.deleteBySerialStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM knownDeviceData WHERE serialNumber = ?";
        return _query;
      }
    };
    // Removes every row whose serialNumber differs from the bound argument. Under SQL comparison
    // rules a row with a NULL serialNumber never satisfies !=, so such rows are kept.
    this.deleteAllExceptStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM knownDeviceData WHERE serialNumber != ?";
        return _query;
      }
    };
    // Removes every row in the table.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM knownDeviceData";
        return _query;
      }
    };
  }

  @Override
  public void insert(final KnownDeviceData address) {
    // Room's guard against running this blocking call inside a suspending transaction. The insert
    // then runs synchronously on the calling thread.
    database.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    database.beginTransaction();
    try {
      insertionAdapter.insert(address);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Completable deleteAllExcept(final String serialNumber) {
    // The work is deferred: nothing is deleted until the Completable is subscribed, and each new
    // subscription runs the delete again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteAllExceptStatement.acquire();
        // A null argument turns the condition into serialNumber != NULL, which SQL never treats as
        // true, so a null argument deletes nothing.
        if (serialNumber == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, serialNumber);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          // The release comes after endTransaction and sits in the finally block, so the shared
          // statement is returned even when the delete throws.
          deleteAllExceptStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<List<KnownDeviceData>> getByOwner(final String serialNumber) {
    // LIMIT 1 caps the emitted list at one element. An unknown serial, or a null one, which
    // matches nothing under = NULL, yields an empty list rather than an error.
    final String _sql = "SELECT * from knownDeviceData where serialNumber = ? LIMIT 1";
    // Takes a query from Room's pool with one argument slot. It is bound once here, and every
    // re-run of the callback below reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serialNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serialNumber);
    }
    // The Flowable queries when subscribed and again after each change to knownDeviceData. The
    // false argument means the read is not wrapped in a transaction.
    return RxRoom.createFlowable(database, false, new String[]{"knownDeviceData"}, new Callable<List<KnownDeviceData>>() {
      @Override
      public List<KnownDeviceData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name, so a column missing from the table throws here on the
          // first emission instead of yielding misread data.
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfShellColorValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shell_color_value");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
          final int _cursorIndexOfRawTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "raw_temperature");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
          final int _cursorIndexOfSelectedColorValue = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_color_value");
          final int _cursorIndexOfPeripheralBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_level");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfGameMode = CursorUtil.getColumnIndexOrThrow(_cursor, "game_mode");
          final int _cursorIndexOfDynamicMode = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamic_mode");
          final int _cursorIndexOfHapticsAmplitude = CursorUtil.getColumnIndexOrThrow(_cursor, "haptics");
          final int _cursorIndexOfHeatingState = CursorUtil.getColumnIndexOrThrow(_cursor, "heating_state");
          // Sized to the row count, which is zero or one under LIMIT 1.
          final List<KnownDeviceData> _result = new ArrayList<KnownDeviceData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpSerialNumber;
            // Each column is checked for NULL before it is read, because every field of the entity
            // is handed over as a boxed or nullable value.
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Model _tmpmodel;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfModel);
            }
            // The stored text, or null, goes through modelFromString. Whatever that method returns
            // for unknown text is what the entity receives.
            _tmpmodel = Converters.modelFromString(_tmp);
            final Integer _tmpShellColorValue;
            if (_cursor.isNull(_cursorIndexOfShellColorValue)) {
              _tmpShellColorValue = null;
            } else {
              _tmpShellColorValue = _cursor.getInt(_cursorIndexOfShellColorValue);
            }
            final FirmwareVersion _tmpfirmwareVersion;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfFirmwareVersion);
            }
            _tmpfirmwareVersion = Converters.textToFirmwareVersion(_tmp_1);
            final Integer _tmpRawTemperature;
            if (_cursor.isNull(_cursorIndexOfRawTemperature)) {
              _tmpRawTemperature = null;
            } else {
              _tmpRawTemperature = _cursor.getInt(_cursorIndexOfRawTemperature);
            }
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLocked)) {
              _tmp_2 = null;
            } else {
              // Any nonzero stored value reads as true. For example, a stored 2 becomes true, and
              // saving the entity back writes 1.
              _tmp_2 = _cursor.getInt(_cursorIndexOfLocked);
            }
            final Boolean _tmpLocked;
            if (_tmp_2 == null) {
              _tmpLocked = null;
            } else {
              _tmpLocked = _tmp_2 != 0;
            }
            final Integer _tmpBrightness;
            if (_cursor.isNull(_cursorIndexOfBrightness)) {
              _tmpBrightness = null;
            } else {
              _tmpBrightness = _cursor.getInt(_cursorIndexOfBrightness);
            }
            final Integer _tmpSelectedColorValue;
            if (_cursor.isNull(_cursorIndexOfSelectedColorValue)) {
              _tmpSelectedColorValue = null;
            } else {
              _tmpSelectedColorValue = _cursor.getInt(_cursorIndexOfSelectedColorValue);
            }
            final Integer _tmpPeripheralBatteryLevel;
            if (_cursor.isNull(_cursorIndexOfPeripheralBatteryLevel)) {
              _tmpPeripheralBatteryLevel = null;
            } else {
              _tmpPeripheralBatteryLevel = _cursor.getInt(_cursorIndexOfPeripheralBatteryLevel);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final AnimationType _tmpGameMode;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfGameMode)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfGameMode);
            }
            _tmpGameMode = Converters.deviceStateFromInteger(_tmp_3);
            final DevicePreset _tmpDynamicMode;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDynamicMode)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfDynamicMode);
            }
            _tmpDynamicMode = Converters.headerFromCode(_tmp_4);
            final Integer _tmpHapticsAmplitude;
            if (_cursor.isNull(_cursorIndexOfHapticsAmplitude)) {
              _tmpHapticsAmplitude = null;
            } else {
              _tmpHapticsAmplitude = _cursor.getInt(_cursorIndexOfHapticsAmplitude);
            }
            final DeviceStatus _tmpHeatingState;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfHeatingState)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfHeatingState);
            }
            _tmpHeatingState = Converters.colorFromInteger(_tmp_5);
            // The arguments follow the constructor's order, not the cursor's. Several arguments
            // share a type, so passing them out of order would compile and silently swap fields.
            _result.add(new KnownDeviceData(_tmpSerialNumber,_tmpmodel,_tmpShellColorValue,_tmpfirmwareVersion,_tmpRawTemperature,_tmpLocked,_tmpBrightness,_tmpSelectedColorValue,_tmpPeripheralBatteryLevel,_tmpName,_tmpGameMode,_tmpDynamicMode,_tmpHapticsAmplitude,_tmpHeatingState));
          }
          return _result;
        } finally {
          // The cursor is closed in the finally block, so it is freed even if a converter throws.
          _cursor.close();
        }
      }

      // The pooled query goes back to the pool only when this callback is finalized by the garbage
      // collector. Releasing it earlier would break every later re-emission, since each one needs
      // the bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteById(final String serialNumber) {
    // Runs synchronously. Deleting a serial number that is absent changes no rows and raises no
    // error.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteBySerialStatement.acquire();
    // A null serial binds NULL, and under SQL comparison rules that deletes nothing.
    if (serialNumber == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, serialNumber);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteBySerialStatement.release(_stmt);
    }
  }

  @Override
  public Completable deleteAll() {
    // Deferred like deleteAllExcept, and repeated on each subscription. Emptying an already empty
    // table completes normally.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<List<KnownDeviceData>> getAll() {
    // Uses the same row mapping as getByOwner but has no filter or limit. With no ORDER BY, rows
    // arrive in whatever order SQLite returns them.
    final String _sql = "SELECT * from knownDeviceData";
    // Zero argument slots, because this query binds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each emission is a new list holding one entity per stored row. An empty table emits an empty
    // list.
    return RxRoom.createFlowable(database, false, new String[]{"knownDeviceData"}, new Callable<List<KnownDeviceData>>() {
      @Override
      public List<KnownDeviceData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfShellColorValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shell_color_value");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
          final int _cursorIndexOfRawTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "raw_temperature");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
          final int _cursorIndexOfSelectedColorValue = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_color_value");
          final int _cursorIndexOfPeripheralBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_level");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfGameMode = CursorUtil.getColumnIndexOrThrow(_cursor, "game_mode");
          final int _cursorIndexOfDynamicMode = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamic_mode");
          final int _cursorIndexOfHapticsAmplitude = CursorUtil.getColumnIndexOrThrow(_cursor, "haptics");
          final int _cursorIndexOfHeatingState = CursorUtil.getColumnIndexOrThrow(_cursor, "heating_state");
          final List<KnownDeviceData> _result = new ArrayList<KnownDeviceData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Model _tmpmodel;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfModel);
            }
            _tmpmodel = Converters.modelFromString(_tmp);
            final Integer _tmpShellColorValue;
            if (_cursor.isNull(_cursorIndexOfShellColorValue)) {
              _tmpShellColorValue = null;
            } else {
              _tmpShellColorValue = _cursor.getInt(_cursorIndexOfShellColorValue);
            }
            final FirmwareVersion _tmpfirmwareVersion;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfFirmwareVersion);
            }
            _tmpfirmwareVersion = Converters.textToFirmwareVersion(_tmp_1);
            final Integer _tmpRawTemperature;
            if (_cursor.isNull(_cursorIndexOfRawTemperature)) {
              _tmpRawTemperature = null;
            } else {
              _tmpRawTemperature = _cursor.getInt(_cursorIndexOfRawTemperature);
            }
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLocked)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfLocked);
            }
            final Boolean _tmpLocked;
            if (_tmp_2 == null) {
              _tmpLocked = null;
            } else {
              _tmpLocked = _tmp_2 != 0;
            }
            final Integer _tmpBrightness;
            if (_cursor.isNull(_cursorIndexOfBrightness)) {
              _tmpBrightness = null;
            } else {
              _tmpBrightness = _cursor.getInt(_cursorIndexOfBrightness);
            }
            final Integer _tmpSelectedColorValue;
            if (_cursor.isNull(_cursorIndexOfSelectedColorValue)) {
              _tmpSelectedColorValue = null;
            } else {
              _tmpSelectedColorValue = _cursor.getInt(_cursorIndexOfSelectedColorValue);
            }
            final Integer _tmpPeripheralBatteryLevel;
            if (_cursor.isNull(_cursorIndexOfPeripheralBatteryLevel)) {
              _tmpPeripheralBatteryLevel = null;
            } else {
              _tmpPeripheralBatteryLevel = _cursor.getInt(_cursorIndexOfPeripheralBatteryLevel);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final AnimationType _tmpGameMode;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfGameMode)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfGameMode);
            }
            _tmpGameMode = Converters.deviceStateFromInteger(_tmp_3);
            final DevicePreset _tmpDynamicMode;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDynamicMode)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfDynamicMode);
            }
            _tmpDynamicMode = Converters.headerFromCode(_tmp_4);
            final Integer _tmpHapticsAmplitude;
            if (_cursor.isNull(_cursorIndexOfHapticsAmplitude)) {
              _tmpHapticsAmplitude = null;
            } else {
              _tmpHapticsAmplitude = _cursor.getInt(_cursorIndexOfHapticsAmplitude);
            }
            final DeviceStatus _tmpHeatingState;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfHeatingState)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfHeatingState);
            }
            _tmpHeatingState = Converters.colorFromInteger(_tmp_5);
            _result.add(new KnownDeviceData(_tmpSerialNumber,_tmpmodel,_tmpShellColorValue,_tmpfirmwareVersion,_tmpRawTemperature,_tmpLocked,_tmpBrightness,_tmpSelectedColorValue,_tmpPeripheralBatteryLevel,_tmpName,_tmpGameMode,_tmpDynamicMode,_tmpHapticsAmplitude,_tmpHeatingState));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Uses the same release-on-finalize arrangement as getByOwner. The pooled query stays in use
      // for as long as the Flowable can still re-query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list. Every Converters call in this class is static, so Room has no converter
  // instances to supply.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
