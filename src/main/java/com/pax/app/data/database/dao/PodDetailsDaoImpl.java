/*
 * Stores and reads pod records in the podDetailsRecord table through the Room database held in
 * __db. Each write uses either the insertion adapter or one of five shared statements, binds its
 * arguments, and runs inside its own transaction that is ended in a finally block. Each read binds
 * its arguments once into a pooled query and returns a Flowable that re-runs that query whenever a
 * watched table changes. getHistory also builds one FullCurrentPodInfo per current pod in two
 * steps: it collects strain and brand keys, fills keyed sets from five related tables through the
 * populate helpers, and then pairs each pod row with those sets.
 */
package com.pax.app.data.database.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;

import com.pax.app.activity.vms.SearchVM;
import com.pax.app.data.api.dto.PodResponse;
import com.pax.app.data.database.Converters;
import com.pax.app.data.database.entity.BrandDetailsRecord;
import com.pax.app.data.database.entity.CoABatchResult;
import com.pax.app.data.database.entity.FullCurrentPodInfo;
import com.pax.app.data.database.entity.PodDetailsRecord;
import com.pax.app.data.database.entity.StrainDetailsRecord;
import com.pax.app.data.database.entity.StrainReviewRecord;
import com.pax.app.data.database.entity.StrainUsageRecord;
import com.pax.app.data.model.DesiredEffect;
import com.pax.app.data.model.State;
import com.pax.app.data.model.StrainClassification;
import com.pax.app.data.model.StrainEffect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

/**
 * Implements PodDetailsDao with fixed SQL strings. Rows are decoded by looking up each column
 * index by name, so a SELECT * result decodes correctly whatever order the table's columns are in.
 * A renamed or missing column makes getColumnIndexOrThrow fail the read.
 */
public final class PodDetailsDaoImpl implements PodDetailsDao {
  /**
   * The Room database that every statement, query and transaction in this class runs against. It
   * is shared by all methods and by the anonymous adapter and Callable objects, which reach it
   * through PodDetailsDaoImpl.this.
   */
  private final RoomDatabase __db;
  
  /**
   * Binds a whole PodDetailsRecord into the INSERT OR REPLACE statement. Only insert() uses it.
   */
  private final EntityInsertionAdapter<PodDetailsRecord> __insertionAdapterOfPodDetailsRecord;
  
  /**
   * Shared statements, one per write method. Each is created once in the constructor, and every
   * call hands it out with acquire() and gives it back with release(). The method using it
   * releases it in a finally block, so it can be reused even after a failed write.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeactivateDevicePodsStatement;
  
  private final SharedSQLiteStatement __preparedStmtOfDeactivateNonEmptyDevicePodsStatement;
  
  /**
   * Used by updateStatus. Its two placeholders are the new batch id first and the pod serial
   * second.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCOABatchStatement;
  
  /**
   * Used by updateRecord. It binds five values in this order: most_recent_seen, was_scanned, pod
   * serial, strain id, device serial.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkPodScannedStatement;
  
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPodsStatement;
  
  /**
   * Builds the adapter and every shared statement up front against the given database. Nothing
   * here runs SQL; each object only knows its SQL and, for the adapter, how to bind a record.
   */
  public PodDetailsDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPodDetailsRecord = new EntityInsertionAdapter<PodDetailsRecord>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that collides on a key replace the stored row instead of
        // failing. nullif(?, 0) turns an id of 0 into NULL, so a record built with id 0 is
        // inserted without an explicit id. Any other id is written as given and may replace the
        // row that already has that id.
        return "INSERT OR REPLACE INTO `podDetailsRecord` (`id`,`pod_serial_number`,`strain_id`,`brand_id`,`coa_batch_id`,`first_seen`,`most_recent_seen`,`device_serial_number`,`is_current_pod`,`was_scanned`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, PodDetailsRecord value) {
        // Placeholder indexes follow the column list in createQuery, from 1 for id to 10 for
        // was_scanned. Reordering either side without the other would shift every value into the
        // wrong column.
        stmt.bindLong(1, value.getId());
        if (value.getPodSerialNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPodSerialNumber());
        } 
        if (value.getStrainId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStrainId());
        } 
        if (value.getBrandId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBrandId());
        } 
        if (value.getCoaBatchId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoaBatchId());
        } 
        // Dates are stored as the long that Converters.dateToMillis returns. When the converter
        // yields null, the column is bound as NULL rather than 0.
        Long _tmp = Converters.dateToMillis(value.getFirstSeen());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp.longValue());
        } 
        Long _tmp_1 = Converters.dateToMillis(value.getMostRecentSeen());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1.longValue());
        } 
        if (value.getDeviceSerialNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeviceSerialNumber());
        } 
        // Booleans are stored as 1 or 0. The readers in this class treat any nonzero integer as
        // true, so only 0 (or NULL) reads back as false.
        int _tmp_2 = value.isCurrentPod() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        int _tmp_3 = value.getWasScanned() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
      }
    };
    new EntityDeletionOrUpdateAdapter<PodDetailsRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `podDetailsRecord` WHERE `id` = ?";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, PodDetailsRecord value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeactivateDevicePodsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the current flag on every current row of one device. Because the test is
        // device_serial_number = ?, binding NULL matches no row, since a comparison with NULL is
        // never true in SQL.
        String query = "UPDATE podDetailsRecord SET is_current_pod = 0 WHERE is_current_pod = 1 AND device_serial_number = ?";
        return query;
      }
    };
    this.__preparedStmtOfDeactivateNonEmptyDevicePodsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Works like the statement above but leaves current rows whose pod_serial_number is the
        // empty string. A row whose pod_serial_number is NULL is also left alone, because NULL !=
        // '' is not true. Example: for current rows with serials 'A', '' and NULL on one device,
        // only 'A' is cleared.
        String query = "UPDATE podDetailsRecord SET is_current_pod = 0 WHERE is_current_pod = 1 AND pod_serial_number != '' AND device_serial_number = ?";
        return query;
      }
    };
    this.__preparedStmtOfUpdateCOABatchStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the batch id on every row with the given pod serial, across all devices, because
        // the WHERE clause does not test device_serial_number.
        String query = "UPDATE podDetailsRecord SET coa_batch_id = ? WHERE pod_serial_number = ?";
        return query;
      }
    };
    this.__preparedStmtOfMarkPodScannedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks one pod as current and records when it was seen and whether it was scanned. The
        // row must match all three of pod serial, strain id and device serial. If none matches,
        // nothing is inserted and zero rows change.
        String query = "UPDATE podDetailsRecord SET is_current_pod = 1, most_recent_seen = ?, was_scanned = ? WHERE pod_serial_number = ? AND strain_id = ? AND device_serial_number = ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteAllPodsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row of the table; there is no condition.
        String query = "DELETE FROM podDetailsRecord";
        return query;
      }
    };
  }
  
  /**
   * Maps the potency text stored in strainDetailsRecord to SearchVM.Potency. Null gives null. Any
   * text that is not exactly one of the four upper-case names throws IllegalArgumentException.
   * That exception stops populateStrainDetails and, through it, makes the getHistory query fail.
   */
  private SearchVM.Potency toStrengthLevel(String _value) {
    if (_value == null)
      return null; 
    int index = -1;
    // The first step turns the text into an index. The match is case-sensitive, so 'strong' leaves
    // the index at -1.
    switch (_value) {
      case "STRONG":
        index = 2;
        break;
      case "VERY_STRONG":
        index = 3;
        break;
      case "MILD":
        index = 0;
        break;
      case "MODERATE":
        index = 1;
        break;
      default:
        break;
    } 
    // The second step turns the index into the enum. Example: 'MODERATE' gives 1 and returns
    // MODERATE. 'MILD' gives 0, which breaks out to the MILD return below. An index of -1 falls to
    // default and throws.
    switch (index) {
      default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      case 3:
        return SearchVM.Potency.VERY_STRONG;
      case 2:
        return SearchVM.Potency.STRONG;
      case 1:
        return SearchVM.Potency.MODERATE;
      case 0:
        break;
    } 
    return SearchVM.Potency.MILD;
  }
  
  /**
   * Streams the current pods of one device, meaning rows with is_current_pod = 1 and the given
   * device serial. The argument is bound once here, so every re-run uses the same device. A null
   * name is bound as NULL, and the list is then always empty.
   */
  @Override
  public Flowable<List<PodDetailsRecord>> getByOwner(String name) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM podDetailsRecord WHERE is_current_pod = 1 AND device_serial_number = ?", 1);
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    } 
    // RxRoom runs the Callable on subscription and again whenever podDetailsRecord is invalidated,
    // emitting a fresh list each time. Changes to other tables do not trigger a re-run.
    return RxRoom.createFlowable(this.__db, false, new String[] { "podDetailsRecord" }, new Callable<List<PodDetailsRecord>>() {
          @Override
          public List<PodDetailsRecord> call() throws Exception {
            Cursor _cursor = DBUtil.query(PodDetailsDaoImpl.this.__db, _statement, false, null);
            try {
              // Column indexes are looked up by name once per run, outside the row loop. A missing
              // column throws before any row is read.
              int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
              int _cursorIndexOfPodSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pod_serial_number");
              int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strain_id");
              int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
              int _cursorIndexOfCOABatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "coa_batch_id");
              int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
              int _cursorIndexOfMostRecentSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "most_recent_seen");
              int _cursorIndexOfDeviceSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_serial_number");
              int _cursorIndexOfIsCurrentPod = CursorUtil.getColumnIndexOrThrow(_cursor, "is_current_pod");
              int _cursorIndexOfWasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "was_scanned");
              // The list is sized to the row count, so it does not grow while rows are appended.
              // An empty result gives an empty list, never null.
              List<PodDetailsRecord> _result = new ArrayList<PodDetailsRecord>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                String _tmpPodSerialNumber;
                String _tmpStrainId;
                String _tmpBrandId;
                String _tmpCOABatchId;
                Date _tmpFirstSeen;
                Date _tmpMostRecentSeen;
                String _tmpDeviceSerialNumber;
                Long _tmp;
                // id is read as a primitive long without a NULL check, so a NULL there would read
                // as 0.
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfPodSerialNumber)) {
                  _tmpPodSerialNumber = null;
                } else {
                  _tmpPodSerialNumber = _cursor.getString(_cursorIndexOfPodSerialNumber);
                } 
                if (_cursor.isNull(_cursorIndexOfStrainId)) {
                  _tmpStrainId = null;
                } else {
                  _tmpStrainId = _cursor.getString(_cursorIndexOfStrainId);
                } 
                if (_cursor.isNull(_cursorIndexOfBrandId)) {
                  _tmpBrandId = null;
                } else {
                  _tmpBrandId = _cursor.getString(_cursorIndexOfBrandId);
                } 
                if (_cursor.isNull(_cursorIndexOfCOABatchId)) {
                  _tmpCOABatchId = null;
                } else {
                  _tmpCOABatchId = _cursor.getString(_cursorIndexOfCOABatchId);
                } 
                if (_cursor.isNull(_cursorIndexOfFirstSeen)) {
                  _tmp = null;
                } else {
                  _tmp = Long.valueOf(_cursor.getLong(_cursorIndexOfFirstSeen));
                } 
                _tmpFirstSeen = Converters.millisToDate(_tmp);
                if (_cursor.isNull(_cursorIndexOfMostRecentSeen)) {
                  _tmp = null;
                } else {
                  _tmp = Long.valueOf(_cursor.getLong(_cursorIndexOfMostRecentSeen));
                } 
                _tmpMostRecentSeen = Converters.millisToDate(_tmp);
                if (_cursor.isNull(_cursorIndexOfDeviceSerialNumber)) {
                  _tmpDeviceSerialNumber = null;
                } else {
                  _tmpDeviceSerialNumber = _cursor.getString(_cursorIndexOfDeviceSerialNumber);
                } 
                boolean _tmpIsCurrentPod = (_cursor.getInt(_cursorIndexOfIsCurrentPod) != 0);
                boolean _tmpWasScanned = (_cursor.getInt(_cursorIndexOfWasScanned) != 0);
                PodDetailsRecord _item = new PodDetailsRecord(_tmpId, _tmpPodSerialNumber, _tmpStrainId, _tmpBrandId, _tmpCOABatchId, _tmpFirstSeen, _tmpMostRecentSeen, _tmpDeviceSerialNumber, _tmpIsCurrentPod, _tmpWasScanned);
                _result.add(_item);
              } 
              return _result;
            } finally {
              _cursor.close();
            } 
          }
          
          // The pooled query goes back to Room's pool only when this Callable is finalized. It
          // therefore stays bound and reusable for as long as the Flowable holds the Callable.
          @Override
          protected void finalize() {
            _statement.release();
          }
        });
  }
  
  /**
   * Streams one FullCurrentPodInfo per current pod of a device. Each pod is paired with the COA
   * results, brand, strain details, usage and reviews that share its keys. The pod filter is the
   * same as in getByOwner, so the outer list has one item per row getByOwner would return.
   */
  @Override
  public Flowable<List<FullCurrentPodInfo>> getHistory(String name) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM podDetailsRecord WHERE is_current_pod = 1 AND device_serial_number = ?", 1);
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    } 
    // All six tables are watched. A change to any related table, not only podDetailsRecord,
    // re-runs the whole query and rebuilds every item.
    return RxRoom.createFlowable(this.__db, true, new String[] { "coaTestResult", "brandDetailsRecord", "strainDetailsRecord", "strainUsageRecord", "strainReviewRecord", "podDetailsRecord" }, new Callable<List<FullCurrentPodInfo>>() {
          @Override
          public List<FullCurrentPodInfo> call() throws Exception {
            // The pod cursor and all five related lookups run between this call and the endTransaction() call
            // in the outer finally, so they read the tables together.
            PodDetailsDaoImpl.this.__db.beginTransaction();
            try {
              Cursor _cursor = DBUtil.query(PodDetailsDaoImpl.this.__db, _statement, true, null);
              try {
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                int _cursorIndexOfPodSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pod_serial_number");
                int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strain_id");
                int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
                int _cursorIndexOfCOABatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "coa_batch_id");
                int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
                int _cursorIndexOfMostRecentSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "most_recent_seen");
                int _cursorIndexOfDeviceSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_serial_number");
                int _cursorIndexOfIsCurrentPod = CursorUtil.getColumnIndexOrThrow(_cursor, "is_current_pod");
                int _cursorIndexOfWasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "was_scanned");
                // One map per related table, from key to the set that will hold that key's rows.
                // Each map starts with empty sets, which tell the populate helpers which keys to
                // query and where to put the matches.
                androidx.collection.ArrayMap<String, HashSet<CoABatchResult>> _collectionCoaTest = new androidx.collection.ArrayMap<>();
                androidx.collection.ArrayMap<String, HashSet<BrandDetailsRecord>> _collectionBrand = new androidx.collection.ArrayMap<>();
                androidx.collection.ArrayMap<String, HashSet<StrainDetailsRecord>> _collectionStrain = new androidx.collection.ArrayMap<>();
                androidx.collection.ArrayMap<String, HashSet<StrainUsageRecord>> _collectionStrainUsage = new androidx.collection.ArrayMap<>();
                androidx.collection.ArrayMap<String, HashSet<StrainReviewRecord>> _collectionStrainReview = new androidx.collection.ArrayMap<>();
                // Collect the keys of all related rows first
                while (_cursor.moveToNext()) {
                  // COA results, strain details, usage and reviews are all keyed by the pod's
                  // strain_id; only the brand map uses brand_id. A NULL column gives a null key.
                  // Its set stays empty, because the helpers bind that key into an IN list, where
                  // NULL never matches.
                  String _tmpCoaTestKey = _cursor.getString(_cursorIndexOfStrainId);
                  // Each distinct key is added once. Two pods of the same strain share one entry
                  // and so add only one query argument.
                  if (_collectionCoaTest.get(_tmpCoaTestKey) == null)
                    _collectionCoaTest.put(_tmpCoaTestKey, new HashSet<CoABatchResult>()); 
                  String _tmpBrandKey = _cursor.getString(_cursorIndexOfBrandId);
                  if (_collectionBrand.get(_tmpBrandKey) == null)
                    _collectionBrand.put(_tmpBrandKey, new HashSet<BrandDetailsRecord>()); 
                  String _tmpStrainKey = _cursor.getString(_cursorIndexOfStrainId);
                  if (_collectionStrain.get(_tmpStrainKey) == null)
                    _collectionStrain.put(_tmpStrainKey, new HashSet<StrainDetailsRecord>()); 
                  String _tmpStrainUsageKey = _cursor.getString(_cursorIndexOfStrainId);
                  if (_collectionStrainUsage.get(_tmpStrainUsageKey) == null)
                    _collectionStrainUsage.put(_tmpStrainUsageKey, new HashSet<StrainUsageRecord>()); 
                  String _tmpStrainReviewKey = _cursor.getString(_cursorIndexOfStrainId);
                  if (_collectionStrainReview.get(_tmpStrainReviewKey) == null)
                    _collectionStrainReview.put(_tmpStrainReviewKey, new HashSet<StrainReviewRecord>()); 
                } 
                // Rewinds to before the first row, so the second moveToNext loop starts again at
                // row one. Without the rewind that loop would see no rows and the result would be
                // empty.
                _cursor.moveToPosition(-1);
                // All five sets are filled before the second pass reads them. The helpers run
                // inside the transaction opened above, so they see the same state of the tables as
                // the pod cursor.
                PodDetailsDaoImpl.this.populateCoaTests(_collectionCoaTest);
                PodDetailsDaoImpl.this.populateBrands(_collectionBrand);
                PodDetailsDaoImpl.this.populateStrainDetails(_collectionStrain);
                PodDetailsDaoImpl.this.populateStrainUsage(_collectionStrainUsage);
                PodDetailsDaoImpl.this.populateReviews(_collectionStrainReview);
                List<FullCurrentPodInfo> _result = new ArrayList<FullCurrentPodInfo>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                  PodDetailsRecord _tmpPod;
                  // A pod is treated as absent only if all ten columns are NULL. In that case the
                  // item carries a null pod but still gets its related sets.
                  if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPodSerialNumber) && _cursor.isNull(_cursorIndexOfStrainId) && _cursor.isNull(_cursorIndexOfBrandId) && _cursor.isNull(_cursorIndexOfCOABatchId) && _cursor.isNull(_cursorIndexOfFirstSeen) && _cursor.isNull(_cursorIndexOfMostRecentSeen) && _cursor.isNull(_cursorIndexOfDeviceSerialNumber) && _cursor.isNull(_cursorIndexOfIsCurrentPod) && _cursor.isNull(_cursorIndexOfWasScanned)) {
                    _tmpPod = null;
                  } else {
                    String _tmpPodSerialNumber;
                    String _tmpStrainId;
                    String _tmpBrandId;
                    String _tmpCOABatchId;
                    Date _tmpFirstSeen;
                    Date _tmpMostRecentSeen;
                    String _tmpDeviceSerialNumber;
                    Long _tmp;
                    long _tmpId = _cursor.getLong(_cursorIndexOfId);
                    if (_cursor.isNull(_cursorIndexOfPodSerialNumber)) {
                      _tmpPodSerialNumber = null;
                    } else {
                      _tmpPodSerialNumber = _cursor.getString(_cursorIndexOfPodSerialNumber);
                    } 
                    if (_cursor.isNull(_cursorIndexOfStrainId)) {
                      _tmpStrainId = null;
                    } else {
                      _tmpStrainId = _cursor.getString(_cursorIndexOfStrainId);
                    } 
                    if (_cursor.isNull(_cursorIndexOfBrandId)) {
                      _tmpBrandId = null;
                    } else {
                      _tmpBrandId = _cursor.getString(_cursorIndexOfBrandId);
                    } 
                    if (_cursor.isNull(_cursorIndexOfCOABatchId)) {
                      _tmpCOABatchId = null;
                    } else {
                      _tmpCOABatchId = _cursor.getString(_cursorIndexOfCOABatchId);
                    } 
                    if (_cursor.isNull(_cursorIndexOfFirstSeen)) {
                      _tmp = null;
                    } else {
                      _tmp = Long.valueOf(_cursor.getLong(_cursorIndexOfFirstSeen));
                    } 
                    _tmpFirstSeen = Converters.millisToDate(_tmp);
                    if (_cursor.isNull(_cursorIndexOfMostRecentSeen)) {
                      _tmp = null;
                    } else {
                      _tmp = Long.valueOf(_cursor.getLong(_cursorIndexOfMostRecentSeen));
                    } 
                    _tmpMostRecentSeen = Converters.millisToDate(_tmp);
                    if (_cursor.isNull(_cursorIndexOfDeviceSerialNumber)) {
                      _tmpDeviceSerialNumber = null;
                    } else {
                      _tmpDeviceSerialNumber = _cursor.getString(_cursorIndexOfDeviceSerialNumber);
                    } 
                    boolean _tmpIsCurrentPod = (_cursor.getInt(_cursorIndexOfIsCurrentPod) != 0);
                    boolean _tmpWasScanned = (_cursor.getInt(_cursorIndexOfWasScanned) != 0);
                    _tmpPod = new PodDetailsRecord(_tmpId, _tmpPodSerialNumber, _tmpStrainId, _tmpBrandId, _tmpCOABatchId, _tmpFirstSeen, _tmpMostRecentSeen, _tmpDeviceSerialNumber, _tmpIsCurrentPod, _tmpWasScanned);
                  } 
                  // The lookup uses the same column and key as the first pass, so it finds the set
                  // filled above. Pods with the same strain get the very same HashSet instance, so
                  // a change to one item's set shows in the others.
                  HashSet<CoABatchResult> _tmpCOATestResultsCollection = _collectionCoaTest.get(_cursor.getString(_cursorIndexOfStrainId));
                  // A fresh empty set is used only when the key is not in the map, so no item ever
                  // holds a null collection.
                  if (_tmpCOATestResultsCollection == null)
                    _tmpCOATestResultsCollection = new HashSet<CoABatchResult>(); 
                  HashSet<BrandDetailsRecord> _tmpBrandDetailsCollection = _collectionBrand.get(_cursor.getString(_cursorIndexOfBrandId));
                  if (_tmpBrandDetailsCollection == null)
                    _tmpBrandDetailsCollection = new HashSet<BrandDetailsRecord>(); 
                  HashSet<StrainDetailsRecord> _tmpStrainDetailsCollection = _collectionStrain.get(_cursor.getString(_cursorIndexOfStrainId));
                  if (_tmpStrainDetailsCollection == null)
                    _tmpStrainDetailsCollection = new HashSet<StrainDetailsRecord>(); 
                  HashSet<StrainUsageRecord> _tmpStrainUsageCollection = _collectionStrainUsage.get(_cursor.getString(_cursorIndexOfStrainId));
                  if (_tmpStrainUsageCollection == null)
                    _tmpStrainUsageCollection = new HashSet<StrainUsageRecord>(); 
                  HashSet<StrainReviewRecord> _tmpStrainReviewsCollection = _collectionStrainReview.get(_cursor.getString(_cursorIndexOfStrainId));
                  if (_tmpStrainReviewsCollection == null)
                    _tmpStrainReviewsCollection = new HashSet<StrainReviewRecord>(); 
                  FullCurrentPodInfo _item = new FullCurrentPodInfo(_tmpPod, _tmpCOATestResultsCollection, _tmpBrandDetailsCollection, _tmpStrainDetailsCollection, _tmpStrainUsageCollection, _tmpStrainReviewsCollection);
                  _result.add(_item);
                } 
                // Reached only after the whole list is built. If anything above throws, the outer
                // finally still calls endTransaction().
                PodDetailsDaoImpl.this.__db.setTransactionSuccessful();
                return _result;
              } finally {
                _cursor.close();
              } 
            } finally {
              PodDetailsDaoImpl.this.__db.endTransaction();
            } 
          }
          
          @Override
          protected void finalize() {
            _statement.release();
          }
        });
  }
  
  /**
   * Writes one record through the adapter, replacing any row it collides with. The adapter binds
   * all ten columns from the record.
   */
  @Override
  public void insert(PodDetailsRecord podRecord) {
    // Room check that throws before any SQL runs when the call is made inside one of Room's
    // suspending transactions.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // assertNotSuspendingTransaction() runs first. The insert then runs between beginTransaction() and setTransactionSuccessful(), and endTransaction() in the finally runs even
      // if the insert throws.
      this.__insertionAdapterOfPodDetailsRecord.insert(podRecord);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    } 
  }
  
  /**
   * Sets is_current_pod to 0 on all current rows of the given device, including rows whose pod
   * serial is empty or NULL. Compare clearCurrentPodsWithSerial, which keeps those rows current.
   */
  @Override
  public void clearCurrentPods(String deviceSerialNumber) {
    this.__db.assertNotSuspendingTransaction();
    // acquire() hands out the shared compiled statement. It must be given back with release(),
    // which the finally below does.
    SupportSQLiteStatement _stmt = this.__preparedStmtOfDeactivateDevicePodsStatement.acquire();
    if (deviceSerialNumber == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, deviceSerialNumber);
    } 
    // The parameter is bound before beginTransaction(), so a bind failure happens before that call is made.
    this.__db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows, which is dropped here. Zero
      // matching rows is not an error.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      // The statement taken at the top is passed back here on every path, after endTransaction().
      this.__preparedStmtOfDeactivateDevicePodsStatement.release(_stmt);
    } 
  }
  
  /**
   * Tells Room this DAO needs no extra type converter classes. The Converters methods used here
   * are static and called directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
  
  /**
   * Fills each set in the map with the strainReviewRecord rows whose strainId equals that set's
   * key. The map is changed in place: keys are neither added nor removed, only the sets grow. An
   * empty map returns at once without a query.
   */
  private void populateReviews(androidx.collection.ArrayMap<String, HashSet<StrainReviewRecord>> _map) {
    Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty())
      return; 
    // Process large key sets in batches of 999
    if (_map.size() > 999) {
      // Batches reuse the caller's HashSet values, so rows added while handling a batch also land
      // in the caller's map.
      androidx.collection.ArrayMap<String, HashSet<StrainReviewRecord>> _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Each full batch of 999 keys is queried through a recursive call that takes the small-map
        // path. This keeps each IN list within 999 bound parameters, the per-statement limit of
        // SQLite's long-standing default. Example: 2,500 keys run as 999, then 999, then 502 from
        // the remainder below.
        if (_tmpIndex == 999) {
          populateReviews(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
          _tmpIndex = 0;
        } 
      } 
      // Sends the last, partial batch. When the key count is an exact multiple of 999, _tmpIndex
      // is 0 and nothing more is sent.
      if (_tmpIndex > 0)
        populateReviews(_tmpInnerMap); 
      return;
    } 
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `strainId`,`review_id`,`star_rating`,`effects`,`strain_effects`,`notes`,`last_synced`,`last_updated` FROM `strainReviewRecord` WHERE `strainId` IN (");
    int _inputSize = __mapKeySet.size();
    // Appends one '?' per key, separated by commas. Three keys give IN (?,?,?), and _argCount
    // matches that count.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    String _sql = _stringBuilder.toString();
    int _argCount = 0 + _inputSize;
    RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order starting at index 1, matching the placeholders one to one.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      } 
      _argIndex++;
    } 
    Cursor _cursor = DBUtil.query(this.__db, _stmt, false, null);
    try {
      // If the key column is absent from the result, nothing is added, and the finally still
      // closes the cursor.
      int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "strainId");
      if (_itemKeyIndex == -1)
        return; 
      int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strainId");
      int _cursorIndexOfReviewId = CursorUtil.getColumnIndexOrThrow(_cursor, "review_id");
      int _cursorIndexOfStarRating = CursorUtil.getColumnIndexOrThrow(_cursor, "star_rating");
      int _cursorIndexOfEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "effects");
      int _cursorIndexOfStrainEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "strain_effects");
      int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
      int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
      while (_cursor.moveToNext()) {
        String _tmp;
        Long _tmpLong;
        String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows whose key has no set in this map are skipped. The match is by exact string
        // equality.
        HashSet<StrainReviewRecord> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation == null)
          continue; 
        String _tmpStrainId;
        if (_cursor.isNull(_cursorIndexOfStrainId)) {
          _tmpStrainId = null;
        } else {
          _tmpStrainId = _cursor.getString(_cursorIndexOfStrainId);
        } 
        String _tmpReviewId;
        if (_cursor.isNull(_cursorIndexOfReviewId)) {
          _tmpReviewId = null;
        } else {
          _tmpReviewId = _cursor.getString(_cursorIndexOfReviewId);
        } 
        // star_rating is read as a plain int, so a NULL reads as 0.
        int _tmpStarRating = _cursor.getInt(_cursorIndexOfStarRating);
        if (_cursor.isNull(_cursorIndexOfEffects)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfEffects);
        } 
        // effects and strain_effects are stored as text and turned into lists by Converters. NULL
        // text is passed to the converter as null.
        List<DesiredEffect> _tmpEffects = Converters.textToDesiredEffects(_tmp);
        if (_cursor.isNull(_cursorIndexOfStrainEffects)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStrainEffects);
        } 
        List<StrainEffect> _tmpStrainEffects = Converters.textToStrainEffects(_tmp);
        String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        } 
        if (_cursor.isNull(_cursorIndexOfLastSynced)) {
          _tmpLong = null;
        } else {
          _tmpLong = Long.valueOf(_cursor.getLong(_cursorIndexOfLastSynced));
        } 
        Date _tmpLastSynced = Converters.millisToDate(_tmpLong);
        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
          _tmpLong = null;
        } else {
          _tmpLong = Long.valueOf(_cursor.getLong(_cursorIndexOfLastUpdated));
        } 
        Date _tmpLastUpdated = Converters.millisToDate(_tmpLong);
        StrainReviewRecord _item_1 = new StrainReviewRecord(_tmpStrainId, _tmpReviewId, _tmpStarRating, _tmpEffects, _tmpStrainEffects, _tmpNotes, _tmpLastSynced, _tmpLastUpdated);
        // The review is added to the shared set, so it shows in every FullCurrentPodInfo whose pod
        // has this strain.
        _tmpRelation.add(_item_1);
      } 
    } finally {
      _cursor.close();
    } 
  }
  
  /**
   * Fills each set with the strainDetailsRecord rows whose id equals the set's key. It uses the
   * same empty check, 999-key batching and IN query as populateReviews. List and enum columns go
   * through Converters, and potency goes through toStrengthLevel.
   */
  private void populateStrainDetails(androidx.collection.ArrayMap<String, HashSet<StrainDetailsRecord>> _map) {
    Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty())
      return; 
    // Process large key sets in batches of 999
    if (_map.size() > 999) {
      androidx.collection.ArrayMap<String, HashSet<StrainDetailsRecord>> _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          populateStrainDetails(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
          _tmpIndex = 0;
        } 
      } 
      if (_tmpIndex > 0)
        populateStrainDetails(_tmpInnerMap); 
      return;
    } 
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`description`,`strain_classification`,`thc_percent`,`thc_range_min`,`thc_range_max`,`cbd_percent`,`cbd_range_min`,`cbd_range_max`,`terpene_percent`,`terpene_range_min`,`terpene_range_max`,`recommended_temperature`,`flavor_temperature`,`vapor_temperature`,`max_temperature`,`desired_effects`,`logo_url`,`geo_state`,`viscosity`,`video_urls`,`image_urls`,`brand_id`,`num_ratings`,`average_rating`,`potency_level`,`potency`,`high_terpene`,`spectrum_score`,`effect_data`,`last_synced` FROM `strainDetailsRecord` WHERE `id` IN (");
    int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    String _sql = _stringBuilder.toString();
    int _argCount = 0 + _inputSize;
    RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      } 
      _argIndex++;
    } 
    Cursor _cursor = DBUtil.query(this.__db, _stmt, false, null);
    try {
      // The key here is the strain's own id column, which getHistory filled from the pod's
      // strain_id.
      int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1)
        return; 
      int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      int _cursorIndexOfStrainClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "strain_classification");
      int _cursorIndexOfThcPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "thc_percent");
      int _cursorIndexOfThcMin = CursorUtil.getColumnIndexOrThrow(_cursor, "thc_range_min");
      int _cursorIndexOfThcMax = CursorUtil.getColumnIndexOrThrow(_cursor, "thc_range_max");
      int _cursorIndexOfCbdPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "cbd_percent");
      int _cursorIndexOfCbdMin = CursorUtil.getColumnIndexOrThrow(_cursor, "cbd_range_min");
      int _cursorIndexOfCbdMax = CursorUtil.getColumnIndexOrThrow(_cursor, "cbd_range_max");
      int _cursorIndexOfTerpenePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "terpene_percent");
      int _cursorIndexOfTerpeneMin = CursorUtil.getColumnIndexOrThrow(_cursor, "terpene_range_min");
      int _cursorIndexOfTerpeneMax = CursorUtil.getColumnIndexOrThrow(_cursor, "terpene_range_max");
      int _cursorIndexOfRecommendedTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_temperature");
      int _cursorIndexOfFlavorTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "flavor_temperature");
      int _cursorIndexOfVaporTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "vapor_temperature");
      int _cursorIndexOfMaxTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "max_temperature");
      int _cursorIndexOfDesiredEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "desired_effects");
      int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      int _cursorIndexOfGeoState = CursorUtil.getColumnIndexOrThrow(_cursor, "geo_state");
      int _cursorIndexOfViscosity = CursorUtil.getColumnIndexOrThrow(_cursor, "viscosity");
      int _cursorIndexOfVideoUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "video_urls");
      int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "image_urls");
      int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
      int _cursorIndexOfNumRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "num_ratings");
      int _cursorIndexOfAverageRating = CursorUtil.getColumnIndexOrThrow(_cursor, "average_rating");
      int _cursorIndexOfPotencyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "potency_level");
      int _cursorIndexOfPotency = CursorUtil.getColumnIndexOrThrow(_cursor, "potency");
      int _cursorIndexOfHighTerpene = CursorUtil.getColumnIndexOrThrow(_cursor, "high_terpene");
      int _cursorIndexOfSpectrumScore = CursorUtil.getColumnIndexOrThrow(_cursor, "spectrum_score");
      int _cursorIndexOfEffectData = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_data");
      int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
      while (_cursor.moveToNext()) {
        String str;
        Long long_;
        String _tmpKey = _cursor.getString(_itemKeyIndex);
        HashSet<StrainDetailsRecord> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation == null)
          continue; 
        String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        } 
        String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        } 
        String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        } 
        Integer _tmpClassificationValue;
        if (_cursor.isNull(_cursorIndexOfStrainClassification)) {
          _tmpClassificationValue = null;
        } else {
          _tmpClassificationValue = Integer.valueOf(_cursor.getInt(_cursorIndexOfStrainClassification));
        } 
        // strain_classification is stored as an integer. NULL is passed to the converter as null
        // rather than read as 0.
        StrainClassification _tmpStrainClassification = Converters.strainClassificationFromInteger(_tmpClassificationValue);
        // thc_percent and cbd_percent are primitive floats, so a NULL reads as 0. The min, max and
        // terpene values are Float and keep NULL as null, so a missing range can be told apart
        // from 0.
        float _tmpThcPercent = _cursor.getFloat(_cursorIndexOfThcPercent);
        Float _tmpThcMin;
        if (_cursor.isNull(_cursorIndexOfThcMin)) {
          _tmpThcMin = null;
        } else {
          _tmpThcMin = Float.valueOf(_cursor.getFloat(_cursorIndexOfThcMin));
        } 
        Float _tmpThcMax;
        if (_cursor.isNull(_cursorIndexOfThcMax)) {
          _tmpThcMax = null;
        } else {
          _tmpThcMax = Float.valueOf(_cursor.getFloat(_cursorIndexOfThcMax));
        } 
        float _tmpCbdPercent = _cursor.getFloat(_cursorIndexOfCbdPercent);
        Float _tmpCbdMin;
        if (_cursor.isNull(_cursorIndexOfCbdMin)) {
          _tmpCbdMin = null;
        } else {
          _tmpCbdMin = Float.valueOf(_cursor.getFloat(_cursorIndexOfCbdMin));
        } 
        Float _tmpCbdMax;
        if (_cursor.isNull(_cursorIndexOfCbdMax)) {
          _tmpCbdMax = null;
        } else {
          _tmpCbdMax = Float.valueOf(_cursor.getFloat(_cursorIndexOfCbdMax));
        } 
        Float _tmpTerpenePercent;
        if (_cursor.isNull(_cursorIndexOfTerpenePercent)) {
          _tmpTerpenePercent = null;
        } else {
          _tmpTerpenePercent = Float.valueOf(_cursor.getFloat(_cursorIndexOfTerpenePercent));
        } 
        Float _tmpTerpeneMin;
        if (_cursor.isNull(_cursorIndexOfTerpeneMin)) {
          _tmpTerpeneMin = null;
        } else {
          _tmpTerpeneMin = Float.valueOf(_cursor.getFloat(_cursorIndexOfTerpeneMin));
        } 
        Float _tmpTerpeneMax;
        if (_cursor.isNull(_cursorIndexOfTerpeneMax)) {
          _tmpTerpeneMax = null;
        } else {
          _tmpTerpeneMax = Float.valueOf(_cursor.getFloat(_cursorIndexOfTerpeneMax));
        } 
        // The temperatures, viscosity, rating count, average rating and spectrum score are
        // primitives read with no NULL check, so a NULL in any of them reads as 0.
        int _tmpRecommendedTemperature = _cursor.getInt(_cursorIndexOfRecommendedTemperature);
        int _tmpFlavorTemperature = _cursor.getInt(_cursorIndexOfFlavorTemperature);
        int _tmpVaporTemperature = _cursor.getInt(_cursorIndexOfVaporTemperature);
        int _tmpMaxTemperature = _cursor.getInt(_cursorIndexOfMaxTemperature);
        if (_cursor.isNull(_cursorIndexOfDesiredEffects)) {
          str = null;
        } else {
          str = _cursor.getString(_cursorIndexOfDesiredEffects);
        } 
        List<DesiredEffect> _tmpDesiredEffects = Converters.textToDesiredEffects(str);
        String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        } 
        String _tmpGeoState;
        if (_cursor.isNull(_cursorIndexOfGeoState)) {
          _tmpGeoState = null;
        } else {
          _tmpGeoState = _cursor.getString(_cursorIndexOfGeoState);
        } 
        int _tmpViscosity = _cursor.getInt(_cursorIndexOfViscosity);
        if (_cursor.isNull(_cursorIndexOfVideoUrls)) {
          str = null;
        } else {
          str = _cursor.getString(_cursorIndexOfVideoUrls);
        } 
        List<String> _tmpVideoUrls = Converters.textToStringList(str);
        if (_cursor.isNull(_cursorIndexOfImageUrls)) {
          str = null;
        } else {
          str = _cursor.getString(_cursorIndexOfImageUrls);
        } 
        List<String> _tmpImageUrls = Converters.textToStringList(str);
        String _tmpBrandId;
        if (_cursor.isNull(_cursorIndexOfBrandId)) {
          _tmpBrandId = null;
        } else {
          _tmpBrandId = _cursor.getString(_cursorIndexOfBrandId);
        } 
        int _tmpNumRatings = _cursor.getInt(_cursorIndexOfNumRatings);
        double _tmpAverageRating = _cursor.getDouble(_cursorIndexOfAverageRating);
        String _tmpPotencyLevelId;
        if (_cursor.isNull(_cursorIndexOfPotencyLevel)) {
          _tmpPotencyLevelId = null;
        } else {
          _tmpPotencyLevelId = _cursor.getString(_cursorIndexOfPotencyLevel);
        } 
        // potency is read without an isNull check. A NULL column gives null text, which
        // toStrengthLevel turns into null. Unrecognised text throws and stops this whole fill.
        SearchVM.Potency _tmpPotency = toStrengthLevel(_cursor.getString(_cursorIndexOfPotency));
        boolean _tmpHighTerpene = (_cursor.getInt(_cursorIndexOfHighTerpene) != 0);
        int _tmpSpectrumScore = _cursor.getInt(_cursorIndexOfSpectrumScore);
        if (_cursor.isNull(_cursorIndexOfEffectData)) {
          str = null;
        } else {
          str = _cursor.getString(_cursorIndexOfEffectData);
        } 
        // effect_data text is turned into a list of PodResponse.EffectData by
        // Converters.textToScheduleList.
        List<PodResponse.EffectData> _tmpEffectData = Converters.textToScheduleList(str);
        if (_cursor.isNull(_cursorIndexOfLastSynced)) {
          long_ = null;
        } else {
          long_ = Long.valueOf(_cursor.getLong(_cursorIndexOfLastSynced));
        } 
        Date _tmpLastSynced = Converters.millisToDate(long_);
        StrainDetailsRecord _item_1 = new StrainDetailsRecord(_tmpId, _tmpName, _tmpDescription, _tmpStrainClassification, _tmpThcPercent, _tmpThcMin, _tmpThcMax, _tmpCbdPercent, _tmpCbdMin, _tmpCbdMax, _tmpTerpenePercent, _tmpTerpeneMin, _tmpTerpeneMax, _tmpRecommendedTemperature, _tmpFlavorTemperature, _tmpVaporTemperature, _tmpMaxTemperature, _tmpDesiredEffects, _tmpLogoUrl, _tmpGeoState, _tmpViscosity, _tmpVideoUrls, _tmpImageUrls, _tmpBrandId, _tmpNumRatings, _tmpAverageRating, _tmpPotencyLevelId, _tmpPotency, _tmpHighTerpene, _tmpSpectrumScore, _tmpEffectData, _tmpLastSynced);
        _tmpRelation.add(_item_1);
      } 
    } finally {
      _cursor.close();
    } 
  }
  
  /**
   * Fills each set with the strainUsageRecord rows whose strainId equals the set's key. It follows
   * the same empty check, 999-key batching and IN query as populateReviews.
   */
  private void populateStrainUsage(androidx.collection.ArrayMap<String, HashSet<StrainUsageRecord>> _map) {
    Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty())
      return; 
    // Process large key sets in batches of 999
    if (_map.size() > 999) {
      androidx.collection.ArrayMap<String, HashSet<StrainUsageRecord>> _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          populateStrainUsage(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
          _tmpIndex = 0;
        } 
      } 
      if (_tmpIndex > 0)
        populateStrainUsage(_tmpInnerMap); 
      return;
    } 
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `strainId`,`pod_serials`,`first_use`,`recent_use`,`is_low`,`was_scanned`,`last_synced`,`last_updated` FROM `strainUsageRecord` WHERE `strainId` IN (");
    int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    String _sql = _stringBuilder.toString();
    int _argCount = 0 + _inputSize;
    RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      } 
      _argIndex++;
    } 
    Cursor _cursor = DBUtil.query(this.__db, _stmt, false, null);
    try {
      // The key column here is strainId, matching the strain_id values that getHistory collected.
      int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "strainId");
      if (_itemKeyIndex == -1)
        return; 
      int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strainId");
      int _cursorIndexOfPodSerials = CursorUtil.getColumnIndexOrThrow(_cursor, "pod_serials");
      int _cursorIndexOfFirstUse = CursorUtil.getColumnIndexOrThrow(_cursor, "first_use");
      int _cursorIndexOfRecentUse = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_use");
      int _cursorIndexOfIsLow = CursorUtil.getColumnIndexOrThrow(_cursor, "is_low");
      int _cursorIndexOfWasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "was_scanned");
      int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
      int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
      while (_cursor.moveToNext()) {
        String _tmp;
        Long _tmpLong;
        String _tmpKey = _cursor.getString(_itemKeyIndex);
        HashSet<StrainUsageRecord> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation == null)
          continue; 
        String _tmpStrainId;
        if (_cursor.isNull(_cursorIndexOfStrainId)) {
          _tmpStrainId = null;
        } else {
          _tmpStrainId = _cursor.getString(_cursorIndexOfStrainId);
        } 
        if (_cursor.isNull(_cursorIndexOfPodSerials)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPodSerials);
        } 
        // pod_serials is stored as one text value and turned into a list by
        // Converters.textToStringList.
        List<String> _tmpPodSerials = Converters.textToStringList(_tmp);
        if (_cursor.isNull(_cursorIndexOfFirstUse)) {
          _tmpLong = null;
        } else {
          _tmpLong = Long.valueOf(_cursor.getLong(_cursorIndexOfFirstUse));
        } 
        Date _tmpFirstUse = Converters.millisToDate(_tmpLong);
        if (_cursor.isNull(_cursorIndexOfRecentUse)) {
          _tmpLong = null;
        } else {
          _tmpLong = Long.valueOf(_cursor.getLong(_cursorIndexOfRecentUse));
        } 
        Date _tmpRecentUse = Converters.millisToDate(_tmpLong);
        // is_low and was_scanned read any nonzero integer as true, and NULL as false.
        boolean _tmpIsLow = (_cursor.getInt(_cursorIndexOfIsLow) != 0);
        boolean _tmpWasScanned = (_cursor.getInt(_cursorIndexOfWasScanned) != 0);
        if (_cursor.isNull(_cursorIndexOfLastSynced)) {
          _tmpLong = null;
        } else {
          _tmpLong = Long.valueOf(_cursor.getLong(_cursorIndexOfLastSynced));
        } 
        Date _tmpLastSynced = Converters.millisToDate(_tmpLong);
        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
          _tmpLong = null;
        } else {
          _tmpLong = Long.valueOf(_cursor.getLong(_cursorIndexOfLastUpdated));
        } 
        Date _tmpLastUpdated = Converters.millisToDate(_tmpLong);
        StrainUsageRecord _item_1 = new StrainUsageRecord(_tmpStrainId, _tmpPodSerials, _tmpFirstUse, _tmpRecentUse, _tmpIsLow, _tmpWasScanned, _tmpLastSynced, _tmpLastUpdated);
        _tmpRelation.add(_item_1);
      } 
    } finally {
      _cursor.close();
    } 
  }
  
  /**
   * Clears the current flag on a device's current rows, except those whose pod serial is the empty
   * string or NULL. Example: with current rows 'A' and '' on one device, '' is the only current
   * row afterwards.
   */
  @Override
  public void clearCurrentPodsWithSerial(String deviceSerialNumber) {
    this.__db.assertNotSuspendingTransaction();
    // The steps match clearCurrentPods. Only the statement differs.
    SupportSQLiteStatement _stmt = this.__preparedStmtOfDeactivateNonEmptyDevicePodsStatement.acquire();
    if (deviceSerialNumber == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, deviceSerialNumber);
    } 
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeactivateNonEmptyDevicePodsStatement.release(_stmt);
    } 
  }
  
  /**
   * Streams every pod record of every device, current or not, and re-emits on any change to
   * podDetailsRecord. The query has no arguments, so the pooled statement needs no binding.
   */
  @Override
  public Flowable<List<PodDetailsRecord>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM podDetailsRecord", 0);
    return RxRoom.createFlowable(this.__db, false, new String[] { "podDetailsRecord" }, new Callable<List<PodDetailsRecord>>() {
          @Override
          public List<PodDetailsRecord> call() throws Exception {
            Cursor _cursor = DBUtil.query(PodDetailsDaoImpl.this.__db, _statement, false, null);
            try {
              int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
              int _cursorIndexOfPodSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pod_serial_number");
              int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strain_id");
              int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
              int _cursorIndexOfCOABatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "coa_batch_id");
              int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
              int _cursorIndexOfMostRecentSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "most_recent_seen");
              int _cursorIndexOfDeviceSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_serial_number");
              int _cursorIndexOfIsCurrentPod = CursorUtil.getColumnIndexOrThrow(_cursor, "is_current_pod");
              int _cursorIndexOfWasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "was_scanned");
              List<PodDetailsRecord> _result = new ArrayList<PodDetailsRecord>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                String _tmpPodSerialNumber;
                String _tmpStrainId;
                String _tmpBrandId;
                String _tmpCOABatchId;
                Date _tmpFirstSeen;
                Date _tmpMostRecentSeen;
                String _tmpDeviceSerialNumber;
                Long _tmp;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfPodSerialNumber)) {
                  _tmpPodSerialNumber = null;
                } else {
                  _tmpPodSerialNumber = _cursor.getString(_cursorIndexOfPodSerialNumber);
                } 
                if (_cursor.isNull(_cursorIndexOfStrainId)) {
                  _tmpStrainId = null;
                } else {
                  _tmpStrainId = _cursor.getString(_cursorIndexOfStrainId);
                } 
                if (_cursor.isNull(_cursorIndexOfBrandId)) {
                  _tmpBrandId = null;
                } else {
                  _tmpBrandId = _cursor.getString(_cursorIndexOfBrandId);
                } 
                if (_cursor.isNull(_cursorIndexOfCOABatchId)) {
                  _tmpCOABatchId = null;
                } else {
                  _tmpCOABatchId = _cursor.getString(_cursorIndexOfCOABatchId);
                } 
                if (_cursor.isNull(_cursorIndexOfFirstSeen)) {
                  _tmp = null;
                } else {
                  _tmp = Long.valueOf(_cursor.getLong(_cursorIndexOfFirstSeen));
                } 
                _tmpFirstSeen = Converters.millisToDate(_tmp);
                if (_cursor.isNull(_cursorIndexOfMostRecentSeen)) {
                  _tmp = null;
                } else {
                  _tmp = Long.valueOf(_cursor.getLong(_cursorIndexOfMostRecentSeen));
                } 
                _tmpMostRecentSeen = Converters.millisToDate(_tmp);
                if (_cursor.isNull(_cursorIndexOfDeviceSerialNumber)) {
                  _tmpDeviceSerialNumber = null;
                } else {
                  _tmpDeviceSerialNumber = _cursor.getString(_cursorIndexOfDeviceSerialNumber);
                } 
                boolean _tmpIsCurrentPod = (_cursor.getInt(_cursorIndexOfIsCurrentPod) != 0);
                boolean _tmpWasScanned = (_cursor.getInt(_cursorIndexOfWasScanned) != 0);
                PodDetailsRecord _item = new PodDetailsRecord(_tmpId, _tmpPodSerialNumber, _tmpStrainId, _tmpBrandId, _tmpCOABatchId, _tmpFirstSeen, _tmpMostRecentSeen, _tmpDeviceSerialNumber, _tmpIsCurrentPod, _tmpWasScanned);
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
   * Fills each set with the coaTestResult rows whose strain_id equals the set's key. A strain with
   * several test results gets all of them in its one set. Batching and binding follow
   * populateReviews.
   */
  private void populateCoaTests(androidx.collection.ArrayMap<String, HashSet<CoABatchResult>> _map) {
    Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty())
      return; 
    // Process large key sets in batches of 999
    if (_map.size() > 999) {
      androidx.collection.ArrayMap<String, HashSet<CoABatchResult>> _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          populateCoaTests(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
          _tmpIndex = 0;
        } 
      } 
      if (_tmpIndex > 0)
        populateCoaTests(_tmpInnerMap); 
      return;
    } 
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`strain_id`,`batch_id`,`test_lab`,`test_date`,`total_cannabinoid_percent`,`total_thc_percent`,`total_cbd_percent`,`cannabinoids`,`terpenes`,`test_results` FROM `coaTestResult` WHERE `strain_id` IN (");
    int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    String _sql = _stringBuilder.toString();
    int _argCount = 0 + _inputSize;
    RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      } 
      _argIndex++;
    } 
    Cursor _cursor = DBUtil.query(this.__db, _stmt, false, null);
    try {
      // The key column here is strain_id, so results are grouped by strain and not by the pod's
      // coa_batch_id. Every result of the strain is attached, whichever batch the pod holds.
      int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "strain_id");
      if (_itemKeyIndex == -1)
        return; 
      int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strain_id");
      int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
      int _cursorIndexOfTestLab = CursorUtil.getColumnIndexOrThrow(_cursor, "test_lab");
      int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "test_date");
      int _cursorIndexOfTotalCannabinoidPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cannabinoid_percent");
      int _cursorIndexOfTotalTHCPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "total_thc_percent");
      int _cursorIndexOfTotalCBDPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cbd_percent");
      int _cursorIndexOfCannabinoids = CursorUtil.getColumnIndexOrThrow(_cursor, "cannabinoids");
      int _cursorIndexOfTerpenes = CursorUtil.getColumnIndexOrThrow(_cursor, "terpenes");
      int _cursorIndexOfTestResults = CursorUtil.getColumnIndexOrThrow(_cursor, "test_results");
      while (_cursor.moveToNext()) {
        String str;
        Long long_;
        String _tmpKey = _cursor.getString(_itemKeyIndex);
        HashSet<CoABatchResult> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation == null)
          continue; 
        String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        } 
        String _tmpStrainId;
        if (_cursor.isNull(_cursorIndexOfStrainId)) {
          _tmpStrainId = null;
        } else {
          _tmpStrainId = _cursor.getString(_cursorIndexOfStrainId);
        } 
        String _tmpBatchId;
        if (_cursor.isNull(_cursorIndexOfBatchId)) {
          _tmpBatchId = null;
        } else {
          _tmpBatchId = _cursor.getString(_cursorIndexOfBatchId);
        } 
        String _tmpTestLab;
        if (_cursor.isNull(_cursorIndexOfTestLab)) {
          _tmpTestLab = null;
        } else {
          _tmpTestLab = _cursor.getString(_cursorIndexOfTestLab);
        } 
        if (_cursor.isNull(_cursorIndexOfTestDate)) {
          long_ = null;
        } else {
          long_ = Long.valueOf(_cursor.getLong(_cursorIndexOfTestDate));
        } 
        Date _tmpTestDate = Converters.millisToDate(long_);
        // The three totals are read as primitives. The component lists come from
        // Converters.textToPageList.
        float _tmpTotalCannabinoidPercent = _cursor.getFloat(_cursorIndexOfTotalCannabinoidPercent);
        float _tmpTotalTHCPercent = _cursor.getFloat(_cursorIndexOfTotalTHCPercent);
        float _tmpTotalCBDPercent = _cursor.getFloat(_cursorIndexOfTotalCBDPercent);
        if (_cursor.isNull(_cursorIndexOfCannabinoids)) {
          str = null;
        } else {
          str = _cursor.getString(_cursorIndexOfCannabinoids);
        } 
        // cannabinoids and terpenes both decode to CoAComponent lists. test_results decodes to a
        // CoATestResult list through a different converter.
        List<CoABatchResult.CoAComponent> _tmpCannabinoids = Converters.textToPageList(str);
        if (_cursor.isNull(_cursorIndexOfTerpenes)) {
          str = null;
        } else {
          str = _cursor.getString(_cursorIndexOfTerpenes);
        } 
        List<CoABatchResult.CoAComponent> _tmpTerpenes = Converters.textToPageList(str);
        if (_cursor.isNull(_cursorIndexOfTestResults)) {
          str = null;
        } else {
          str = _cursor.getString(_cursorIndexOfTestResults);
        } 
        List<CoABatchResult.CoATestResult> _tmpTestResults = Converters.textToLineList(str);
        CoABatchResult _item_1 = new CoABatchResult(_tmpId, _tmpStrainId, _tmpBatchId, _tmpTestLab, _tmpTestDate, _tmpTotalCannabinoidPercent, _tmpTotalTHCPercent, _tmpTotalCBDPercent, _tmpCannabinoids, _tmpTerpenes, _tmpTestResults);
        _tmpRelation.add(_item_1);
      } 
    } finally {
      _cursor.close();
    } 
  }
  
  /**
   * Writes a new coa_batch_id onto every row with the given pod serial, on any device. A null
   * serial binds NULL and changes nothing.
   */
  @Override
  public void updateStatus(String podSerialNumber, String batchId) {
    this.__db.assertNotSuspendingTransaction();
    // The method takes the serial first, but the statement binds the batch id as parameter 1 and
    // the serial as parameter 2. This follows the SET-then-WHERE order of the SQL.
    SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateCOABatchStatement.acquire();
    if (batchId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, batchId);
    } 
    if (podSerialNumber == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, podSerialNumber);
    } 
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateCOABatchStatement.release(_stmt);
    } 
  }
  
  /**
   * Marks the row matching pod serial, strain id and device serial as current, stamps
   * most_recent_seen and stores wasScanned. No row is created when none matches. Other current
   * rows of the device keep their flag; clearCurrentPods and clearCurrentPodsWithSerial are the
   * methods here that reset it.
   */
  @Override
  public void updateRecord(String podSerialNumber, String strainId, Date mostRecentSeen, String deviceSerialNumber, boolean wasScanned) {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = this.__preparedStmtOfMarkPodScannedStatement.acquire();
    // A date the converter turns into null is stored as NULL.
    Long _tmp = Converters.dateToMillis(mostRecentSeen);
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, _tmp.longValue());
    } 
    int _tmp_1 = wasScanned ? 1 : 0;
    // wasScanned is stored as 1 or 0, matching the insert adapter.
    _stmt.bindLong(2, _tmp_1);
    if (podSerialNumber == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, podSerialNumber);
    } 
    if (strainId == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, strainId);
    } 
    if (deviceSerialNumber == null) {
      _stmt.bindNull(5);
    } else {
      _stmt.bindString(5, deviceSerialNumber);
    } 
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfMarkPodScannedStatement.release(_stmt);
    } 
  }
  
  /**
   * Returns a Completable that deletes every pod row each time it is subscribed; nothing runs when
   * the method itself is called. Unlike the other writes, it does not call
   * assertNotSuspendingTransaction.
   */
  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
          @Override
          public Void call() throws Exception {
            SupportSQLiteStatement _stmt = PodDetailsDaoImpl.this.__preparedStmtOfDeleteAllPodsStatement.acquire();
            PodDetailsDaoImpl.this.__db.beginTransaction();
            try {
              _stmt.executeUpdateDelete();
              PodDetailsDaoImpl.this.__db.setTransactionSuccessful();
              // Completable.fromCallable ignores the returned value, and null is the only value
              // Void allows.
              return null;
            } finally {
              PodDetailsDaoImpl.this.__db.endTransaction();
              PodDetailsDaoImpl.this.__preparedStmtOfDeleteAllPodsStatement.release(_stmt);
            } 
          }
        });
  }
  
  /**
   * Streams rows that match all three of pod serial, strain id and device serial, whether current
   * or not. A null in any argument binds NULL, and since = NULL is never true, the list is then
   * empty.
   */
  @Override
  public Flowable<List<PodDetailsRecord>> search(String podSerialNumber, String strainId, String deviceSerialNumber) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM podDetailsRecord WHERE pod_serial_number = ? AND strain_id = ? AND device_serial_number = ?", 3);
    if (podSerialNumber == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, podSerialNumber);
    } 
    if (strainId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, strainId);
    } 
    if (deviceSerialNumber == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, deviceSerialNumber);
    } 
    return RxRoom.createFlowable(this.__db, false, new String[] { "podDetailsRecord" }, new Callable<List<PodDetailsRecord>>() {
          @Override
          public List<PodDetailsRecord> call() throws Exception {
            Cursor _cursor = DBUtil.query(PodDetailsDaoImpl.this.__db, _statement, false, null);
            try {
              int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
              int _cursorIndexOfPodSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pod_serial_number");
              int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strain_id");
              int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
              int _cursorIndexOfCOABatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "coa_batch_id");
              int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
              int _cursorIndexOfMostRecentSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "most_recent_seen");
              int _cursorIndexOfDeviceSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_serial_number");
              int _cursorIndexOfIsCurrentPod = CursorUtil.getColumnIndexOrThrow(_cursor, "is_current_pod");
              int _cursorIndexOfWasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "was_scanned");
              List<PodDetailsRecord> _result = new ArrayList<PodDetailsRecord>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                String _tmpPodSerialNumber;
                String _tmpStrainId;
                String _tmpBrandId;
                String _tmpCOABatchId;
                Date _tmpFirstSeen;
                Date _tmpMostRecentSeen;
                String _tmpDeviceSerialNumber;
                Long _tmp;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfPodSerialNumber)) {
                  _tmpPodSerialNumber = null;
                } else {
                  _tmpPodSerialNumber = _cursor.getString(_cursorIndexOfPodSerialNumber);
                } 
                if (_cursor.isNull(_cursorIndexOfStrainId)) {
                  _tmpStrainId = null;
                } else {
                  _tmpStrainId = _cursor.getString(_cursorIndexOfStrainId);
                } 
                if (_cursor.isNull(_cursorIndexOfBrandId)) {
                  _tmpBrandId = null;
                } else {
                  _tmpBrandId = _cursor.getString(_cursorIndexOfBrandId);
                } 
                if (_cursor.isNull(_cursorIndexOfCOABatchId)) {
                  _tmpCOABatchId = null;
                } else {
                  _tmpCOABatchId = _cursor.getString(_cursorIndexOfCOABatchId);
                } 
                if (_cursor.isNull(_cursorIndexOfFirstSeen)) {
                  _tmp = null;
                } else {
                  _tmp = Long.valueOf(_cursor.getLong(_cursorIndexOfFirstSeen));
                } 
                _tmpFirstSeen = Converters.millisToDate(_tmp);
                if (_cursor.isNull(_cursorIndexOfMostRecentSeen)) {
                  _tmp = null;
                } else {
                  _tmp = Long.valueOf(_cursor.getLong(_cursorIndexOfMostRecentSeen));
                } 
                _tmpMostRecentSeen = Converters.millisToDate(_tmp);
                if (_cursor.isNull(_cursorIndexOfDeviceSerialNumber)) {
                  _tmpDeviceSerialNumber = null;
                } else {
                  _tmpDeviceSerialNumber = _cursor.getString(_cursorIndexOfDeviceSerialNumber);
                } 
                boolean _tmpIsCurrentPod = (_cursor.getInt(_cursorIndexOfIsCurrentPod) != 0);
                boolean _tmpWasScanned = (_cursor.getInt(_cursorIndexOfWasScanned) != 0);
                PodDetailsRecord _item = new PodDetailsRecord(_tmpId, _tmpPodSerialNumber, _tmpStrainId, _tmpBrandId, _tmpCOABatchId, _tmpFirstSeen, _tmpMostRecentSeen, _tmpDeviceSerialNumber, _tmpIsCurrentPod, _tmpWasScanned);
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
   * Fills each set with the brandDetailsRecord rows whose id equals the set's key, which
   * getHistory took from the pod's brand_id. Batching and binding follow populateReviews.
   */
  private void populateBrands(androidx.collection.ArrayMap<String, HashSet<BrandDetailsRecord>> _map) {
    Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty())
      return; 
    // Process large key sets in batches of 999
    if (_map.size() > 999) {
      androidx.collection.ArrayMap<String, HashSet<BrandDetailsRecord>> _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          populateBrands(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
          _tmpIndex = 0;
        } 
      } 
      if (_tmpIndex > 0)
        populateBrands(_tmpInnerMap); 
      return;
    } 
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`region`,`description`,`logo_url`,`city`,`states` FROM `brandDetailsRecord` WHERE `id` IN (");
    int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    String _sql = _stringBuilder.toString();
    int _argCount = 0 + _inputSize;
    RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      } 
      _argIndex++;
    } 
    Cursor _cursor = DBUtil.query(this.__db, _stmt, false, null);
    try {
      // Brand rows are matched on their own id column. A brand id with no row leaves that pod's
      // brand set empty.
      int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1)
        return; 
      int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
      while (_cursor.moveToNext()) {
        String _tmpKey = _cursor.getString(_itemKeyIndex);
        HashSet<BrandDetailsRecord> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation == null)
          continue; 
        String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        } 
        String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        } 
        String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        } 
        String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        } 
        String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        } 
        String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        } 
        String _tmpStatesValue;
        if (_cursor.isNull(_cursorIndexOfStates)) {
          _tmpStatesValue = null;
        } else {
          _tmpStatesValue = _cursor.getString(_cursorIndexOfStates);
        } 
        // states is stored as text and turned into a list of State by Converters.textToStates.
        List<State> _tmpStates = Converters.textToStates(_tmpStatesValue);
        BrandDetailsRecord _item_1 = new BrandDetailsRecord(_tmpId, _tmpName, _tmpRegion, _tmpDescription, _tmpLogoUrl, _tmpCity, _tmpStates);
        _tmpRelation.add(_item_1);
      } 
    } finally {
      _cursor.close();
    } 
  }
}
