/*
 * Implements the FavoritedStrainDao interface over a Room database for the favoritedStrainRecord
 * table. Writes go through one insertion adapter and three reusable statements, each run in its
 * own transaction; reads are RxJava 3 Flowables that query again when their observed tables
 * change. getAll joins each favorite to its strain details in Java rather than SQL: it collects
 * strain ids from the favorites cursor, then private fetch helpers load the strainDetailsRecord
 * rows, and for those the brandDetailsRecord and favoritedStrainRecord rows, filling ArrayMaps
 * keyed by id whose values start as null. Keys with no matching row keep a null value.
 */
package com.pax.app.data.database.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pax.app.activity.vms.SearchVM;
import com.pax.app.data.api.dto.PodResponse;
import com.pax.app.data.database.Converters;
import com.pax.app.data.database.entity.BrandDetailsRecord;
import com.pax.app.data.database.entity.FavoritedStrainDetailsRecord;
import com.pax.app.data.database.entity.FavoritedStrainRecord;
import com.pax.app.data.database.entity.FullStrainInfo;
import com.pax.app.data.database.entity.StrainDetailsRecord;
import com.pax.app.data.model.DesiredEffect;
import com.pax.app.data.model.State;
import com.pax.app.data.model.StrainClassification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Holds no state of its own beyond the database handle and the prepared-statement holders built
 * once in the constructor; every public write asserts it is not inside a suspending transaction
 * before touching the database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoritedStrainDaoImpl implements FavoritedStrainDao {
  // Single database handle shared by every query, statement and relationship helper below; all
  // transactions begin and end on it.
  private final RoomDatabase __db;

  // Writes a whole FavoritedStrainRecord row; used only by insert, which wraps it in a
  // transaction.
  private final EntityInsertionAdapter<FavoritedStrainRecord> __insertionAdapterOfFavoritedStrainRecord;

  // Reusable UPDATE that writes a date into last_synced for one strainId; acquired and released
  // around each updateTimestamp call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestamp;

  // Reusable DELETE for one strainId, acquired and released around each deleteById call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reusable DELETE with no WHERE clause, emptying the whole table on each clearAll call.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  // Builds the SQL holders but runs no SQL; statements are compiled later, when first acquired.
  public FavoritedStrainDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoritedStrainRecord = new EntityInsertionAdapter<FavoritedStrainRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that clashes on a primary or unique key
        // before inserting, so inserting a favorite twice leaves one row carrying the newer values
        // instead of failing.
        return "INSERT OR REPLACE INTO `favoritedStrainRecord` (`strainId`,`last_synced`,`last_updated`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoritedStrainRecord value) {
        // Bind positions follow the column list in the INSERT: 1 is strainId, 2 is last_synced, 3
        // is last_updated; a null id is bound as SQL NULL rather than skipped.
        if (value.getStrainId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStrainId());
        }
        final Long _tmp;
        // Dates are stored as epoch milliseconds through the shared Converters; when the converter
        // yields null the column is bound to NULL, so a record with no sync date stores NULL
        // rather than zero.
        _tmp = Converters.dateToMillis(value.getLastSynced());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToMillis(value.getLastUpdated());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
      }
    };
    // Parameter 1 is the new last_synced value and parameter 2 the strainId; last_updated is left
    // untouched, so the ordering used by getAll and getActive does not change after this update.
    this.__preparedStmtOfUpdateTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE favoritedStrainRecord SET last_synced = ? WHERE strainId = ?";
        return _query;
      }
    };
    // Removes at most the rows whose strainId equals the bound value; a null binding compares as
    // unknown in SQL and deletes nothing.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favoritedStrainRecord WHERE strainId = ?";
        return _query;
      }
    };
    // Unconditional delete of every favorite; each Flowable observing favoritedStrainRecord will
    // then emit an empty list.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favoritedStrainRecord";
        return _query;
      }
    };
  }

  // Returns an immutable empty list of classes; nothing in this class reads it.
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public io.reactivex.rxjava3.core.Flowable<List<FavoritedStrainDetailsRecord>> getAll() {
    // Newest entries by last_updated come first; rows whose last_updated is NULL sort after all
    // dated rows in a descending SQLite order.
    final String _sql = "SELECT * FROM favoritedStrainRecord ORDER BY last_updated desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The true flag runs the callable in a transaction, and the table array makes Room query again
    // whenever any of the three tables changes, so a brand or strain-details edit also refreshes
    // the favorites list.
    return androidx.room.rxjava3.RxRoom.createFlowable(__db, true, new String[]{"brandDetailsRecord","favoritedStrainRecord","strainDetailsRecord"}, new Callable<List<FavoritedStrainDetailsRecord>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<FavoritedStrainDetailsRecord> call() throws Exception {
        // The outer query and the nested relationship queries share this transaction so the
        // favorites, strain details and brands come from one consistent database state.
        __db.beginTransaction();
        try {
          // The cursor is walked twice, once to gather keys and once to build results, so it is
          // opened once and rewound between passes.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strainId");
            final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
            final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
            // Keys are strain ids and values begin as null; the relationship helper fills in a
            // FullStrainInfo for each id that has a strainDetailsRecord row.
            final ArrayMap<String, FullStrainInfo> _collectionStrain = new ArrayMap<String, FullStrainInfo>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfStrainId);
              // Putting a key twice keeps one entry, so duplicate ids trigger a single lookup; a
              // NULL strainId becomes a null key, which ArrayMap accepts.
              _collectionStrain.put(_tmpKey, null);
            }
            // Moving to -1 places the cursor before the first row so the next moveToNext starts
            // the second pass at row 0.
            _cursor.moveToPosition(-1);
            // Must run before the second pass, which reads the strain info this call has placed in
            // the map.
            __fetchRelationshipstrainDetailsRecordAsFullStrainInfo(_collectionStrain);
            final List<FavoritedStrainDetailsRecord> _result = new ArrayList<FavoritedStrainDetailsRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final FavoritedStrainRecord _tmpEmbedded;
              // The embedded favorite is built only when at least one of its three columns is
              // non-null; a row with all three NULL yields a null record inside the result item.
              if (!_cursor.isNull(_cursorIndexOfStrainId) || !_cursor.isNull(_cursorIndexOfLastSynced) || !_cursor.isNull(_cursorIndexOfLastUpdated)) {
                final String _tmpStrainId;
                if (_cursor.isNull(_cursorIndexOfStrainId)) {
                  _tmpStrainId = null;
                } else {
                  _tmpStrainId = _cursor.getString(_cursorIndexOfStrainId);
                }
                final Date _tmpLastSynced;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLastSynced)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfLastSynced);
                }
                _tmpLastSynced = Converters.millisToDate(_tmp);
                final Date _tmpLastUpdated;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdated);
                }
                _tmpLastUpdated = Converters.millisToDate(_tmp_1);
                _tmpEmbedded = new FavoritedStrainRecord(_tmpStrainId,_tmpLastSynced,_tmpLastUpdated);
              }  else  {
                _tmpEmbedded = null;
              }
              final FullStrainInfo _tmpStrain;
              final String _tmpKey_1;
              // A favorite whose strainId has no strainDetailsRecord row gets null strain info
              // here, since its map value was never replaced.
              _tmpKey_1 = _cursor.getString(_cursorIndexOfStrainId);
              _tmpStrain = _collectionStrain.get(_tmpKey_1);
              // Each result pairs the favorite row with its joined details, so output length
              // always equals the favorites row count.
              final FavoritedStrainDetailsRecord _item = new FavoritedStrainDetailsRecord(_tmpEmbedded,_tmpStrain);
              _result.add(_item);
            }
            // Marking success is what commits; an exception before this line makes endTransaction
            // roll back, though these are reads only.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          // Runs even when parsing throws, so a failed emission never leaves the database in an
          // open transaction.
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public io.reactivex.rxjava3.core.Flowable<List<FavoritedStrainRecord>> getActive() {
    // Same table and order as getAll but without the joins, returning only the raw favorite rows.
    final String _sql = "SELECT * FROM favoritedStrainRecord ORDER BY last_updated desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No transaction is requested and only favoritedStrainRecord is observed, so changes to strain
    // or brand tables do not re-emit this stream.
    return androidx.room.rxjava3.RxRoom.createFlowable(__db, false, new String[]{"favoritedStrainRecord"}, new Callable<List<FavoritedStrainRecord>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<FavoritedStrainRecord> call() throws Exception {
        // A single pass over the cursor is enough here since no related rows are loaded.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strainId");
          final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          // Pre-sizing to getCount avoids list growth; an empty table gives an empty list, not
          // null.
          final List<FavoritedStrainRecord> _result = new ArrayList<FavoritedStrainRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoritedStrainRecord _item;
            final String _tmpStrainId;
            if (_cursor.isNull(_cursorIndexOfStrainId)) {
              _tmpStrainId = null;
            } else {
              _tmpStrainId = _cursor.getString(_cursorIndexOfStrainId);
            }
            final Date _tmpLastSynced;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastSynced)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastSynced);
            }
            _tmpLastSynced = Converters.millisToDate(_tmp);
            final Date _tmpLastUpdated;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdated);
            }
            _tmpLastUpdated = Converters.millisToDate(_tmp_1);
            // Unlike getAll, every row produces a record even if all of its columns are NULL.
            _item = new FavoritedStrainRecord(_tmpStrainId,_tmpLastSynced,_tmpLastUpdated);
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
  public void insert(FavoritedStrainRecord strainRecord) {
    // Throws if called from inside a suspending transaction, where Room does not allow this
    // blocking API.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter compiles its INSERT statement on first use and binds the record's fields as
      // shown in its bind method.
      __insertionAdapterOfFavoritedStrainRecord.insert(strainRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTimestamp(String id, Date updated) {
    __db.assertNotSuspendingTransaction();
    // The statement is shared; it must be released in the finally block below or later calls
    // cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestamp.acquire();
    int _argIndex = 1;
    final Long _tmp;
    // A null date, or a converter result of null, clears last_synced to NULL rather than leaving
    // the old value.
    _tmp = Converters.dateToMillis(updated);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    // The WHERE placeholder comes second in the SQL, so the id is bound at position 2 after the
    // date.
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // If no row has this strainId, zero rows change and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction so the statement is returned whether the update committed
      // or threw.
      __preparedStmtOfUpdateTimestamp.release(_stmt);
    }
  }

  @Override
  public void deleteById(String strainId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds SQL NULL, which matches no row, so the call becomes a no-op.
    if (strainId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, strainId);
    }
    __db.beginTransaction();
    try {
      // The row count returned here is ignored, so callers cannot tell whether a favorite existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // Takes no arguments, so nothing is bound before executing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  // Fills _collectionStrain in place: each key that matches a strainDetailsRecord id gets a
  // FullStrainInfo built from that row, its brand and its favorite record; unmatched keys stay
  // null.
  private void __fetchRelationshipstrainDetailsRecordAsFullStrainInfo(
      ArrayMap<String, FullStrainInfo> _collectionStrain) {
    final Set<String> __mapKeySet = _collectionStrain.keySet();
    // With no keys the method returns before building any SQL, since an empty IN () list is
    // invalid.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks to stay within SQLite's bind parameter limit.
    if (_collectionStrain.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Keys are copied in ArrayMap index order into batches of at most the bind limit; with
      // Room's limit of 999, 2,100 keys give batches of 999, 999 and 102.
      ArrayMap<String, FullStrainInfo> _tmpInnerMap = new ArrayMap<String, FullStrainInfo>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _collectionStrain.size();
      while (_mapIndex < _limit) {
        // Values in the batch start null so each recursive call, which now takes the direct query
        // path, fills only what it finds.
        _tmpInnerMap.put(_collectionStrain.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipstrainDetailsRecordAsFullStrainInfo(_tmpInnerMap);
          // Copies the filled batch back into the caller's map, replacing the null placeholders
          // for those keys.
          _collectionStrain.putAll((java.util.Map) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, FullStrainInfo>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the final partial batch; when the key count is an exact multiple of the limit the
      // counter is already zero and nothing runs.
      if(_tmpIndex > 0) {
        __fetchRelationshipstrainDetailsRecordAsFullStrainInfo(_tmpInnerMap);
        _collectionStrain.putAll((java.util.Map) _tmpInnerMap);
      }
      // All keys have been processed by batches, so the direct query below must not run again on
      // the full map.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Columns are listed explicitly, in the order the index lookups below expect, instead of using
    // SELECT *.
    _stringBuilder.append("SELECT `id`,`name`,`description`,`strain_classification`,`thc_percent`,`thc_range_min`,`thc_range_max`,`cbd_percent`,`cbd_range_min`,`cbd_range_max`,`terpene_percent`,`terpene_range_min`,`terpene_range_max`,`recommended_temperature`,`flavor_temperature`,`vapor_temperature`,`max_temperature`,`desired_effects`,`logo_url`,`geo_state`,`viscosity`,`video_urls`,`image_urls`,`brand_id`,`num_ratings`,`average_rating`,`potency_level`,`potency`,`high_terpene`,`spectrum_score`,`effect_data`,`last_synced` FROM `strainDetailsRecord` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one ? per key, comma-separated, so the placeholder count always matches the number
    // of bindings that follow.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Bindings follow the key set's iteration order; since the IN clause ignores order, any order
    // works.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Rows are walked twice below, once to collect brand and favorite keys and once to build
    // results.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // If the result has no id column the map is left unchanged, so every requested strain stays
      // null.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStrainClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "strain_classification");
      final int _cursorIndexOfThcPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "thc_percent");
      final int _cursorIndexOfThcRangeMin = CursorUtil.getColumnIndexOrThrow(_cursor, "thc_range_min");
      final int _cursorIndexOfThcRangeMax = CursorUtil.getColumnIndexOrThrow(_cursor, "thc_range_max");
      final int _cursorIndexOfCbdPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "cbd_percent");
      final int _cursorIndexOfCbdRangeMin = CursorUtil.getColumnIndexOrThrow(_cursor, "cbd_range_min");
      final int _cursorIndexOfCbdRangeMax = CursorUtil.getColumnIndexOrThrow(_cursor, "cbd_range_max");
      final int _cursorIndexOfTerpenePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "terpene_percent");
      final int _cursorIndexOfTerpeneRangeMin = CursorUtil.getColumnIndexOrThrow(_cursor, "terpene_range_min");
      final int _cursorIndexOfTerpeneRangeMax = CursorUtil.getColumnIndexOrThrow(_cursor, "terpene_range_max");
      final int _cursorIndexOfRecommendedTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_temperature");
      final int _cursorIndexOfFlavorTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "flavor_temperature");
      final int _cursorIndexOfVaporTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "vapor_temperature");
      final int _cursorIndexOfMaxTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "max_temperature");
      final int _cursorIndexOfDesiredEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "desired_effects");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfGeoState = CursorUtil.getColumnIndexOrThrow(_cursor, "geo_state");
      final int _cursorIndexOfViscosity = CursorUtil.getColumnIndexOrThrow(_cursor, "viscosity");
      final int _cursorIndexOfVideoUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "video_urls");
      final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "image_urls");
      final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
      final int _cursorIndexOfNumRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "num_ratings");
      final int _cursorIndexOfAverageRating = CursorUtil.getColumnIndexOrThrow(_cursor, "average_rating");
      final int _cursorIndexOfPotencyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "potency_level");
      final int _cursorIndexOfPotency = CursorUtil.getColumnIndexOrThrow(_cursor, "potency");
      final int _cursorIndexOfHighTerpene = CursorUtil.getColumnIndexOrThrow(_cursor, "high_terpene");
      final int _cursorIndexOfSpectrumScore = CursorUtil.getColumnIndexOrThrow(_cursor, "spectrum_score");
      final int _cursorIndexOfEffectData = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_data");
      final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
      // Brand details are keyed by brand_id and loaded with a second batched lookup before any
      // FullStrainInfo is built.
      final ArrayMap<String, BrandDetailsRecord> _collectionBrand = new ArrayMap<String, BrandDetailsRecord>();
      // Favorite records are keyed by strain id, so each strain is paired with its own favorite
      // row through a separate lookup.
      final ArrayMap<String, FavoritedStrainRecord> _collectionFavorited = new ArrayMap<String, FavoritedStrainRecord>();
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        // A NULL brand_id becomes a null key, which the brand lookup binds as NULL and therefore
        // never matches.
        _tmpKey = _cursor.getString(_cursorIndexOfBrandId);
        _collectionBrand.put(_tmpKey, null);
        final String _tmpKey_1;
        _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
        _collectionFavorited.put(_tmpKey_1, null);
      }
      // Rewinds to before the first row for the building pass.
      _cursor.moveToPosition(-1);
      // Both related maps must be filled before the second pass, which reads them directly.
      __fetchRelationshipbrandDetailsRecordAsBrandDetailsRecord(_collectionBrand);
      __fetchRelationshipfavoritedStrainRecordAsFavoritedStrainRecord(_collectionFavorited);
      while (_cursor.moveToNext()) {
        final String _tmpKey_2;
        _tmpKey_2 = _cursor.getString(_itemKeyIndex);
        // Only strains that were requested are stored, so unrelated ids never enter the caller's
        // map.
        if (_collectionStrain.containsKey(_tmpKey_2)) {
          final StrainDetailsRecord _tmpEmbedded;
          // The strain details object is built when any of its columns is non-null; a row that is
          // all NULL yields null details inside a FullStrainInfo that may still carry a brand or
          // favorite.
          if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfName) || !_cursor.isNull(_cursorIndexOfDescription) || !_cursor.isNull(_cursorIndexOfStrainClassification) || !_cursor.isNull(_cursorIndexOfThcPercent) || !_cursor.isNull(_cursorIndexOfThcRangeMin) || !_cursor.isNull(_cursorIndexOfThcRangeMax) || !_cursor.isNull(_cursorIndexOfCbdPercent) || !_cursor.isNull(_cursorIndexOfCbdRangeMin) || !_cursor.isNull(_cursorIndexOfCbdRangeMax) || !_cursor.isNull(_cursorIndexOfTerpenePercent) || !_cursor.isNull(_cursorIndexOfTerpeneRangeMin) || !_cursor.isNull(_cursorIndexOfTerpeneRangeMax) || !_cursor.isNull(_cursorIndexOfRecommendedTemperature) || !_cursor.isNull(_cursorIndexOfFlavorTemperature) || !_cursor.isNull(_cursorIndexOfVaporTemperature) || !_cursor.isNull(_cursorIndexOfMaxTemperature) || !_cursor.isNull(_cursorIndexOfDesiredEffects) || !_cursor.isNull(_cursorIndexOfLogoUrl) || !_cursor.isNull(_cursorIndexOfGeoState) || !_cursor.isNull(_cursorIndexOfViscosity) || !_cursor.isNull(_cursorIndexOfVideoUrls) || !_cursor.isNull(_cursorIndexOfImageUrls) || !_cursor.isNull(_cursorIndexOfBrandId) || !_cursor.isNull(_cursorIndexOfNumRatings) || !_cursor.isNull(_cursorIndexOfAverageRating) || !_cursor.isNull(_cursorIndexOfPotencyLevel) || !_cursor.isNull(_cursorIndexOfPotency) || !_cursor.isNull(_cursorIndexOfHighTerpene) || !_cursor.isNull(_cursorIndexOfSpectrumScore) || !_cursor.isNull(_cursorIndexOfEffectData) || !_cursor.isNull(_cursorIndexOfLastSynced)) {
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
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final StrainClassification _tmpStrainClassification;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfStrainClassification)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfStrainClassification);
            }
            // The classification is read as a nullable integer and mapped through Converters, so a
            // NULL column is passed to the converter as null.
            _tmpStrainClassification = Converters.strainClassificationFromInteger(_tmp);
            final float _tmpThcPercent;
            // thc_percent, cbd_percent, the four temperatures, viscosity, num_ratings,
            // average_rating, high_terpene and spectrum_score are read straight into primitives
            // with no null branch.
            _tmpThcPercent = _cursor.getFloat(_cursorIndexOfThcPercent);
            final Float _tmpThcRangeMin;
            if (_cursor.isNull(_cursorIndexOfThcRangeMin)) {
              _tmpThcRangeMin = null;
            } else {
              _tmpThcRangeMin = _cursor.getFloat(_cursorIndexOfThcRangeMin);
            }
            final Float _tmpThcRangeMax;
            if (_cursor.isNull(_cursorIndexOfThcRangeMax)) {
              _tmpThcRangeMax = null;
            } else {
              _tmpThcRangeMax = _cursor.getFloat(_cursorIndexOfThcRangeMax);
            }
            final float _tmpCbdPercent;
            _tmpCbdPercent = _cursor.getFloat(_cursorIndexOfCbdPercent);
            final Float _tmpCbdRangeMin;
            if (_cursor.isNull(_cursorIndexOfCbdRangeMin)) {
              _tmpCbdRangeMin = null;
            } else {
              _tmpCbdRangeMin = _cursor.getFloat(_cursorIndexOfCbdRangeMin);
            }
            final Float _tmpCbdRangeMax;
            if (_cursor.isNull(_cursorIndexOfCbdRangeMax)) {
              _tmpCbdRangeMax = null;
            } else {
              _tmpCbdRangeMax = _cursor.getFloat(_cursorIndexOfCbdRangeMax);
            }
            final Float _tmpTerpenePercent;
            if (_cursor.isNull(_cursorIndexOfTerpenePercent)) {
              _tmpTerpenePercent = null;
            } else {
              _tmpTerpenePercent = _cursor.getFloat(_cursorIndexOfTerpenePercent);
            }
            final Float _tmpTerpeneRangeMin;
            if (_cursor.isNull(_cursorIndexOfTerpeneRangeMin)) {
              _tmpTerpeneRangeMin = null;
            } else {
              _tmpTerpeneRangeMin = _cursor.getFloat(_cursorIndexOfTerpeneRangeMin);
            }
            final Float _tmpTerpeneRangeMax;
            if (_cursor.isNull(_cursorIndexOfTerpeneRangeMax)) {
              _tmpTerpeneRangeMax = null;
            } else {
              _tmpTerpeneRangeMax = _cursor.getFloat(_cursorIndexOfTerpeneRangeMax);
            }
            final int _tmpRecommendedTemperature;
            _tmpRecommendedTemperature = _cursor.getInt(_cursorIndexOfRecommendedTemperature);
            final int _tmpFlavorTemperature;
            _tmpFlavorTemperature = _cursor.getInt(_cursorIndexOfFlavorTemperature);
            final int _tmpVaporTemperature;
            _tmpVaporTemperature = _cursor.getInt(_cursorIndexOfVaporTemperature);
            final int _tmpMaxTemperature;
            _tmpMaxTemperature = _cursor.getInt(_cursorIndexOfMaxTemperature);
            final List<DesiredEffect> _tmpDesiredEffects;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDesiredEffects)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDesiredEffects);
            }
            // Desired effects are stored as one text column and turned into a list by Converters;
            // NULL text is passed on as null.
            _tmpDesiredEffects = Converters.textToDesiredEffects(_tmp_1);
            final String _tmpLogoUrl;
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _tmpLogoUrl = null;
            } else {
              _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            final String _tmpGeoState;
            if (_cursor.isNull(_cursorIndexOfGeoState)) {
              _tmpGeoState = null;
            } else {
              _tmpGeoState = _cursor.getString(_cursorIndexOfGeoState);
            }
            final int _tmpViscosity;
            _tmpViscosity = _cursor.getInt(_cursorIndexOfViscosity);
            final List<String> _tmpVideoUrls;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfVideoUrls)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfVideoUrls);
            }
            // Video and image URL lists each use the same text-to-list converter on their own
            // column.
            _tmpVideoUrls = Converters.textToStringList(_tmp_2);
            final List<String> _tmpImageUrls;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfImageUrls)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfImageUrls);
            }
            _tmpImageUrls = Converters.textToStringList(_tmp_3);
            final String _tmpBrandId;
            if (_cursor.isNull(_cursorIndexOfBrandId)) {
              _tmpBrandId = null;
            } else {
              _tmpBrandId = _cursor.getString(_cursorIndexOfBrandId);
            }
            final int _tmpNumRatings;
            _tmpNumRatings = _cursor.getInt(_cursorIndexOfNumRatings);
            final double _tmpAverageRating;
            _tmpAverageRating = _cursor.getDouble(_cursorIndexOfAverageRating);
            final String _tmpPotencyLevel;
            if (_cursor.isNull(_cursorIndexOfPotencyLevel)) {
              _tmpPotencyLevel = null;
            } else {
              _tmpPotencyLevel = _cursor.getString(_cursorIndexOfPotencyLevel);
            }
            final SearchVM.Potency _tmpPotency;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfPotency);
            // Potency is read without a null check and mapped by the enum helper below, which
            // returns null for a null string.
            _tmpPotency = __Potency_stringToEnum(_tmp_4);
            final boolean _tmpHighTerpene;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHighTerpene);
            // Stored as an integer flag: any non-zero value, such as 1, gives true, and 0 gives
            // false.
            _tmpHighTerpene = _tmp_5 != 0;
            final int _tmpSpectrumScore;
            _tmpSpectrumScore = _cursor.getInt(_cursorIndexOfSpectrumScore);
            final List<PodResponse.EffectData> _tmpEffectData;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfEffectData)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfEffectData);
            }
            // effect_data text is parsed into a list of PodResponse.EffectData by
            // Converters.textToScheduleList.
            _tmpEffectData = Converters.textToScheduleList(_tmp_6);
            final Date _tmpLastSynced;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLastSynced)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfLastSynced);
            }
            _tmpLastSynced = Converters.millisToDate(_tmp_7);
            _tmpEmbedded = new StrainDetailsRecord(_tmpId,_tmpName,_tmpDescription,_tmpStrainClassification,_tmpThcPercent,_tmpThcRangeMin,_tmpThcRangeMax,_tmpCbdPercent,_tmpCbdRangeMin,_tmpCbdRangeMax,_tmpTerpenePercent,_tmpTerpeneRangeMin,_tmpTerpeneRangeMax,_tmpRecommendedTemperature,_tmpFlavorTemperature,_tmpVaporTemperature,_tmpMaxTemperature,_tmpDesiredEffects,_tmpLogoUrl,_tmpGeoState,_tmpViscosity,_tmpVideoUrls,_tmpImageUrls,_tmpBrandId,_tmpNumRatings,_tmpAverageRating,_tmpPotencyLevel,_tmpPotency,_tmpHighTerpene,_tmpSpectrumScore,_tmpEffectData,_tmpLastSynced);
          }  else  {
            _tmpEmbedded = null;
          }
          final BrandDetailsRecord _tmpBrand;
          final String _tmpKey_3;
          _tmpKey_3 = _cursor.getString(_cursorIndexOfBrandId);
          // A strain with no matching brand row, or a NULL brand_id, gets a null brand.
          _tmpBrand = _collectionBrand.get(_tmpKey_3);
          final FavoritedStrainRecord _tmpFavorited;
          final String _tmpKey_4;
          _tmpKey_4 = _cursor.getString(_cursorIndexOfId);
          // Looked up by the strain's own id, so a strain with no favorite row gets null here.
          _tmpFavorited = _collectionFavorited.get(_tmpKey_4);
          // Bundles the details, brand and favorite so one map value carries the strain's full
          // joined info.
          final FullStrainInfo _item_1 = new FullStrainInfo(_tmpEmbedded,_tmpBrand,_tmpFavorited);
          // Replaces the null placeholder for this key; a duplicate id row later in the cursor
          // would overwrite this entry.
          _collectionStrain.put(_tmpKey_2, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills _collectionBrand in place with a BrandDetailsRecord for each brand id found; it batches,
  // binds and returns early on empty input exactly as the strain helper does.
  private void __fetchRelationshipbrandDetailsRecordAsBrandDetailsRecord(
      ArrayMap<String, BrandDetailsRecord> _collectionBrand) {
    final Set<String> __mapKeySet = _collectionBrand.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks to stay within SQLite's bind parameter limit.
    if (_collectionBrand.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, BrandDetailsRecord> _tmpInnerMap = new ArrayMap<String, BrandDetailsRecord>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _collectionBrand.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_collectionBrand.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipbrandDetailsRecordAsBrandDetailsRecord(_tmpInnerMap);
          _collectionBrand.putAll((java.util.Map) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, BrandDetailsRecord>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipbrandDetailsRecordAsBrandDetailsRecord(_tmpInnerMap);
        _collectionBrand.putAll((java.util.Map) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Only the seven brand columns are selected; the states column is decoded by a converter
    // below.
    _stringBuilder.append("SELECT `id`,`name`,`region`,`description`,`logo_url`,`city`,`states` FROM `brandDetailsRecord` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Brand rows are read in a single pass, so the cursor is not rewound.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Skips rows for ids that were not requested, which also keeps each batch's results inside
        // its own map.
        if (_collectionBrand.containsKey(_tmpKey)) {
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
          if (_cursor.isNull(_cursorIndexOfStates)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfStates);
          }
          // States are stored as text and converted into a list of State values by Converters.
          _tmpStates = Converters.textToStates(_tmp);
          final BrandDetailsRecord _item_1 = new BrandDetailsRecord(_tmpId,_tmpName,_tmpRegion,_tmpDescription,_tmpLogoUrl,_tmpCity,_tmpStates);
          // Replaces the null placeholder; brand ids with no row in the table remain null.
          _collectionBrand.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills _collectionFavorited in place with the favorite row for each strain id found, using the
  // same batching and early returns as the other helpers.
  private void __fetchRelationshipfavoritedStrainRecordAsFavoritedStrainRecord(
      ArrayMap<String, FavoritedStrainRecord> _collectionFavorited) {
    final Set<String> __mapKeySet = _collectionFavorited.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks to stay within SQLite's bind parameter limit.
    if (_collectionFavorited.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, FavoritedStrainRecord> _tmpInnerMap = new ArrayMap<String, FavoritedStrainRecord>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _collectionFavorited.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_collectionFavorited.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipfavoritedStrainRecordAsFavoritedStrainRecord(_tmpInnerMap);
          _collectionFavorited.putAll((java.util.Map) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, FavoritedStrainRecord>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipfavoritedStrainRecordAsFavoritedStrainRecord(_tmpInnerMap);
        _collectionFavorited.putAll((java.util.Map) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Matches on strainId rather than id, since favorites are keyed by the strain they refer to.
    _stringBuilder.append("SELECT `strainId`,`last_synced`,`last_updated` FROM `favoritedStrainRecord` WHERE `strainId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "strainId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strainId");
      final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Only requested ids are stored, so recursive batches fill just their own keys.
        if (_collectionFavorited.containsKey(_tmpKey)) {
          final String _tmpStrainId;
          if (_cursor.isNull(_cursorIndexOfStrainId)) {
            _tmpStrainId = null;
          } else {
            _tmpStrainId = _cursor.getString(_cursorIndexOfStrainId);
          }
          final Date _tmpLastSynced;
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfLastSynced)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfLastSynced);
          }
          _tmpLastSynced = Converters.millisToDate(_tmp);
          final Date _tmpLastUpdated;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdated);
          }
          _tmpLastUpdated = Converters.millisToDate(_tmp_1);
          final FavoritedStrainRecord _item_1 = new FavoritedStrainRecord(_tmpStrainId,_tmpLastSynced,_tmpLastUpdated);
          // Even a row whose date columns are NULL produces a record here, as the key itself came
          // from a non-null match.
          _collectionFavorited.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Maps the stored potency name back to a SearchVM.Potency constant; a null string gives null
  // instead of throwing.
  private SearchVM.Potency __Potency_stringToEnum(String _value) {
    if (_value == null) {
      return null;
    }
    // Matching is exact and case-sensitive, so "mild" or "Mild" reaches the default branch.
    switch(_value) {
      case "MILD":
      return SearchVM.Potency.MILD;
      case "MODERATE":
      return SearchVM.Potency.MODERATE;
      case "STRONG":
      return SearchVM.Potency.STRONG;
      case "VERY_STRONG":
      return SearchVM.Potency.VERY_STRONG;
      default:
      // An unrecognised stored name throws out of the strain helper and up through getAll's
      // callable, failing that whole emission instead of skipping one row.
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
