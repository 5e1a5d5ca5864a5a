/*
 * Stores announcement state in announcementRecord through Room: an announcement code, a seen flag
 * and two timestamps per row. Whole records go in through a deferred Completable insert.
 * updateLastSynced changes one timestamp and deleteAll empties the table, and both of these run at
 * once on the calling thread. Dates pass through Converters in both directions and the boolean is
 * kept as an integer, so the read mapping in getAll and getByCode must mirror the bind order in
 * the insertion adapter. The two reads are Flowables that Room re-runs whenever announcementRecord
 * changes, including after the writes in this class.
 */
package com.pax.app.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pax.app.data.database.Converters;
import com.pax.app.data.database.entity.AnnouncementRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AnnouncementRecordDaoImpl implements AnnouncementDao {
  private final RoomDatabase __db;

  /**
   * Built once and shared by every insert subscription.
   */
  private final EntityInsertionAdapter<AnnouncementRecord> __insertionAdapterOfAnnouncementRecord;

  /**
   * Shared UPDATE statement, borrowed and returned on each updateLastSynced call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastSynced;

  /**
   * Shared DELETE statement, borrowed and returned on each deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AnnouncementRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnnouncementRecord = new EntityInsertionAdapter<AnnouncementRecord>(__db) {
      @Override
      public String createQuery() {
        // announcementCode is bound as is, with no nullif. Under OR REPLACE, a record that
        // conflicts with a stored row on a unique key replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `announcementRecord` (`announcementCode`,`seen`,`last_synced`,`last_updated`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnnouncementRecord value) {
        if (value.getAnnouncementCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAnnouncementCode());
        }
        final int _tmp;
        // seen is stored as 1 for true and 0 for false. The read side treats any non-zero value as
        // true.
        _tmp = value.getSeen() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final Long _tmpLastSynced;
        // Converters.dateToMillis decides the stored Long. A null result is bound as NULL instead
        // of going to bindLong, which takes a primitive and would fail on unboxing.
        _tmpLastSynced = Converters.dateToMillis(value.getLastSynced());
        if (_tmpLastSynced == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmpLastSynced);
        }
        final Long _tmpLastUpdated;
        _tmpLastUpdated = Converters.dateToMillis(value.getLastUpdated());
        if (_tmpLastUpdated == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmpLastUpdated);
        }
      }
    };
    this.__preparedStmtOfUpdateLastSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // last_synced is the first parameter and announcementCode the second, the order
        // updateLastSynced binds them in.
        return "UPDATE announcementRecord SET last_synced = ? WHERE announcementCode = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM announcementRecord";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public io.reactivex.rxjava3.core.Completable insert(final AnnouncementRecord announcementRecord) {
    // fromCallable defers the work: nothing is written until the Completable is subscribed, and
    // each subscription repeats the insert.
    return io.reactivex.rxjava3.core.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAnnouncementRecord.insert(announcementRecord);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        // Returning null completes the Completable. An exception thrown by the insert reaches the
        // subscriber as an error instead.
        return null;
      }
    });
  }

  @Override
  public io.reactivex.rxjava3.core.Flowable<List<AnnouncementRecord>> getAll() {
    // No arguments, so the acquired query has zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM announcementRecord", 0);
    // Room runs call() on subscription and again each time announcementRecord is written, so an
    // insert, updateLastSynced or deleteAll pushes a new full list.
    return androidx.room.rxjava3.RxRoom.createFlowable(__db, false, new String[]{"announcementRecord"}, new Callable<List<AnnouncementRecord>>() {
      @Override
      public List<AnnouncementRecord> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAnnouncementCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "announcementCode");
          final int _cursorIndexOfSeen = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
          final int _cursorIndexOfLastSynced = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
          final int _cursorIndexOfLastUpdated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          final List<AnnouncementRecord> _result = new ArrayList<AnnouncementRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AnnouncementRecord _item;
            final String _tmpAnnouncementCode;
            if (_cursor.isNull(_cursorIndexOfAnnouncementCode)) {
              _tmpAnnouncementCode = null;
            } else {
              _tmpAnnouncementCode = _cursor.getString(_cursorIndexOfAnnouncementCode);
            }
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSeen);
            // Any non-zero integer reads as true, so a stored 2 would also give seen = true.
            _tmpSeen = _tmp != 0;
            final Date _tmpLastSynced;
            final Long _tmp_1;
            // A NULL column is passed to millisToDate as null rather than read with getLong, so
            // the converter decides what a missing time becomes.
            if (_cursor.isNull(_cursorIndexOfLastSynced)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastSynced);
            }
            _tmpLastSynced = Converters.millisToDate(_tmp_1);
            final Date _tmpLastUpdated;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdated);
            }
            _tmpLastUpdated = Converters.millisToDate(_tmp_2);
            // Constructor arguments follow the field order: code, seen, last synced, last updated.
            _item = new AnnouncementRecord(_tmpAnnouncementCode,_tmpSeen,_tmpLastSynced,_tmpLastUpdated);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query only when the Callable is collected, because each table change
      // runs call() again with the same bound query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void updateLastSynced(final String code, final Date lastSynced) {
    // Room's guard that rejects this blocking write when the thread is inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastSynced.acquire();
    int _argIndex = 1;
    final Long _tmpLastSynced;
    // The Date is converted before binding. A null Long result sets last_synced to NULL.
    _tmpLastSynced = Converters.dateToMillis(lastSynced);
    if (_tmpLastSynced == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmpLastSynced);
    }
    _argIndex = 2;
    // A null code is bound as NULL, which equals nothing in SQL, so no row is updated.
    if (code == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, code);
    }
    __db.beginTransaction();
    try {
      // The row count is discarded. An unknown code changes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned in finally so the shared statement stays reusable even after a failed update.
      __preparedStmtOfUpdateLastSynced.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Removes every row in one statement. Open getAll and getByCode Flowables then run again and
    // emit empty lists.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, on both the success and the exception path.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public io.reactivex.rxjava3.core.Flowable<List<AnnouncementRecord>> getByCode(final String code) {
    // One argument slot, filled with the code or NULL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM announcementRecord WHERE announcementCode = ?", 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    // Emits a list, not a single record. An unknown or null code yields an empty list, and any
    // write to announcementRecord triggers a re-run.
    return androidx.room.rxjava3.RxRoom.createFlowable(__db, false, new String[]{"announcementRecord"}, new Callable<List<AnnouncementRecord>>() {
      @Override
      public List<AnnouncementRecord> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAnnouncementCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "announcementCode");
          final int _cursorIndexOfSeen = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
          final int _cursorIndexOfLastSynced = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
          final int _cursorIndexOfLastUpdated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          final List<AnnouncementRecord> _result = new ArrayList<AnnouncementRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AnnouncementRecord _item;
            final String _tmpAnnouncementCode;
            if (_cursor.isNull(_cursorIndexOfAnnouncementCode)) {
              _tmpAnnouncementCode = null;
            } else {
              _tmpAnnouncementCode = _cursor.getString(_cursorIndexOfAnnouncementCode);
            }
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSeen);
            _tmpSeen = _tmp != 0;
            final Date _tmpLastSynced;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLastSynced)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastSynced);
            }
            _tmpLastSynced = Converters.millisToDate(_tmp_1);
            final Date _tmpLastUpdated;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdated);
            }
            _tmpLastUpdated = Converters.millisToDate(_tmp_2);
            _item = new AnnouncementRecord(_tmpAnnouncementCode,_tmpSeen,_tmpLastSynced,_tmpLastUpdated);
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
}
