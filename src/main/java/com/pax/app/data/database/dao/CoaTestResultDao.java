/*
 * Reads and writes the lab-test results kept in the coaTestResult table. insert writes one
 * CoABatchResult through a prepared INSERT OR REPLACE inside a transaction. getByBatch returns a
 * Flowable that loads every row of one batch and loads it again whenever coaTestResult changes.
 * Converters handles the conversions in both directions: test dates are stored as epoch
 * milliseconds, and the cannabinoid, terpene and result lists are stored as text.
 */
package com.pax.app.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pax.app.data.database.Converters;
import com.pax.app.data.database.entity.CoABatchResult;

import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO over the coaTestResult table: one row per lab test of a strain batch.
 */
public final class CoaTestResultDao implements CoaBatchDao {
  /**
   * The database on which every statement and transaction of this DAO runs.
   */
  private final RoomDatabase __db;
  /**
   * Built once in the constructor and reused by every insert call.
   */
  private final EntityInsertionAdapter<CoABatchResult> __insertionAdapterOfCoABatchResult;

  public CoaTestResultDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoABatchResult = new EntityInsertionAdapter<CoABatchResult>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness constraint is deleted and the new one
        // written, so inserting a conflicting result overwrites it instead of throwing.
        return "INSERT OR REPLACE INTO `coaTestResult` (`id`,`strain_id`,`batch_id`,`test_lab`,`test_date`,`total_cannabinoid_percent`,`total_thc_percent`,`total_cbd_percent`,`cannabinoids`,`terpenes`,`test_results`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoABatchResult value) {
        // Placeholders are numbered from 1 in the column order of the INSERT above, so any change
        // to that column list needs the same renumbering here.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getStrainId());
        stmt.bindString(3, value.getBatchId());
        stmt.bindString(4, value.getTestLab());
        // The date is stored as milliseconds and turned back into a date by millisToDate in
        // getByBatch.
        stmt.bindLong(5, Converters.dateToMillis(value.getTestDate()));
        stmt.bindDouble(6, value.getTotalCannabinoidPercent());
        stmt.bindDouble(7, value.getTotalThcPercent());
        stmt.bindDouble(8, value.getTotalCbdPercent());
        // Lists are flattened to text here. getByBatch decodes them with textToPageList and
        // textToLineList, so each encoder has to match its decoder.
        stmt.bindString(9, Converters.pageListToText(value.getCannabinoids()));
        stmt.bindString(10, Converters.pageListToText(value.getTerpenes()));
        stmt.bindString(11, Converters.lineListToText(value.getTestResults()));
      }
    };
  }

  @Override
  public void insert(final CoABatchResult coABatchResult) {
    // Throws if called from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfCoABatchResult.insert(coABatchResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<CoABatchResult>> getByBatch(final String batchId) {
    // The statement is acquired and bound once, outside the callable, so every re-run of the query
    // reuses the same batchId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM coaTestResult WHERE batch_id = ?", 1);
    _statement.bindString(1, batchId);
    // The callable runs on subscription and again each time coaTestResult is invalidated. The
    // false means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"coaTestResult"}, () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are looked up by name, so the column order of SELECT * does not matter. A
        // missing column throws IllegalArgumentException.
        final int _cId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strain_id");
        final int _cBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
        final int _cTestLab = CursorUtil.getColumnIndexOrThrow(_cursor, "test_lab");
        final int _cTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "test_date");
        final int _cTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cannabinoid_percent");
        final int _cThc = CursorUtil.getColumnIndexOrThrow(_cursor, "total_thc_percent");
        final int _cCbd = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cbd_percent");
        final int _cCannabinoids = CursorUtil.getColumnIndexOrThrow(_cursor, "cannabinoids");
        final int _cTerpenes = CursorUtil.getColumnIndexOrThrow(_cursor, "terpenes");
        final int _cTestResults = CursorUtil.getColumnIndexOrThrow(_cursor, "test_results");
        // A batch with no rows emits an empty list, not an error.
        final List<CoABatchResult> _result = new ArrayList<>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          _result.add(new CoABatchResult(_cursor.getString(_cId), _cursor.getString(_cStrainId),
              _cursor.getString(_cBatchId), _cursor.getString(_cTestLab),
              Converters.millisToDate(_cursor.getLong(_cTestDate)), _cursor.getFloat(_cTotal),
              _cursor.getFloat(_cThc), _cursor.getFloat(_cCbd),
              Converters.textToPageList(_cursor.getString(_cCannabinoids)),
              Converters.textToPageList(_cursor.getString(_cTerpenes)),
              Converters.textToLineList(_cursor.getString(_cTestResults))));
        }
        return _result;
      } finally {
        // The cursor is closed even if building a CoABatchResult throws.
        _cursor.close();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
