/*
 * Stores and reads device log records in the internalLogRecord table of a Room database, one row
 * per InternalLogRecord keyed by the index column. The constructor prepares three SQL statements
 * over the shared database: an insert-or-replace, an update and a delete by serial number.
 * insertAll and updateAll both write through the insert-or-replace statement inside one
 * transaction, and deleteItems runs the shared delete statement. Each read binds a serial number
 * into a pooled query and wraps a Callable in an RxJava Flowable or Single. That Callable opens a
 * cursor, converts each row back to a record, with the enum, boolean and date columns passed
 * through Converters, and closes the cursor.
 */
package com.pax.app.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pax.app.data.database.Converters;
import com.pax.app.data.database.entity.InternalLogRecord;
import com.pax.peace.models.events.LogEventCode;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation for the {@code internalLogRecord} table.
 */
public final class InternalLogRecordDaoImpl implements InternalLogRecordDao {
  /**
   * Database shared by every statement and query here; the writes open and close their
   * transactions on it directly.
   */
  private final RoomDatabase database;

  /**
   * Writes whole records with INSERT OR REPLACE; insertAll and updateAll both go through this
   * adapter.
   */
  private final EntityInsertionAdapter<InternalLogRecord> insertionAdapter;

  /**
   * Binds all ten columns and then the index again as the WHERE key, so a record's own index picks
   * the row it overwrites.
   */
  private final EntityDeletionOrUpdateAdapter<InternalLogRecord> updateAdapter;

  /**
   * Single reusable DELETE statement that is acquired and released for each deleteItems call, with
   * the serial number bound in between.
   */
  private final SharedSQLiteStatement deleteAdapter;

  /**
   * Builds all three statements once against the given database, so instances must not outlive
   * that database.
   */
  public InternalLogRecordDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<InternalLogRecord>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an index of 0 as NULL, while any other index is passed through as
        // given; with OR REPLACE, a nonzero index that matches a stored row overwrites that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `internalLogRecord` (`index`,`serial_number`,`log_event_type`,`event_time`,`event_index`,`adjusted_event_time`,`data`,`crc`,`sent_to_server`,`pulled_from_device`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InternalLogRecord value) {
        // Positions 1 to 10 follow the column list in the query above, so a change to that list
        // means renumbering every bind below.
        statement.bindLong(1, value.getIndex());
        if (value.getSerialNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSerialNumber());
        }
        // The enum is stored as the integer from Converters.eraLogTypeToValue; the read paths map
        // it back with Converters.findHeaderByCode, so the two conversions must stay in step.
        statement.bindLong(3, Converters.eraLogTypeToValue(value.getLogEventType()));
        statement.bindLong(4, value.getEventTime());
        statement.bindLong(5, value.getEventIndex());
        statement.bindLong(6, value.getAdjustedEventTime());
        if (value.getData() == null) {
          statement.bindNull(7);
        } else {
          statement.bindBlob(7, value.getData());
        }
        statement.bindLong(8, value.getCrc());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers treat any
        // nonzero value as true.
        _tmp = value.isSentToServer() ? 1 : 0;
        statement.bindLong(9, _tmp);
        final Long _tmp_1;
        // The date is stored as a millisecond count; when Converters returns null for it, the
        // column gets SQL NULL rather than a number.
        _tmp_1 = Converters.dateToMillis(value.getPulledFromDevice());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_1);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<InternalLogRecord>(database) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict instead of replacing
        // another row.
        return "UPDATE OR ABORT `internalLogRecord` SET `index` = ?,`serial_number` = ?,`log_event_type` = ?,`event_time` = ?,`event_index` = ?,`adjusted_event_time` = ?,`data` = ?,`crc` = ?,`sent_to_server` = ?,`pulled_from_device` = ? WHERE `index` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InternalLogRecord value) {
        statement.bindLong(1, value.getIndex());
        if (value.getSerialNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSerialNumber());
        }
        statement.bindLong(3, Converters.eraLogTypeToValue(value.getLogEventType()));
        statement.bindLong(4, value.getEventTime());
        statement.bindLong(5, value.getEventIndex());
        statement.bindLong(6, value.getAdjustedEventTime());
        if (value.getData() == null) {
          statement.bindNull(7);
        } else {
          statement.bindBlob(7, value.getData());
        }
        statement.bindLong(8, value.getCrc());
        final int _tmp;
        _tmp = value.isSentToServer() ? 1 : 0;
        statement.bindLong(9, _tmp);
        final Long _tmp_1;
        _tmp_1 = Converters.dateToMillis(value.getPulledFromDevice());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_1);
        }
        // Position 11 fills the WHERE clause, so the row matched is the one whose index equals the
        // record's index, and it is written back with the same value.
        statement.bindLong(11, value.getIndex());
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Only the serial number varies, which is why one shared statement can serve every delete.
        final String _query = "DELETE FROM internalLogRecord WHERE serial_number = ?";
        return _query;
      }
    };
  }

  @Override
  public void updateAll(final List<InternalLogRecord> inLogs) {
    // Room check that throws if called while a suspending transaction is open, since this blocking
    // write would run outside it.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Uses the insert-or-replace adapter, so a record with no stored row is added, not skipped;
      // a failure on any record rolls the whole list back because setTransactionSuccessful is then
      // never reached.
      insertionAdapter.insert(inLogs);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Flowable<List<InternalLogRecord>> getItemsLive(String sn) {
    // Returns every record for the serial number, newest event_index first, for example 42, 41,
    // 40.
    final String _sql_0 = "SELECT * from internalLogRecord WHERE serial_number = ? ORDER by `event_index` desc";
    // Acquires a pooled query with one argument slot; the Callable below keeps using it after this
    // method returns.
    final RoomSQLiteQuery _statement_0 = RoomSQLiteQuery.acquire(_sql_0, 1);
    int _argIndex = 1;
    // A null serial number is bound as SQL NULL, and since "serial_number = NULL" is never true in
    // SQL, that query matches no rows.
    if (sn == null) {
      _statement_0.bindNull(_argIndex);
    } else {
      _statement_0.bindString(_argIndex, sn);
    }
    // The Flowable runs the Callable when subscribed and again each time Room marks the
    // internalLogRecord table changed, emitting a fresh list each time; false means the read is
    // not wrapped in a transaction.
    return RxRoom.createFlowable(database, false, new String[]{"internalLogRecord"},new Callable<List<InternalLogRecord>>() {
      @Override
      protected void finalize() {
        _statement_0.release();
      }

      @Override
      public List<InternalLogRecord> call() throws Exception {
        // Each run opens a new cursor over the same bound query, which is why the statement is
        // kept until the Callable itself is collected rather than released after one run.
        final Cursor _cursor = DBUtil.query(database, _statement_0, false, null);
        try {
          // Column positions are looked up by name once per run; if any column is missing the call
          // throws and the stream ends with that error.
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
          final int _cursorIndexOfLogEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "log_event_type");
          final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time");
          final int _cursorIndexOfEventIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "event_index");
          final int _cursorIndexOfAdjustedEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted_event_time");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfCrc = CursorUtil.getColumnIndexOrThrow(_cursor, "crc");
          final int _cursorIndexOfSentToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_to_server");
          final int _cursorIndexOfPulledFromDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "pulled_from_device");
          // Sized from the row count up front; no matching rows yields an empty list, not an
          // error.
          final List<InternalLogRecord> _result = new ArrayList<InternalLogRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InternalLogRecord _item;
            final long _tmpIndex;
            _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final LogEventCode _tmpLogEventType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLogEventType);
            // The stored integer is turned back into a LogEventCode by Converters, the reverse of
            // the conversion done in bind.
            _tmpLogEventType = Converters.findHeaderByCode(_tmp);
            final long _tmpEventTime;
            _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
            final long _tmpEventIndex;
            _tmpEventIndex = _cursor.getLong(_cursorIndexOfEventIndex);
            final long _tmpAdjustedEventTime;
            _tmpAdjustedEventTime = _cursor.getLong(_cursorIndexOfAdjustedEventTime);
            final byte[] _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getBlob(_cursorIndexOfData);
            }
            final int _tmpCrc;
            _tmpCrc = _cursor.getInt(_cursorIndexOfCrc);
            final boolean _tmpSentToServer;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSentToServer);
            // Any nonzero stored value reads as true, for example 1 or 2, and only 0 reads as
            // false.
            _tmpSentToServer = _tmp_1 != 0;
            final Date _tmpPulledFromDevice;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPulledFromDevice)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfPulledFromDevice);
            }
            // A NULL column reaches Converters.millisToDate as null instead of 0, so a missing
            // date is kept apart from the epoch.
            _tmpPulledFromDevice = Converters.millisToDate(_tmp_2);
            _item = new InternalLogRecord(_tmpIndex,_tmpSerialNumber,_tmpLogEventType,_tmpEventTime,_tmpEventIndex,_tmpAdjustedEventTime,_tmpData,_tmpCrc,_tmpSentToServer,_tmpPulledFromDevice);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failed conversion part way through the rows does not leak the
          // cursor.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public void deleteItems(String snValue) {
    // Same Room guard as the other writes: this blocking delete must not run inside a suspending
    // transaction.
    database.assertNotSuspendingTransaction();
    // Takes the shared statement; it must go back through release, done in the finally below after
    // the transaction ends.
    final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
    int _argIndex = 1;
    if (snValue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, snValue);
    }
    // The serial number is bound before the transaction opens, so only the execution itself is
    // transactional.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after endTransaction on both success and failure, so the next deleteItems call
      // can reuse the statement.
      deleteAdapter.release(_stmt);
    }
  }

  @Override
  public Single<List<InternalLogRecord>> getSummary(String snValue) {
    // Only rows whose adjusted_event_time is still 0 are returned, newest event_index first; rows
    // with any other adjusted time are left out.
    final String _sql_0 = "SELECT * from internalLogRecord WHERE adjusted_event_time = 0 AND serial_number = ? ORDER by `event_index` desc";
    final RoomSQLiteQuery _statement_0 = RoomSQLiteQuery.acquire(_sql_0, 1);
    int _argIndex = 1;
    if (snValue == null) {
      _statement_0.bindNull(_argIndex);
    } else {
      _statement_0.bindString(_argIndex, snValue);
    }
    // Unlike getItemsLive, this runs the query once per subscription and emits one list, with no
    // updates when the table changes later.
    return RxRoom.createSingle(new Callable<List<InternalLogRecord>>() {
      @Override
      protected void finalize() {
        _statement_0.release();
      }

      @Override
      public List<InternalLogRecord> call() throws Exception {
        // A Single built this way emits the list, empty when nothing matches; it does not fail for
        // zero rows, because only the single-value queries below throw on an empty result.
        final Cursor _cursor = DBUtil.query(database, _statement_0, false, null);
        try {
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
          final int _cursorIndexOfLogEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "log_event_type");
          final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time");
          final int _cursorIndexOfEventIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "event_index");
          final int _cursorIndexOfAdjustedEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted_event_time");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfCrc = CursorUtil.getColumnIndexOrThrow(_cursor, "crc");
          final int _cursorIndexOfSentToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_to_server");
          final int _cursorIndexOfPulledFromDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "pulled_from_device");
          final List<InternalLogRecord> _result = new ArrayList<InternalLogRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InternalLogRecord _item;
            final long _tmpIndex;
            _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final LogEventCode _tmpLogEventType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLogEventType);
            _tmpLogEventType = Converters.findHeaderByCode(_tmp);
            final long _tmpEventTime;
            _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
            final long _tmpEventIndex;
            _tmpEventIndex = _cursor.getLong(_cursorIndexOfEventIndex);
            final long _tmpAdjustedEventTime;
            _tmpAdjustedEventTime = _cursor.getLong(_cursorIndexOfAdjustedEventTime);
            final byte[] _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getBlob(_cursorIndexOfData);
            }
            final int _tmpCrc;
            _tmpCrc = _cursor.getInt(_cursorIndexOfCrc);
            final boolean _tmpSentToServer;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSentToServer);
            _tmpSentToServer = _tmp_1 != 0;
            final Date _tmpPulledFromDevice;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPulledFromDevice)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfPulledFromDevice);
            }
            _tmpPulledFromDevice = Converters.millisToDate(_tmp_2);
            _item = new InternalLogRecord(_tmpIndex,_tmpSerialNumber,_tmpLogEventType,_tmpEventTime,_tmpEventIndex,_tmpAdjustedEventTime,_tmpData,_tmpCrc,_tmpSentToServer,_tmpPulledFromDevice);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<Integer> countItems(String snValue) {
    // Counts the same rows that getSummary returns, those with adjusted_event_time = 0 for the
    // serial number.
    final String _sql_0 = "SELECT COUNT(*) from internalLogRecord WHERE adjusted_event_time = 0 AND serial_number = ?";
    final RoomSQLiteQuery _statement_0 = RoomSQLiteQuery.acquire(_sql_0, 1);
    int _argIndex = 1;
    if (snValue == null) {
      _statement_0.bindNull(_argIndex);
    } else {
      _statement_0.bindString(_argIndex, snValue);
    }
    // COUNT(*) always gives one non-null row, so this Single emits a number, 0 when no rows match
    // or when the serial number is null.
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement_0.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement_0, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // Column 0 is the only column in the result, the count itself.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // A missing row or a NULL value both count as an empty result.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement_0.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<Long> getMaxEventIndex(String snValue) {
    // Returns the highest event_index stored for the serial number, for example 42 when rows 40,
    // 41 and 42 exist.
    final String _sql_0 = "SELECT MAX(`event_index`) from internalLogRecord WHERE serial_number = ?";
    final RoomSQLiteQuery _statement_0 = RoomSQLiteQuery.acquire(_sql_0, 1);
    int _argIndex = 1;
    if (snValue == null) {
      _statement_0.bindNull(_argIndex);
    } else {
      _statement_0.bindString(_argIndex, snValue);
    }
    // MAX over no matching rows gives one row holding NULL, so for an unknown or null serial
    // number this Single fails with EmptyResultSetException instead of emitting a value.
    return RxRoom.createSingle(new Callable<Long>() {
      @Override
      protected void finalize() {
        _statement_0.release();
      }

      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement_0, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            // The NULL check is what turns the "no rows matched" case into the empty-result error
            // below.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // A missing row or a NULL value both count as an empty result.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement_0.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public void insertAll(List<InternalLogRecord> logs) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Each record goes through INSERT OR REPLACE: a stored row is overwritten and a new one is
      // added. If one throws, the whole list is rolled back.
      insertionAdapter.insert(logs);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Single<List<InternalLogRecord>> getItems(String sn) {
    // Selects rows that have a nonzero adjusted_event_time, which includes negative ones, and
    // whose sent_to_server flag is still 0, newest event_index first; this is the complement of
    // getSummary for the adjusted time, narrowed to unsent rows.
    final String _sql_0 = "SELECT * from internalLogRecord WHERE adjusted_event_time > 0 AND sent_to_server = 0 AND serial_number = ? ORDER BY `event_index` DESC";
    final RoomSQLiteQuery _statement_0 = RoomSQLiteQuery.acquire(_sql_0, 1);
    int _argIndex = 1;
    if (sn == null) {
      _statement_0.bindNull(_argIndex);
    } else {
      _statement_0.bindString(_argIndex, sn);
    }
    // Emits one list per subscription; rows stored as sent, with sent_to_server 1, are not
    // returned until that flag goes back to 0.
    return RxRoom.createSingle(new Callable<List<InternalLogRecord>>() {
      @Override
      protected void finalize() {
        _statement_0.release();
      }

      @Override
      public List<InternalLogRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement_0, false, null);
        try {
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
          final int _cursorIndexOfLogEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "log_event_type");
          final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time");
          final int _cursorIndexOfEventIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "event_index");
          final int _cursorIndexOfAdjustedEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted_event_time");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfCrc = CursorUtil.getColumnIndexOrThrow(_cursor, "crc");
          final int _cursorIndexOfSentToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_to_server");
          final int _cursorIndexOfPulledFromDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "pulled_from_device");
          final List<InternalLogRecord> _result = new ArrayList<InternalLogRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InternalLogRecord _item;
            final long _tmpIndex;
            _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }

            // The enum column is read as an int and mapped through Converters exactly as in the
            // other readers, so all four list queries yield the same record shape.
            final LogEventCode _tmpLogEventType;
            final int _tmpLogEventType2;
            _tmpLogEventType2 = _cursor.getInt(_cursorIndexOfLogEventType);
            _tmpLogEventType = Converters.findHeaderByCode(_tmpLogEventType2);
            final long _tmpEventTime;
            _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
            final long _tmpEventIndex;
            _tmpEventIndex = _cursor.getLong(_cursorIndexOfEventIndex);
            final long _tmpAdjustedEventTime;
            _tmpAdjustedEventTime = _cursor.getLong(_cursorIndexOfAdjustedEventTime);
            final byte[] _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getBlob(_cursorIndexOfData);
            }
            final int _tmpCrc;
            _tmpCrc = _cursor.getInt(_cursorIndexOfCrc);
            final boolean _tmpSentToServer;
            final int _tmpSentToServer1;
            _tmpSentToServer1 = _cursor.getInt(_cursorIndexOfSentToServer);
            // Always false for rows returned by this query, since the WHERE clause only accepts
            // sent_to_server = 0.
            _tmpSentToServer = _tmpSentToServer1 != 0;
            final Date _tmpPulledFromDevice;
            final Long _tmpPulledFromDevice1;
            if (_cursor.isNull(_cursorIndexOfPulledFromDevice)) {
              _tmpPulledFromDevice1 = null;
            } else {
              _tmpPulledFromDevice1 = _cursor.getLong(_cursorIndexOfPulledFromDevice);
            }
            _tmpPulledFromDevice = Converters.millisToDate(_tmpPulledFromDevice1);
            _item = new InternalLogRecord(_tmpIndex,_tmpSerialNumber,_tmpLogEventType,_tmpEventTime,_tmpEventIndex,_tmpAdjustedEventTime,_tmpData,_tmpCrc,_tmpSentToServer,_tmpPulledFromDevice);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<InternalLogRecord>> observeItems(String sn) {
    // Same query as getItemsLive, but it returns a one-time Single snapshot instead of a stream
    // that repeats when the table changes.
    final String _sql_0 = "SELECT * from internalLogRecord WHERE serial_number = ? ORDER by `event_index` desc";
    final RoomSQLiteQuery _statement_0 = RoomSQLiteQuery.acquire(_sql_0, 1);
    int _argIndex = 1;
    if (sn == null) {
      _statement_0.bindNull(_argIndex);
    } else {
      _statement_0.bindString(_argIndex, sn);
    }
    // Emits the list once and completes; later inserts or deletes are not seen unless the caller
    // subscribes again.
    return RxRoom.createSingle(new Callable<List<InternalLogRecord>>() {
      @Override
      protected void finalize() {
        _statement_0.release();
      }

      @Override
      public List<InternalLogRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement_0, false, null);
        try {
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
          final int _cursorIndexOfLogEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "log_event_type");
          final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time");
          final int _cursorIndexOfEventIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "event_index");
          final int _cursorIndexOfAdjustedEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted_event_time");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfCrc = CursorUtil.getColumnIndexOrThrow(_cursor, "crc");
          final int _cursorIndexOfSentToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_to_server");
          final int _cursorIndexOfPulledFromDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "pulled_from_device");
          final List<InternalLogRecord> _result = new ArrayList<InternalLogRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InternalLogRecord _item;
            final long _tmpIndex;
            _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }

            final LogEventCode _tmpLogEventType;
            final int _tmpLogEventType2;
            _tmpLogEventType2 = _cursor.getInt(_cursorIndexOfLogEventType);
            _tmpLogEventType = Converters.findHeaderByCode(_tmpLogEventType2);
            final long _tmpEventTime;
            _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
            final long _tmpEventIndex;
            _tmpEventIndex = _cursor.getLong(_cursorIndexOfEventIndex);
            final long _tmpAdjustedEventTime;
            _tmpAdjustedEventTime = _cursor.getLong(_cursorIndexOfAdjustedEventTime);
            final byte[] _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getBlob(_cursorIndexOfData);
            }
            final int _tmpCrc;
            _tmpCrc = _cursor.getInt(_cursorIndexOfCrc);
            final boolean _tmpSentToServer;
            final int _tmpSentToServer1;
            _tmpSentToServer1 = _cursor.getInt(_cursorIndexOfSentToServer);
            _tmpSentToServer = _tmpSentToServer1 != 0;
            final Date _tmpPulledFromDevice;
            final Long _tmpPulledFromDevice1;
            if (_cursor.isNull(_cursorIndexOfPulledFromDevice)) {
              _tmpPulledFromDevice1 = null;
            } else {
              _tmpPulledFromDevice1 = _cursor.getLong(_cursorIndexOfPulledFromDevice);
            }
            _tmpPulledFromDevice = Converters.millisToDate(_tmpPulledFromDevice1);
            _item = new InternalLogRecord(_tmpIndex,_tmpSerialNumber,_tmpLogEventType,_tmpEventTime,_tmpEventIndex,_tmpAdjustedEventTime,_tmpData,_tmpCrc,_tmpSentToServer,_tmpPulledFromDevice);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Returns an empty list, so Room is given no converter instances for this DAO; every Converters
   * method used here is called through the class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
