/*
 * Stores A/B test assignment rows in the abTestRecord table through Room, with one write for whole
 * records, one for changing a single variation, and two live queries. Writes bind each record
 * field to a positional parameter, sending NULL for null strings, and run inside a database
 * transaction. Reads return RxJava Flowables that Room re-runs whenever abTestRecord changes. Each
 * run maps cursor rows back into ABTestRecord objects, looking columns up by the same names used
 * on insert. All calls on one instance share the RoomDatabase passed to the constructor and the
 * statements built there.
 */
package com.pax.app.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pax.app.data.database.entity.ABTestRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AbTestRecordDaoImpl implements ABTestDao {
  /**
   * Database every statement runs against, and the source of the transactions and table-change
   * tracking the Flowables rely on.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once in the constructor and reused by every insert call.
   */
  private final EntityInsertionAdapter<ABTestRecord> __insertionAdapterOfABTestRecord;

  /**
   * Reusable UPDATE statement: acquire() hands it out and release() returns it, so each use must
   * pair the two.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateVariation;

  public AbTestRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfABTestRecord = new EntityInsertionAdapter<ABTestRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before it reaches the table, so a record built
        // with id 0 is stored without an explicit key. A nonzero id such as 7 is written as 7 and,
        // under OR REPLACE, the new row replaces any stored row it conflicts with.
        return "INSERT OR REPLACE INTO `abTestRecord` (`id`,`uuid`,`experiment_code`,`variation_code`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ABTestRecord value) {
        // The id is a primitive long, so it is always bound. The three strings below need a null
        // check because bindString rejects null.
        stmt.bindLong(1, value.getId());
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getExperimentCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExperimentCode());
        }
        if (value.getVariationCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVariationCode());
        }
      }
    };
    // The two delete statements are built but never kept or run by this DAO.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM abTestRecord WHERE uuid = ?";
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM abTestRecord";
      }
    };
    // Parameter order is variation, uuid, experiment, matching the order updateVariation binds
    // them in.
    this.__preparedStmtOfUpdateVariation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE abTestRecord SET variation_code = ? WHERE uuid = ? AND experiment_code = ?";
      }
    };
  }

  /**
   * endTransaction() sits in finally, so it runs even if the insert throws. setTransactionSuccessful() is reached only when the insert
   * returns normally.
   */
  @Override
  public void insert(final ABTestRecord record) {
    // Room's guard that rejects this blocking call when the current thread is inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfABTestRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateVariation(final String variation, final String uuid, final String experiment) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. If it is not returned by release(), later acquire()
    // calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVariation.acquire();
    int _argIndex = 1;
    // Null arguments are bound as SQL NULL. Because NULL = NULL is never true in SQL, a null uuid
    // or experiment matches no row and the update changes nothing.
    if (variation == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, variation);
    }
    _argIndex = 2;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    _argIndex = 3;
    if (experiment == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, experiment);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is ignored, so a uuid and experiment pair with no stored row
      // finishes quietly and no row is inserted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction inside finally, so the statement goes back even when the
      // update throws.
      __preparedStmtOfUpdateVariation.release(_stmt);
    }
  }

  @Override
  public io.reactivex.rxjava3.core.Flowable<List<ABTestRecord>> getByUuid(final String uuid) {
    // Pooled query object with one argument slot. It stays bound for the Flowable's whole life
    // because every re-run of call() reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM abTestRecord WHERE uuid = ?", 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    // Room runs call() on subscription and again each time abTestRecord is written, so subscribers
    // get a fresh full list after each insert or updateVariation. The false argument means the
    // read is not wrapped in a transaction.
    return androidx.room.rxjava3.RxRoom.createFlowable(__db, false, new String[]{"abTestRecord"}, new Callable<List<ABTestRecord>>() {
      @Override
      public List<ABTestRecord> call() throws Exception {
        // Plain query with no cursor copy and no cancellation signal. The cursor is closed in
        // finally even if mapping throws.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so SELECT * column order does not matter. A missing column
          // throws instead of reading the wrong field.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfExperimentCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "experiment_code");
          final int _cursorIndexOfVariationCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "variation_code");
          // getCount() presizes the list. With no matching row the loop never runs and an empty
          // list is emitted, not null.
          final List<ABTestRecord> _result = new ArrayList<ABTestRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ABTestRecord _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpExperimentCode;
            if (_cursor.isNull(_cursorIndexOfExperimentCode)) {
              _tmpExperimentCode = null;
            } else {
              _tmpExperimentCode = _cursor.getString(_cursorIndexOfExperimentCode);
            }
            final String _tmpVariationCode;
            if (_cursor.isNull(_cursorIndexOfVariationCode)) {
              _tmpVariationCode = null;
            } else {
              _tmpVariationCode = _cursor.getString(_cursorIndexOfVariationCode);
            }
            _item = new ABTestRecord(_tmpId,_tmpUuid,_tmpExperimentCode,_tmpVariationCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object returns to Room's pool only when this Callable is garbage collected,
      // because call() may run many times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public io.reactivex.rxjava3.core.Flowable<List<ABTestRecord>> getByExperimentCode(final String uuid,
      final String experiment) {
    // A row must match both values. For uuid "u1" and experiment "e1", a row with uuid "u1" and
    // experiment "e2" is left out.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM abTestRecord WHERE uuid = ? AND experiment_code = ?", 2);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    if (experiment == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, experiment);
    }
    // Same re-run behaviour as getByUuid: any write to abTestRecord, even to an unrelated uuid,
    // makes this query run again and emit.
    return androidx.room.rxjava3.RxRoom.createFlowable(__db, false, new String[]{"abTestRecord"}, new Callable<List<ABTestRecord>>() {
      @Override
      public List<ABTestRecord> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfExperimentCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "experiment_code");
          final int _cursorIndexOfVariationCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "variation_code");
          final List<ABTestRecord> _result = new ArrayList<ABTestRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ABTestRecord _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpExperimentCode;
            if (_cursor.isNull(_cursorIndexOfExperimentCode)) {
              _tmpExperimentCode = null;
            } else {
              _tmpExperimentCode = _cursor.getString(_cursorIndexOfExperimentCode);
            }
            final String _tmpVariationCode;
            if (_cursor.isNull(_cursorIndexOfVariationCode)) {
              _tmpVariationCode = null;
            } else {
              _tmpVariationCode = _cursor.getString(_cursorIndexOfVariationCode);
            }
            _item = new ABTestRecord(_tmpId,_tmpUuid,_tmpExperimentCode,_tmpVariationCode);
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
   * Returns an empty list, so this DAO asks Room for no injected converter classes.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
