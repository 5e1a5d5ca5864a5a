/*
 * Keeps per-strain review records in the strainReviewRecord table through Room. Inserts replace
 * any conflicting row, two update statements change the sync date or the review id of rows
 * matching a strainId, and a delete statement clears the table. Each write runs in its own
 * transaction, which rolls back if the statement throws. Reads come back as RxRoom Flowables that
 * re-query whenever strainReviewRecord changes, turning stored text and millisecond columns back
 * into lists and Dates through the static Converters helpers. insert is deferred inside a
 * Completable, while updateDate, updateValue and clearAll run immediately on the calling thread.
 */
package com.pax.app.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pax.app.data.database.Converters;
import com.pax.app.data.database.entity.StrainReviewRecord;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StrainReviewDaoImpl implements StrainReviewDao {
  // Shared by the adapter, the statements and both queries below.
  private final RoomDatabase database;

  // Writes through INSERT OR REPLACE, so saving a record that conflicts on a unique key overwrites
  // the stored row instead of failing.
  private final EntityInsertionAdapter<StrainReviewRecord> insertionAdapter;


  // A reusable compiled statement. acquire hands it out, and release must return it once the
  // update finishes; this one serves updateDate.
  private final SharedSQLiteStatement updateSyncedStatement;

  // Serves updateValue.
  private final SharedSQLiteStatement updateReviewIdStatement;

  // Serves clearAll.
  private final SharedSQLiteStatement deleteAllStatement;

  public StrainReviewDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<StrainReviewRecord>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `strainReviewRecord` (`strainId`,`review_id`,`star_rating`,`effects`,`strain_effects`,`notes`,`last_synced`,`last_updated`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Placeholder positions match the column list: 1 is strainId, 2 is review_id, 3 is
      // star_rating, and so on through 8 for last_updated.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final StrainReviewRecord entity) {
        if (entity.getStrainId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getStrainId());
        }
        if (entity.getReviewId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getReviewId());
        }
        // star_rating is bound directly with no null branch, because getStarRating is used as a
        // primitive value here.
        statement.bindLong(3, entity.getStarRating());
        final String _tmp;
        // Both effect lists are stored as text produced by Converters and read back with
        // textToDesiredEffects and textToStrainEffects, so the two sides must agree on one format.
        _tmp = Converters.desiredEffectsToText(entity.getDesiredEffects());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.strainEffectsToText(entity.getStrainEffects());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        if (entity.getNotes() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getNotes());
        }
        final Long _tmp_2;
        // Dates are stored as milliseconds through dateToMillis. A null result from the converter
        // is stored as NULL.
        _tmp_2 = Converters.dateToMillis(entity.getLastSynced());
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = Converters.dateToMillis(entity.getLastUpdated());
        if (_tmp_3 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_3);
        }
      }
    };
    this.updateSyncedStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new date and parameter 2 is the strainId; updateDate binds them in
        // that order.
        final String _query = "UPDATE strainReviewRecord SET last_synced = ? WHERE strainId = ?";
        return _query;
      }
    };
    this.updateReviewIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new review id and parameter 2 is the strainId.
        final String _query = "UPDATE strainReviewRecord SET review_id = ? WHERE strainId = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM strainReviewRecord";
        return _query;
      }
    };
    // The single-row delete statement is created but never kept.
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM strainReviewRecord WHERE strainId = ?";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final StrainReviewRecord records) {
    // The record is written only when the Completable is subscribed, and again on each further
    // subscription. Unlike the blocking methods, this path makes no suspending-transaction check.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(records);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public void updateDate(final String strainId, final Date lastSynced) {
    // Runs synchronously on the caller's thread after Room's check that it is not inside a
    // suspending transaction.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateSyncedStatement.acquire();
    final Long _tmp;
    // The date is passed in as milliseconds. For example, a Date 1000 ms after the epoch binds
    // 1000 to parameter 1, assuming dateToMillis returns epoch milliseconds.
    _tmp = Converters.dateToMillis(lastSynced);
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, _tmp);
    }
    // A null strainId binds NULL, and strainId = NULL matches no row, so nothing is updated.
    if (strainId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, strainId);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after the transaction ends and inside the finally block, so the shared statement
      // is returned even if the update throws.
      updateSyncedStatement.release(_stmt);
    }
  }

  @Override
  public void updateValue(final String strainId, final String reviewId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateReviewIdStatement.acquire();
    // A null reviewId sets review_id to NULL in every matching row.
    if (reviewId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, reviewId);
    }
    if (strainId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, strainId);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateReviewIdStatement.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    // Removes every row in one statement. On an empty table it changes nothing and raises no
    // error.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public Flowable<List<StrainReviewRecord>> getAll() {
    // With no ORDER BY, rows arrive in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM strainReviewRecord";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queries when subscribed and after each change to strainReviewRecord. Each emission is a
    // fresh list, which is empty when the table is.
    return RxRoom.createFlowable(database, false, new String[]{"strainReviewRecord"}, new Callable<List<StrainReviewRecord>>() {
      @Override
      public List<StrainReviewRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are found by name, so a renamed or missing column throws at read time.
          final int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strainId");
          final int _cursorIndexOfReviewId = CursorUtil.getColumnIndexOrThrow(_cursor, "review_id");
          final int _cursorIndexOfStarRating = CursorUtil.getColumnIndexOrThrow(_cursor, "star_rating");
          final int _cursorIndexOfDesiredEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "effects");
          final int _cursorIndexOfStrainEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "strain_effects");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          final List<StrainReviewRecord> _result = new ArrayList<StrainReviewRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpStrainId;
            if (_cursor.isNull(_cursorIndexOfStrainId)) {
              _tmpStrainId = null;
            } else {
              _tmpStrainId = _cursor.getString(_cursorIndexOfStrainId);
            }
            final String _tmpReviewId;
            if (_cursor.isNull(_cursorIndexOfReviewId)) {
              _tmpReviewId = null;
            } else {
              _tmpReviewId = _cursor.getString(_cursorIndexOfReviewId);
            }
            final int _tmpStarRating;
            // Read without a null check, unlike every other column here.
            _tmpStarRating = _cursor.getInt(_cursorIndexOfStarRating);
            final List<com.pax.app.data.model.DesiredEffect> _tmpDesiredEffects;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDesiredEffects)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDesiredEffects);
            }
            _tmpDesiredEffects = Converters.textToDesiredEffects(_tmp);
            final List<com.pax.app.data.model.StrainEffect> _tmpStrainEffects;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStrainEffects)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfStrainEffects);
            }
            _tmpStrainEffects = Converters.textToStrainEffects(_tmp_1);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final Date _tmpLastSynced;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastSynced)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastSynced);
            }
            // A NULL column hands null to millisToDate, so the entity's date is whatever that
            // converter returns for null.
            _tmpLastSynced = Converters.millisToDate(_tmp_2);
            final Date _tmpLastUpdated;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastUpdated);
            }
            _tmpLastUpdated = Converters.millisToDate(_tmp_3);
            // The arguments must follow the constructor's order. strainId and reviewId are both
            // Strings, so swapping them would compile and silently mix the two fields.
            _result.add(new StrainReviewRecord(_tmpStrainId,_tmpReviewId,_tmpStarRating,_tmpDesiredEffects,_tmpStrainEffects,_tmpNotes,_tmpLastSynced,_tmpLastUpdated));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is returned only when this callback is garbage collected, because every
      // re-query still needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<StrainReviewRecord>> getByKey(final String key) {
    // There is no LIMIT, so every row whose strainId equals key is emitted. A null key matches no
    // row and yields an empty list.
    final String _sql = "SELECT * FROM strainReviewRecord WHERE strainId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // Watches the whole strainReviewRecord table, so a change to any row, even one with another
    // strainId, triggers a re-query.
    return RxRoom.createFlowable(database, false, new String[]{"strainReviewRecord"}, new Callable<List<StrainReviewRecord>>() {
      @Override
      public List<StrainReviewRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strainId");
          final int _cursorIndexOfReviewId = CursorUtil.getColumnIndexOrThrow(_cursor, "review_id");
          final int _cursorIndexOfStarRating = CursorUtil.getColumnIndexOrThrow(_cursor, "star_rating");
          final int _cursorIndexOfDesiredEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "effects");
          final int _cursorIndexOfStrainEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "strain_effects");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          final List<StrainReviewRecord> _result = new ArrayList<StrainReviewRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpStrainId;
            if (_cursor.isNull(_cursorIndexOfStrainId)) {
              _tmpStrainId = null;
            } else {
              _tmpStrainId = _cursor.getString(_cursorIndexOfStrainId);
            }
            final String _tmpReviewId;
            if (_cursor.isNull(_cursorIndexOfReviewId)) {
              _tmpReviewId = null;
            } else {
              _tmpReviewId = _cursor.getString(_cursorIndexOfReviewId);
            }
            final int _tmpStarRating;
            _tmpStarRating = _cursor.getInt(_cursorIndexOfStarRating);
            final List<com.pax.app.data.model.DesiredEffect> _tmpDesiredEffects;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDesiredEffects)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDesiredEffects);
            }
            _tmpDesiredEffects = Converters.textToDesiredEffects(_tmp);
            final List<com.pax.app.data.model.StrainEffect> _tmpStrainEffects;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStrainEffects)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfStrainEffects);
            }
            _tmpStrainEffects = Converters.textToStrainEffects(_tmp_1);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final Date _tmpLastSynced;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastSynced)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastSynced);
            }
            _tmpLastSynced = Converters.millisToDate(_tmp_2);
            final Date _tmpLastUpdated;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastUpdated);
            }
            _tmpLastUpdated = Converters.millisToDate(_tmp_3);
            _result.add(new StrainReviewRecord(_tmpStrainId,_tmpReviewId,_tmpStarRating,_tmpDesiredEffects,_tmpStrainEffects,_tmpNotes,_tmpLastSynced,_tmpLastUpdated));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Uses the same release-on-finalize arrangement as getAll.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list, because the Converters methods called here are all static and Room
  // needs no converter instances.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
