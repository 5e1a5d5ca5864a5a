/*
 * Stores and reads per-device log records in the deviceLogData table through Room, mapping each
 * EraLogRecord to nine columns on write and back again on read. Writes (insertAll,
 * deleteAllLogsForDevice) run at once on the caller's thread inside a transaction. Every query
 * binds its serial number when called and returns an RxJava Single or Flowable that runs the SQL
 * only when subscribed. Reads share one column mapping: the model goes through a text name and the
 * event type through an integer code via Converters, and the sent flag is stored as 0 or 1. The
 * RoomDatabase given to the constructor is the one piece of state behind all of these calls.
 */
package com.pax.app.data.database.dao;

import android.database.Cursor;

import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pax.app.data.database.Converters;
import com.pax.app.data.database.entity.EraLogRecord;
import com.pax.peace.models.Model;
import com.pax.peace.models.events.LogEventType;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DeviceLogDaoImpl implements DeviceLogDao {
    /**
     * Database that every statement, transaction and query in this class runs against; the
     * insertion adapter and the shared delete statement are built on the same instance.
     */
    private final RoomDatabase __db;
    /**
     * Turns each EraLogRecord into one INSERT OR REPLACE row, using the SQL and bindings defined
     * in the constructor below.
     */
    private final EntityInsertionAdapter<EraLogRecord> __insertionAdapterOfEraLogRecord;
    /**
     * Compiled DELETE reused across calls; each acquire() in deleteAllLogsForDevice must be
     * matched by release() so the statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllLogsForDevice;

    /**
     * Builds the insertion adapter and the shared delete statement once, both tied to this
     * database; their SQL is supplied through createQuery.
     */
    public DeviceLogDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEraLogRecord = new EntityInsertionAdapter<EraLogRecord>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that collides with an existing key, for example a record
                // whose id 5 is already stored, overwrites the old row instead of failing.
                // nullif(?, 0) turns an id of 0 into NULL, which for an integer primary key lets
                // SQLite pick the next rowid, so new records built with id 0 each get their own
                // row.
                return "INSERT OR REPLACE INTO `deviceLogData` (`id`,`serial_number`,`model`,`log_event_type`,`event_time`,`event_index`,`adjusted_event_time`,`data`,`sent_to_server`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EraLogRecord value) {
                // Placeholder positions must follow the column order in createQuery: 1 is id, 2
                // serial_number, and so on through 9 for sent_to_server.
                statement.bindLong(1, value.getId());
                // A null serial number is stored as SQL NULL; such rows are never matched by the
                // serial_number = ? queries below, because comparing NULL with anything is not
                // true.
                if (value.getSerialNumber() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSerialNumber());
                }
                // The model is stored as text via Converters; a null name from the converter is
                // written as NULL and read back through Converters.modelFromString.
                final String _tmp = Converters.modelToName(value.getModel());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
                // The event type is stored as an integer code and read back with
                // Converters.eraLogTypeFromCode, so the two conversions must stay inverses of each
                // other.
                statement.bindLong(4, Converters.eraLogTypeToCode(value.getEraLogType()));
                statement.bindLong(5, value.getEventTime());
                statement.bindLong(6, value.getEventIndex());
                statement.bindLong(7, value.getAdjustedEventTime());
                statement.bindLong(8, value.getData());
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false;
                // reads treat any non-zero value as true, and getUnsentLogsForDevice depends on
                // unsent rows holding exactly 0.
                final int _tmp_1 = value.isSentToServer() ? 1 : 0;
                statement.bindLong(9, _tmp_1);
            }
        };
        // The update adapter is created but never kept.
        new EntityDeletionOrUpdateAdapter<EraLogRecord>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `deviceLogData` SET `id` = ?,`serial_number` = ?,`model` = ?,`log_event_type` = ?,`event_time` = ?,`event_index` = ?,`adjusted_event_time` = ?,`data` = ?,`sent_to_server` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EraLogRecord value) {
                statement.bindLong(1, value.getId());
                if (value.getSerialNumber() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSerialNumber());
                }
                final String _tmp = Converters.modelToName(value.getModel());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
                statement.bindLong(4, Converters.eraLogTypeToCode(value.getEraLogType()));
                statement.bindLong(5, value.getEventTime());
                statement.bindLong(6, value.getEventIndex());
                statement.bindLong(7, value.getAdjustedEventTime());
                statement.bindLong(8, value.getData());
                final int _tmp_1 = value.isSentToServer() ? 1 : 0;
                statement.bindLong(9, _tmp_1);
                statement.bindLong(10, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAllLogsForDevice = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rows whose serial_number is NULL are never deleted by this statement, since NULL
                // = ? is never true.
                final String _query = "DELETE FROM deviceLogData WHERE serial_number = ?";
                return _query;
            }
        };
    }

    /**
     * The call in finally runs even when inserting a record throws. __db.setTransactionSuccessful() is reached only after
     * the whole list has been inserted without an exception.
     */
    @Override
    public void insertAll(
            final List<EraLogRecord> logs) {
        // Room's guard against calling this blocking write from inside a suspending transaction;
        // it runs before any transaction is opened.
        __db.assertNotSuspendingTransaction();
        // One transaction around the whole list makes the insert all-or-nothing: if the third of
        // five records fails, the two before it are rolled back when endTransaction runs without
        // the success mark.
        __db.beginTransaction();
        try {
            // An empty list still opens and commits a transaction, writing no rows.
            __insertionAdapterOfEraLogRecord.insert(logs);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllLogsForDevice(final String serialNumber) {
        __db.assertNotSuspendingTransaction();
        // The statement is taken from the shared holder and bound before the transaction opens.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLogsForDevice.acquire();
        // A null serial binds NULL, which matches no rows, so the call deletes nothing.
        if (serialNumber == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, serialNumber);
        }
        __db.beginTransaction();
        try {
            // The number of deleted rows is not passed back; the method returns nothing either
            // way.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction and sits in finally, so the statement goes back
            // to the holder even when executeUpdateDelete throws.
            __preparedStmtOfDeleteAllLogsForDevice.release(_stmt);
        }
    }

    /**
     * Returns every record for one serial number, highest id first.
     */
    @Override
    public Single<List<EraLogRecord>> getAllLogsForDevice(
            final String serialNumber) {
        final String _sql = "SELECT * from deviceLogData WHERE serial_number = ? ORDER by id desc";
        // acquire takes a pooled query object sized for one argument; it is given back only by
        // release() in finalize, which runs once the Callable below is garbage collected.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The argument is bound now, at call time, so every subscription to the returned Single
        // queries the serial number passed here.
        if (serialNumber == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, serialNumber);
        }
        // createSingle runs call() for each subscriber; the database is not touched until a
        // subscription happens.
        return RxRoom.createSingle(new Callable<List<EraLogRecord>>() {
            @Override
            public List<EraLogRecord> call() throws Exception {
                // false asks for the cursor not to be copied first and null means no cancellation
                // signal; the cursor is closed in finally even if mapping a row throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up once, before the loop; getColumnIndexOrThrow
                    // throws when a column is missing, so a table without, say, sent_to_server
                    // fails the Single instead of reading the wrong column.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
                    final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
                    final int _cursorIndexOfEraLogType = CursorUtil.getColumnIndexOrThrow(_cursor, "log_event_type");
                    final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time");
                    final int _cursorIndexOfEventIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "event_index");
                    final int _cursorIndexOfAdjustedEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted_event_time");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _cursorIndexOfSentToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_to_server");
                    // Presized to the row count; when no rows match, the Single emits an empty
                    // list, not an error.
                    final List<EraLogRecord> _result = new ArrayList<EraLogRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EraLogRecord _item;
                        final int _tmpId;
                        // id is read as an int, matching the int that the EraLogRecord constructor
                        // takes.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpSerialNumber;
                        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
                            _tmpSerialNumber = null;
                        } else {
                            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
                        }
                        final Model _tmpModel;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfModel)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfModel);
                        }
                        // A NULL model column is handed on as null to Converters.modelFromString,
                        // which decides what Model that becomes.
                        _tmpModel = Converters.modelFromString(_tmp);
                        final LogEventType _tmpEraLogType;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfEraLogType);
                        _tmpEraLogType = Converters.eraLogTypeFromCode(_tmp_1);
                        final long _tmpEventTime;
                        _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
                        final long _tmpEventIndex;
                        _tmpEventIndex = _cursor.getLong(_cursorIndexOfEventIndex);
                        final long _tmpAdjustedEventTime;
                        _tmpAdjustedEventTime = _cursor.getLong(_cursorIndexOfAdjustedEventTime);
                        final int _tmpData;
                        _tmpData = _cursor.getInt(_cursorIndexOfData);
                        final boolean _tmpSentToServer;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfSentToServer);
                        // Any stored non-zero value counts as sent: 1 gives true, 0 gives false.
                        _tmpSentToServer = _tmp_2 != 0;
                        // Arguments are positional, so their order must match the EraLogRecord
                        // constructor's parameter order exactly.
                        _item = new EraLogRecord(_tmpId, _tmpSerialNumber, _tmpModel, _tmpEraLogType, _tmpEventTime, _tmpEventIndex, _tmpAdjustedEventTime, _tmpData, _tmpSentToServer);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query stays bound until the Callable is collected, so the Single can be
            // subscribed repeatedly before then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Same query and row mapping as getAllLogsForDevice, but as a Flowable that emits a new list
     * whenever deviceLogData changes.
     */
    @Override
    public io.reactivex.rxjava3.core.Flowable<List<EraLogRecord>> observeLogsForDevice(
            final String serialNumber) {
        final String _sql = "SELECT * from deviceLogData WHERE serial_number = ? ORDER by id desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (serialNumber == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, serialNumber);
        }
        // Room re-runs call() after any write to deviceLogData, including writes for other serial
        // numbers, so subscribers can receive an identical list again; false means the query is
        // not wrapped in a transaction.
        return RxRoom.createFlowable(__db, false, new String[]{"deviceLogData"}, new Callable<List<EraLogRecord>>() {
            @Override
            public List<EraLogRecord> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
                    final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
                    final int _cursorIndexOfEraLogType = CursorUtil.getColumnIndexOrThrow(_cursor, "log_event_type");
                    final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time");
                    final int _cursorIndexOfEventIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "event_index");
                    final int _cursorIndexOfAdjustedEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted_event_time");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _cursorIndexOfSentToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_to_server");
                    // While no rows match, subscribers receive an empty list rather than
                    // completion, and a later insert for this serial triggers a fresh emission.
                    final List<EraLogRecord> _result = new ArrayList<EraLogRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EraLogRecord _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpSerialNumber;
                        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
                            _tmpSerialNumber = null;
                        } else {
                            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
                        }
                        final Model _tmpModel;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfModel)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfModel);
                        }
                        _tmpModel = Converters.modelFromString(_tmp);
                        final LogEventType _tmpEraLogType;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfEraLogType);
                        _tmpEraLogType = Converters.eraLogTypeFromCode(_tmp_1);
                        final long _tmpEventTime;
                        _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
                        final long _tmpEventIndex;
                        _tmpEventIndex = _cursor.getLong(_cursorIndexOfEventIndex);
                        final long _tmpAdjustedEventTime;
                        _tmpAdjustedEventTime = _cursor.getLong(_cursorIndexOfAdjustedEventTime);
                        final int _tmpData;
                        _tmpData = _cursor.getInt(_cursorIndexOfData);
                        final boolean _tmpSentToServer;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfSentToServer);
                        _tmpSentToServer = _tmp_2 != 0;
                        _item = new EraLogRecord(_tmpId, _tmpSerialNumber, _tmpModel, _tmpEraLogType, _tmpEventTime, _tmpEventIndex, _tmpAdjustedEventTime, _tmpData, _tmpSentToServer);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Every re-run of call() reuses this bound query, so it is released only once the
            // Callable itself is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns records not yet marked as sent whose adjusted time is positive, highest id first.
     */
    @Override
    public Single<List<EraLogRecord>> getUnsentLogsForDevice(
            final String serialNumber) {
        // sent_to_server must be exactly 0 and adjusted_event_time above 0. A row with
        // adjusted_event_time 0 is left out here and appears in getUnadjustedLogsForDevice
        // instead; a row with a negative adjusted time appears in neither.
        final String _sql = "SELECT * from deviceLogData WHERE serial_number = ? AND sent_to_server = 0 AND adjusted_event_time > 0 ORDER by id desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (serialNumber == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, serialNumber);
        }
        return RxRoom.createSingle(new Callable<List<EraLogRecord>>() {
            @Override
            public List<EraLogRecord> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
                    final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
                    final int _cursorIndexOfEraLogType = CursorUtil.getColumnIndexOrThrow(_cursor, "log_event_type");
                    final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time");
                    final int _cursorIndexOfEventIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "event_index");
                    final int _cursorIndexOfAdjustedEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted_event_time");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _cursorIndexOfSentToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_to_server");
                    final List<EraLogRecord> _result = new ArrayList<EraLogRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EraLogRecord _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpSerialNumber;
                        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
                            _tmpSerialNumber = null;
                        } else {
                            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
                        }
                        final Model _tmpModel;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfModel)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfModel);
                        }
                        _tmpModel = Converters.modelFromString(_tmp);
                        final LogEventType _tmpEraLogType;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfEraLogType);
                        _tmpEraLogType = Converters.eraLogTypeFromCode(_tmp_1);
                        final long _tmpEventTime;
                        _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
                        final long _tmpEventIndex;
                        _tmpEventIndex = _cursor.getLong(_cursorIndexOfEventIndex);
                        final long _tmpAdjustedEventTime;
                        // The WHERE clause guarantees this value is greater than zero for every
                        // row read here.
                        _tmpAdjustedEventTime = _cursor.getLong(_cursorIndexOfAdjustedEventTime);
                        final int _tmpData;
                        _tmpData = _cursor.getInt(_cursorIndexOfData);
                        final boolean _tmpSentToServer;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfSentToServer);
                        // The WHERE clause keeps only rows holding 0, so this is false for every
                        // record this query returns.
                        _tmpSentToServer = _tmp_2 != 0;
                        _item = new EraLogRecord(_tmpId, _tmpSerialNumber, _tmpModel, _tmpEraLogType, _tmpEventTime, _tmpEventIndex, _tmpAdjustedEventTime, _tmpData, _tmpSentToServer);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns records whose adjusted_event_time is still 0, highest id first.
     */
    @Override
    public Single<List<EraLogRecord>> getUnadjustedLogsForDevice(
            final String serialNumber) {
        // The sent flag is not filtered here, so sent and unsent rows with an adjusted time of 0
        // are both returned.
        final String _sql = "SELECT * from deviceLogData WHERE adjusted_event_time = 0 AND serial_number = ? ORDER by id desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (serialNumber == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, serialNumber);
        }
        return RxRoom.createSingle(new Callable<List<EraLogRecord>>() {
            @Override
            public List<EraLogRecord> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
                    final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
                    final int _cursorIndexOfEraLogType = CursorUtil.getColumnIndexOrThrow(_cursor, "log_event_type");
                    final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time");
                    final int _cursorIndexOfEventIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "event_index");
                    final int _cursorIndexOfAdjustedEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted_event_time");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _cursorIndexOfSentToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_to_server");
                    final List<EraLogRecord> _result = new ArrayList<EraLogRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EraLogRecord _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpSerialNumber;
                        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
                            _tmpSerialNumber = null;
                        } else {
                            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
                        }
                        final Model _tmpModel;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfModel)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfModel);
                        }
                        _tmpModel = Converters.modelFromString(_tmp);
                        final LogEventType _tmpEraLogType;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfEraLogType);
                        _tmpEraLogType = Converters.eraLogTypeFromCode(_tmp_1);
                        final long _tmpEventTime;
                        _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
                        final long _tmpEventIndex;
                        _tmpEventIndex = _cursor.getLong(_cursorIndexOfEventIndex);
                        final long _tmpAdjustedEventTime;
                        // Always 0 here because of the WHERE clause.
                        _tmpAdjustedEventTime = _cursor.getLong(_cursorIndexOfAdjustedEventTime);
                        final int _tmpData;
                        _tmpData = _cursor.getInt(_cursorIndexOfData);
                        final boolean _tmpSentToServer;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfSentToServer);
                        _tmpSentToServer = _tmp_2 != 0;
                        _item = new EraLogRecord(_tmpId, _tmpSerialNumber, _tmpModel, _tmpEraLogType, _tmpEventTime, _tmpEventIndex, _tmpAdjustedEventTime, _tmpData, _tmpSentToServer);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Counts the same rows that getUnadjustedLogsForDevice would return for this serial.
     */
    @Override
    public Single<Integer> countUnadjustedLogsForDevice(
            final String serialNumber) {
        // COUNT(*) yields exactly one row even when nothing matches, so a serial with no such logs
        // gives 0 rather than an empty result.
        final String _sql = "SELECT COUNT(*) from deviceLogData WHERE adjusted_event_time = 0 AND serial_number = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (serialNumber == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, serialNumber);
        }
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // The count sits in column 0 of the single result row.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    // A Single cannot emit null, so a missing row or NULL value becomes an
                    // EmptyResultSetException; COUNT(*) always produces a number, so this branch
                    // is not reached for this query.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the highest event_index stored for the serial number.
     */
    @Override
    public Single<Long> getMaxEventIndexForDevice(
            final String serialNumber) {
        // MAX over no rows returns one row holding NULL, so for a serial with no logs, or a null
        // serial, the result read below is null.
        final String _sql = "SELECT MAX(event_index) from deviceLogData WHERE serial_number = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (serialNumber == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, serialNumber);
        }
        return RxRoom.createSingle(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            // Read as a long, keeping the full 64-bit range of event_index.
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    // That NULL makes the Single fail with EmptyResultSetException instead of
                    // emitting a default such as 0, so callers need an error path for a device
                    // with no logs yet.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the highest raw event_time for the serial; adjusted_event_time is not consulted.
     */
    @Override
    public Single<Long> getMaxEventTimeForDevice(
            final String serialNumber) {
        // Same NULL behaviour as getMaxEventIndexForDevice: a device with no rows makes the Single
        // fail with EmptyResultSetException, whose message includes this SQL text from getSql().
        final String _sql = "SELECT MAX(event_time) from deviceLogData WHERE serial_number = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (serialNumber == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, serialNumber);
        }
        return RxRoom.createSingle(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releasing in finalize returns the pooled query only after the Callable is
            // unreachable.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the shared immutable empty list from Collections, so adding to it throws
     * UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
}
