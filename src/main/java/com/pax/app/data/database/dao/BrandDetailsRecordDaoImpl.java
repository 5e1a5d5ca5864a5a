/*
 * Stores brand detail rows in brandDetailsRecord through Room and reads them back by id. insert
 * binds seven columns: six strings plus the list of states flattened to text by
 * Converters.statesToText. getByBrand reverses this with Converters.textToStates when it maps
 * cursor rows. The read is a Flowable that Room re-runs each time brandDetailsRecord changes, so
 * an insert for a watched id pushes a new list to subscribers. Both directions use the same column
 * names, which keeps a record's fields matched across a round trip.
 */
package com.pax.app.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pax.app.data.database.Converters;
import com.pax.app.data.database.entity.BrandDetailsRecord;
import com.pax.app.data.model.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class BrandDetailsRecordDaoImpl implements BrandDetailsDao {
  private final RoomDatabase __db;

  /**
   * Compiled once in the constructor and reused by every insert.
   */
  private final EntityInsertionAdapter<BrandDetailsRecord> __insertionAdapterOfBrandDetailsRecord;

  public BrandDetailsRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBrandDetailsRecord = new EntityInsertionAdapter<BrandDetailsRecord>(__db) {
      @Override
      public String createQuery() {
        // The id is a String bound without nullif. Under OR REPLACE, a record that conflicts with
        // a stored row on a unique key replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `brandDetailsRecord` (`id`,`name`,`region`,`description`,`logo_url`,`city`,`states`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrandDetailsRecord value) {
        // Each nullable string is bound as NULL when absent, because bindString rejects null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRegion());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogoUrl());
        }
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        final String _tmp;
        // The states list is stored as one text value produced by Converters.statesToText. A null
        // result becomes NULL in the column.
        _tmp = Converters.statesToText(value.getStates());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
      }
    };
    // The deletion adapter is built but never kept or used by this DAO.
    new EntityDeletionOrUpdateAdapter<BrandDetailsRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `brandDetailsRecord` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrandDetailsRecord value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  /**
   * endTransaction() in finally runs even if the insert throws. setTransactionSuccessful() is reached only after the insert returns
   * normally.
   */
  @Override
  public void insert(final BrandDetailsRecord brand) {
    // Room's guard that rejects this blocking insert when the thread is inside a suspending
    // transaction.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfBrandDetailsRecord.insert(brand);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public io.reactivex.rxjava3.core.Flowable<List<BrandDetailsRecord>> getByBrand(final String id) {
    // Pooled query with one argument slot. It is held for the Flowable's life and released in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM brandDetailsRecord WHERE id = ?", 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Room runs call() on subscription and after every write to brandDetailsRecord, so subscribers
    // see the current rows for this id each time the table changes.
    return androidx.room.rxjava3.RxRoom.createFlowable(this.__db, false, new String[]{"brandDetailsRecord"}, new Callable<List<BrandDetailsRecord>>() {
      @Override
      public List<BrandDetailsRecord> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so SELECT * order is irrelevant, and a missing column
          // throws.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLogoUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfCity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfStates = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "states");
          // No row for the id, or a null id, leaves the loop unrun and emits an empty list.
          final List<BrandDetailsRecord> _result = new ArrayList<BrandDetailsRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BrandDetailsRecord _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpLogoUrl;
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _tmpLogoUrl = null;
            } else {
              _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final List<State> _tmpStates;
            final String _tmp;
            // The states text is read first, then passed to textToStates even when NULL, so the
            // converter decides what a missing list becomes.
            if (_cursor.isNull(_cursorIndexOfStates)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfStates);
            }
            _tmpStates = Converters.textToStates(_tmp);
            // Constructor arguments follow the column order: id, name, region, description, logo
            // URL, city, states.
            _item = new BrandDetailsRecord(_tmpId,_tmpName,_tmpRegion,_tmpDescription,_tmpLogoUrl,_tmpCity,_tmpStates);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query to Room's pool once the Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list, so Room injects no converter classes into this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
