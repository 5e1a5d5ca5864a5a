/*
 * Runs the StrainUsageDao queries against the strainUsageRecord table through the RoomDatabase
 * given at construction. Each write binds its arguments into a prepared statement, runs it inside
 * a transaction on the calling thread and then hands the statement back for reuse. Each read binds
 * its query when called and returns a Flowable whose callable runs the query again whenever RxRoom
 * reports a change to one of the tables it names. getAll and getByKind run in one transaction: a
 * first cursor pass gathers the distinct strain ids, fillStrainDetails, fillReviewRecords and
 * fillFavoritedRecords load the matching rows with IN queries of at most 999 keys, and a second
 * pass builds one StrainUsageDetailsRecord per usage row. fillStrainDetails in turn calls
 * fillBrandDetails and fillFavoritedRecords for the strains it loads.
 */
package com.pax.app.data.database.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pax.app.activity.vms.SearchVM;
import com.pax.app.data.api.dto.PodResponse;
import com.pax.app.data.database.Converters;
import com.pax.app.data.database.entity.BrandDetailsRecord;
import com.pax.app.data.database.entity.FavoritedStrainRecord;
import com.pax.app.data.database.entity.FullStrainInfo;
import com.pax.app.data.database.entity.StrainDetailsRecord;
import com.pax.app.data.database.entity.StrainReviewRecord;
import com.pax.app.data.database.entity.StrainUsageDetailsRecord;
import com.pax.app.data.database.entity.StrainUsageRecord;
import com.pax.app.data.model.DesiredEffect;
import com.pax.app.data.model.State;
import com.pax.app.data.model.StrainClassification;
import com.pax.app.data.model.StrainEffect;

import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Data access for the strainUsageRecord table. Every write runs on the caller's thread inside its
 * own transaction. The read methods bind their query up front and wrap it in a callable that runs
 * the query each time it is called.
 */
public final class StrainUsageDaoImpl implements StrainUsageDao {
    /**
     * Every write, read callable and fill helper goes through this database. The transactions
     * opened on it are what group a write, or a joined read with all its lookups, into one unit.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused by every insert call. Its bind method decides which
     * value goes into which placeholder.
     */
    private final EntityInsertionAdapter<StrainUsageRecord> usageInsertAdapter;
    /**
     * Each shared statement is acquired for a single call and released in a finally block, so a
     * failed update still hands it back for reuse.
     */
    private final SharedSQLiteStatement lastSyncedUpdater;
    private final SharedSQLiteStatement recentUseUpdater;
    private final SharedSQLiteStatement lowStatusUpdater;
    private final SharedSQLiteStatement deleteByStrainStatement;
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * No SQL runs here. Each anonymous subclass only supplies its statement text through
     * createQuery, for later use by the matching method.
     */
    public StrainUsageDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds one StrainUsageRecord to the eight placeholders of the insert, in the same order
        // as its column list. Reordering either the binds or the columns would write values into
        // the wrong columns.
        this.usageInsertAdapter = new EntityInsertionAdapter<StrainUsageRecord>(database) {
            @Override
            public void bind(SupportSQLiteStatement _stmt, StrainUsageRecord value) {
                // A null strainId is bound as NULL rather than skipped, so each of the eight
                // placeholders gets a value on every insert.
                if (value.getStrainId() == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, value.getStrainId());
                }
                // The pod serial list is stored as one text column, and a null result is stored as
                // NULL.
                String _tmpPodSerials = Converters.stringListToText(value.getPodSerials());
                if (_tmpPodSerials == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, _tmpPodSerials);
                }
                // Dates are stored as the Long from Converters.dateToMillis. A null result is
                // stored as NULL, not as zero.
                Long _tmpFirstUse = Converters.dateToMillis(value.getFirstUse());
                if (_tmpFirstUse == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindLong(3, _tmpFirstUse);
                }
                Long _tmpRecentUse = Converters.dateToMillis(value.getRecentUse());
                if (_tmpRecentUse == null) {
                    _stmt.bindNull(4);
                } else {
                    _stmt.bindLong(4, _tmpRecentUse);
                }
                // Booleans are stored as 1 or 0. The readers treat any nonzero value as true.
                _stmt.bindLong(5, value.isLow() ? 1L : 0L);
                // is_low and was_scanned have no NULL branch; each is bound as 1 or 0.
                _stmt.bindLong(6, value.getWasScanned() ? 1L : 0L);
                // last_synced and last_updated follow the same rule as the two use dates: the
                // converted Long, or NULL when the conversion gives null.
                Long _tmpLastSynced = Converters.dateToMillis(value.getLastSynced());
                if (_tmpLastSynced == null) {
                    _stmt.bindNull(7);
                } else {
                    _stmt.bindLong(7, _tmpLastSynced);
                }
                Long _tmpLastUpdated = Converters.dateToMillis(value.getLastUpdated());
                if (_tmpLastUpdated == null) {
                    _stmt.bindNull(8);
                } else {
                    _stmt.bindLong(8, _tmpLastUpdated);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means that when an inserted row conflicts with an existing row on a
                // unique key, the stored row is replaced instead of the insert failing.
                return "INSERT OR REPLACE INTO `strainUsageRecord` (`strainId`,`pod_serials`,`first_use`,`recent_use`,`is_low`,`was_scanned`,`last_synced`,`last_updated`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        // Backs updateDate. Placeholder 1 takes the converted lastSynced, and placeholder 2 takes
        // the strainId.
        this.lastSyncedUpdater = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Only last_synced changes; last_updated is left as it was. A strainId with no row
                // updates nothing and does not insert one.
                return "UPDATE strainUsageRecord SET last_synced = ? WHERE strainId = ?";
            }
        };
        // Backs updateRange. The bind order is recent_use at 1, last_updated at 2 and strainId at
        // 3.
        this.recentUseUpdater = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // recent_use and last_updated are always written together here.
                return "UPDATE strainUsageRecord SET recent_use = ?, last_updated = ? WHERE strainId = ?";
            }
        };
        // Backs updateFlagDate. The bind order is is_low at 1 as 1 or 0, last_updated at 2 and
        // strainId at 3.
        this.lowStatusUpdater = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // is_low and last_updated are always written together here.
                return "UPDATE strainUsageRecord SET is_low = ?, last_updated = ? WHERE strainId = ?";
            }
        };
        // Backs deleteById. Every row with the bound strainId is removed, and nothing is removed
        // when no row has it.
        this.deleteByStrainStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM strainUsageRecord WHERE strainId = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row in the table is removed.
                return "DELETE FROM strainUsageRecord";
            }
        };
    }

    /**
     * Returns an empty list because this DAO requires no converter classes.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Maps stored potency text to SearchVM.Potency. Null yields null. Any text other than the four
     * names listed throws IllegalArgumentException, and that aborts the whole strain details load
     * that reached it.
     */
    private SearchVM.Potency toStrength(String value) {
        // When the cursor returns null for the potency column, null arrives here, and the strain
        // keeps a null potency instead of failing.
        if (value == null) {
            return null;
        }
        // Matching is exact and case-sensitive. "STRONG" maps to STRONG, but "strong", or "STRONG"
        // with a trailing space, falls to the default branch and throws.
        switch (value) {
            case "MILD":
                return SearchVM.Potency.MILD;
            case "MODERATE":
                return SearchVM.Potency.MODERATE;
            case "STRONG":
                return SearchVM.Potency.STRONG;
            case "VERY_STRONG":
                return SearchVM.Potency.VERY_STRONG;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    /**
     * Inserts or replaces one record in its own transaction. If the insert throws,
     * setTransactionSuccessful is never reached, and endTransaction rolls the write back.
     */
    @Override
    public void insert(StrainUsageRecord entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter fills the eight placeholders through its bind method and runs the
            // statement once for entity.
            this.usageInsertAdapter.insert(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Sets last_synced on the rows that match strainId. For example, updateDate("s1", d) binds the
     * converted millis of d at 1 and "s1" at 2.
     */
    @Override
    public void updateDate(String strainId, Date lastSynced) {
        this.database.assertNotSuspendingTransaction();
        // The acquired statement belongs to this call for binding and running until the release in
        // the finally below hands it back.
        SupportSQLiteStatement _stmt = this.lastSyncedUpdater.acquire();
        Long _tmp = Converters.dateToMillis(lastSynced);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, _tmp);
        }
        // A null strainId binds NULL. Because strainId = NULL is never true in SQL, such a call
        // updates no row.
        if (strainId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, strainId);
        }
        // The statement is bound before the transaction starts. release follows endTransaction in
        // the same finally, so it happens on both success and failure.
        this.database.beginTransaction();
        try {
            // The count of changed rows is not read, so an unknown strainId changes nothing and
            // raises no error.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.lastSyncedUpdater.release(_stmt);
        }
    }

    /**
     * Writes recent_use and last_updated of the matching rows in one statement. A date that
     * converts to null is stored as NULL, and the other date is still written.
     */
    @Override
    public void updateRange(String strainId, Date recentUse, Date lastUpdated) {
        this.database.assertNotSuspendingTransaction();
        // Taken from the shared statement for this call only, and handed back in the finally below
        // after the transaction ends.
        SupportSQLiteStatement _stmt = this.recentUseUpdater.acquire();
        Long _tmp = Converters.dateToMillis(recentUse);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, _tmp);
        }
        // lastUpdated goes through the same conversion as recentUse and takes placeholder 2.
        Long _tmp2 = Converters.dateToMillis(lastUpdated);
        if (_tmp2 == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindLong(2, _tmp2);
        }
        if (strainId == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, strainId);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.recentUseUpdater.release(_stmt);
        }
    }

    /**
     * Writes the flag and lastUpdated in one statement on the matching rows. True binds 1, false
     * binds 0, and a null strainId matches nothing.
     */
    @Override
    public void updateFlagDate(String strainId, boolean isLow, Date lastUpdated) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.lowStatusUpdater.acquire();
        _stmt.bindLong(1, isLow ? 1L : 0L);
        // A lastUpdated that converts to null clears last_updated while is_low is still written.
        Long _tmp = Converters.dateToMillis(lastUpdated);
        if (_tmp == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindLong(2, _tmp);
        }
        if (strainId == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, strainId);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.lowStatusUpdater.release(_stmt);
        }
    }

    /**
     * Removes one strain's rows inside a transaction. A strainId with no rows, or a null one,
     * removes nothing.
     */
    @Override
    public void deleteById(String strainId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByStrainStatement.acquire();
        if (strainId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, strainId);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByStrainStatement.release(_stmt);
        }
    }

    /**
     * Empties the table inside a transaction. The statement has no placeholders, so nothing is
     * bound before it runs.
     */
    @Override
    public void clearAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    /**
     * strainId is bound once, when this method is called, and every later run of the callable
     * reuses that binding. The Flowable names only strainUsageRecord, so only changes to that
     * table make it query again.
     */
    @Override
    public Flowable<List<StrainUsageRecord>> getByOwner(String strainId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM strainUsageRecord WHERE strainId = ?", 1);
        if (strainId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, strainId);
        }
        return RxRoom.createFlowable(this.database, false, new String[]{"strainUsageRecord"}, new Callable<List<StrainUsageRecord>>() {
            // The pooled query is given back only when the garbage collector finalizes the
            // callable, not after each run, because later runs of call still need the bound query.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<StrainUsageRecord> call() throws Exception {
                // Runs the stored query afresh on each call. No transaction is opened here,
                // because one table is read with one query.
                Cursor _cursor = DBUtil.query(StrainUsageDaoImpl.this.database, _statement, false, null);
                try {
                    // Column positions are found by name once per run. getColumnIndexOrThrow fails
                    // the run if a column is missing, so a renamed column shows up as an error
                    // rather than as wrong data.
                    int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strainId");
                    int _cursorIndexOfPodSerials = CursorUtil.getColumnIndexOrThrow(_cursor, "pod_serials");
                    int _cursorIndexOfFirstUse = CursorUtil.getColumnIndexOrThrow(_cursor, "first_use");
                    int _cursorIndexOfRecentUse = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_use");
                    int _cursorIndexOfIsLow = CursorUtil.getColumnIndexOrThrow(_cursor, "is_low");
                    int _cursorIndexOfWasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "was_scanned");
                    int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
                    int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
                    // The list is presized to the cursor's row count.
                    List<StrainUsageRecord> _result = new ArrayList<>(_cursor.getCount());
                    // Builds one StrainUsageRecord per row, in the order the query returns them.
                    // No matching row gives an empty list.
                    while (_cursor.moveToNext()) {
                        String _tmpStrainId = _cursor.isNull(_cursorIndexOfStrainId) ? null : _cursor.getString(_cursorIndexOfStrainId);
                        List<String> _tmpPodSerials = Converters.textToStringList(_cursor.isNull(_cursorIndexOfPodSerials) ? null : _cursor.getString(_cursorIndexOfPodSerials));
                        Date _tmpFirstUse = Converters.millisToDate(_cursor.isNull(_cursorIndexOfFirstUse) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfFirstUse)));
                        Date _tmpRecentUse = Converters.millisToDate(_cursor.isNull(_cursorIndexOfRecentUse) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfRecentUse)));
                        boolean _tmpIsLow = _cursor.getInt(_cursorIndexOfIsLow) != 0;
                        boolean _tmpWasScanned = _cursor.getInt(_cursorIndexOfWasScanned) != 0;
                        Date _tmpLastSynced = Converters.millisToDate(_cursor.isNull(_cursorIndexOfLastSynced) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastSynced)));
                        Date _tmpLastUpdated = Converters.millisToDate(_cursor.isNull(_cursorIndexOfLastUpdated) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastUpdated)));
                        _result.add(new StrainUsageRecord(_tmpStrainId, _tmpPodSerials, _tmpFirstUse, _tmpRecentUse, _tmpIsLow, _tmpWasScanned, _tmpLastSynced, _tmpLastUpdated));
                    }
                    return _result;
                } finally {
                    // Closed in every case, including when building a record throws.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Uses the same row mapping as getByOwner, over the whole table. The query has no
     * placeholders, so it is acquired with zero bind slots.
     */
    @Override
    public Flowable<List<StrainUsageRecord>> getUsageRecords() {
        // SQLite orders NULL below every value, so with desc the rows whose recent_use is NULL
        // come last.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM strainUsageRecord ORDER BY recent_use desc", 0);
        return RxRoom.createFlowable(this.database, false, new String[]{"strainUsageRecord"}, new Callable<List<StrainUsageRecord>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<StrainUsageRecord> call() throws Exception {
                // Like getByOwner, this reads one table with one query and opens no transaction.
                Cursor _cursor = DBUtil.query(StrainUsageDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strainId");
                    int _cursorIndexOfPodSerials = CursorUtil.getColumnIndexOrThrow(_cursor, "pod_serials");
                    int _cursorIndexOfFirstUse = CursorUtil.getColumnIndexOrThrow(_cursor, "first_use");
                    int _cursorIndexOfRecentUse = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_use");
                    int _cursorIndexOfIsLow = CursorUtil.getColumnIndexOrThrow(_cursor, "is_low");
                    int _cursorIndexOfWasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "was_scanned");
                    int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
                    int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
                    List<StrainUsageRecord> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpStrainId = _cursor.isNull(_cursorIndexOfStrainId) ? null : _cursor.getString(_cursorIndexOfStrainId);
                        List<String> _tmpPodSerials = Converters.textToStringList(_cursor.isNull(_cursorIndexOfPodSerials) ? null : _cursor.getString(_cursorIndexOfPodSerials));
                        Date _tmpFirstUse = Converters.millisToDate(_cursor.isNull(_cursorIndexOfFirstUse) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfFirstUse)));
                        Date _tmpRecentUse = Converters.millisToDate(_cursor.isNull(_cursorIndexOfRecentUse) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfRecentUse)));
                        boolean _tmpIsLow = _cursor.getInt(_cursorIndexOfIsLow) != 0;
                        boolean _tmpWasScanned = _cursor.getInt(_cursorIndexOfWasScanned) != 0;
                        Date _tmpLastSynced = Converters.millisToDate(_cursor.isNull(_cursorIndexOfLastSynced) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastSynced)));
                        Date _tmpLastUpdated = Converters.millisToDate(_cursor.isNull(_cursorIndexOfLastUpdated) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastUpdated)));
                        _result.add(new StrainUsageRecord(_tmpStrainId, _tmpPodSerials, _tmpFirstUse, _tmpRecentUse, _tmpIsLow, _tmpWasScanned, _tmpLastSynced, _tmpLastUpdated));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Joins every usage row, newest recent_use first, with its strain details, review and
     * favorite. For example, rows for s1, s2 and s1 give three result entries, but each lookup map
     * holds only two keys.
     */
    @Override
    public Flowable<List<StrainUsageDetailsRecord>> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM strainUsageRecord ORDER BY recent_use desc", 0);
        // Names every table this read touches, including brandDetailsRecord, which is only reached
        // through fillStrainDetails.
        return RxRoom.createFlowable(this.database, true, new String[]{"brandDetailsRecord", "favoritedStrainRecord", "strainDetailsRecord", "strainReviewRecord", "strainUsageRecord"}, new Callable<List<StrainUsageDetailsRecord>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<StrainUsageDetailsRecord> call() throws Exception {
                // One transaction covers the main query and every query the fill helpers run. All
                // related rows therefore come from the same state of the database as the usage
                // rows.
                StrainUsageDaoImpl.this.database.beginTransaction();
                try {
                    Cursor _cursor = DBUtil.query(StrainUsageDaoImpl.this.database, _statement, true, null);
                    try {
                        int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strainId");
                        int _cursorIndexOfPodSerials = CursorUtil.getColumnIndexOrThrow(_cursor, "pod_serials");
                        int _cursorIndexOfFirstUse = CursorUtil.getColumnIndexOrThrow(_cursor, "first_use");
                        int _cursorIndexOfRecentUse = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_use");
                        int _cursorIndexOfIsLow = CursorUtil.getColumnIndexOrThrow(_cursor, "is_low");
                        int _cursorIndexOfWasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "was_scanned");
                        int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
                        int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
                        // Each map is keyed by strain id and starts with null values. The fill
                        // helpers replace those values in place.
                        ArrayMap<String, FullStrainInfo> _collectionStrainDetailsRecord = new ArrayMap<>();
                        ArrayMap<String, StrainReviewRecord> _collectionStrainReviewRecord = new ArrayMap<>();
                        ArrayMap<String, FavoritedStrainRecord> _collectionFavoritedStrainRecord = new ArrayMap<>();
                        // The first pass only collects strain ids as map keys. Repeated ids
                        // collapse into one key, so each related record is fetched once however
                        // many usage rows share it.
                        while (_cursor.moveToNext()) {
                            // A NULL strainId becomes a null key, which ArrayMap allows. The
                            // helpers bind that key as NULL, which IN never matches, so such a row
                            // ends up with null related records.
                            _collectionStrainDetailsRecord.put(_cursor.getString(_cursorIndexOfStrainId), null);
                            _collectionStrainReviewRecord.put(_cursor.getString(_cursorIndexOfStrainId), null);
                            _collectionFavoritedStrainRecord.put(_cursor.getString(_cursorIndexOfStrainId), null);
                        }
                        _cursor.moveToPosition(-1);
                        // The cursor is rewound to before the first row so the second pass starts
                        // at the top; without it the second loop would see no rows and the result
                        // would be empty.
                        StrainUsageDaoImpl.this.fillStrainDetails(_collectionStrainDetailsRecord);
                        // The three helpers fill their maps independently, and each runs its own
                        // queries over the same key set.
                        StrainUsageDaoImpl.this.fillReviewRecords(_collectionStrainReviewRecord);
                        StrainUsageDaoImpl.this.fillFavoritedRecords(_collectionFavoritedStrainRecord);
                        // Sized by the cursor's row count, because the second pass adds one entry
                        // per usage row, repeats included.
                        List<StrainUsageDetailsRecord> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            StrainUsageRecord _tmpStrainUsage;
                            // A usage record is null only when every column is NULL. Any single
                            // non-null column produces a record.
                            if (_cursor.isNull(_cursorIndexOfStrainId) && _cursor.isNull(_cursorIndexOfPodSerials) && _cursor.isNull(_cursorIndexOfFirstUse) && _cursor.isNull(_cursorIndexOfRecentUse) && _cursor.isNull(_cursorIndexOfIsLow) && _cursor.isNull(_cursorIndexOfWasScanned) && _cursor.isNull(_cursorIndexOfLastSynced) && _cursor.isNull(_cursorIndexOfLastUpdated)) {
                                _tmpStrainUsage = null;
                            } else {
                                String _tmpStrainId = _cursor.isNull(_cursorIndexOfStrainId) ? null : _cursor.getString(_cursorIndexOfStrainId);
                                List<String> _tmpPodSerials = Converters.textToStringList(_cursor.isNull(_cursorIndexOfPodSerials) ? null : _cursor.getString(_cursorIndexOfPodSerials));
                                Date _tmpFirstUse = Converters.millisToDate(_cursor.isNull(_cursorIndexOfFirstUse) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfFirstUse)));
                                Date _tmpRecentUse = Converters.millisToDate(_cursor.isNull(_cursorIndexOfRecentUse) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfRecentUse)));
                                boolean _tmpIsLow = _cursor.getInt(_cursorIndexOfIsLow) != 0;
                                boolean _tmpWasScanned = _cursor.getInt(_cursorIndexOfWasScanned) != 0;
                                Date _tmpLastSynced = Converters.millisToDate(_cursor.isNull(_cursorIndexOfLastSynced) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastSynced)));
                                Date _tmpLastUpdated = Converters.millisToDate(_cursor.isNull(_cursorIndexOfLastUpdated) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastUpdated)));
                                _tmpStrainUsage = new StrainUsageRecord(_tmpStrainId, _tmpPodSerials, _tmpFirstUse, _tmpRecentUse, _tmpIsLow, _tmpWasScanned, _tmpLastSynced, _tmpLastUpdated);
                            }
                            // These lookups give null for a strain lacking details, a review or a
                            // favorite, and StrainUsageDetailsRecord receives that null as it is.
                            FullStrainInfo _tmpStrainDetails = _collectionStrainDetailsRecord.get(_cursor.getString(_cursorIndexOfStrainId));
                            StrainReviewRecord _tmpStrainReviewRecord = _collectionStrainReviewRecord.get(_cursor.getString(_cursorIndexOfStrainId));
                            FavoritedStrainRecord _tmpFavoritedStrainRecord = _collectionFavoritedStrainRecord.get(_cursor.getString(_cursorIndexOfStrainId));
                            // Rows that share a strain id receive the very same FullStrainInfo,
                            // review and favorite objects from the maps.
                            _result.add(new StrainUsageDetailsRecord(_tmpStrainUsage, _tmpStrainDetails, _tmpStrainReviewRecord, _tmpFavoritedStrainRecord));
                        }
                        // Marked successful only after every row is built. An exception before
                        // this point leaves the transaction unmarked, and endTransaction then
                        // rolls it back.
                        StrainUsageDaoImpl.this.database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    // Runs after the inner finally has closed the cursor. It ends the transaction
                    // whether or not setTransactionSuccessful was reached.
                    StrainUsageDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    /**
     * Runs the same two-pass join as getAll, limited to rows whose strainId equals the argument.
     * For example, two usage rows for s1 give one key per map, one query per helper, and two
     * result entries that share the same related objects.
     */
    @Override
    public Flowable<List<StrainUsageDetailsRecord>> getByKind(String strainId) {
        // Bound once here. A null strainId binds NULL and so matches no row, giving an empty list
        // on every run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM strainUsageRecord WHERE strainId = ?", 1);
        if (strainId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, strainId);
        }
        // Names the same five tables as getAll, so a change to a brand, favorite, details, review
        // or usage row runs this query again too.
        return RxRoom.createFlowable(this.database, true, new String[]{"brandDetailsRecord", "favoritedStrainRecord", "strainDetailsRecord", "strainReviewRecord", "strainUsageRecord"}, new Callable<List<StrainUsageDetailsRecord>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<StrainUsageDetailsRecord> call() throws Exception {
                // As in getAll, one transaction spans the main query and every related lookup.
                StrainUsageDaoImpl.this.database.beginTransaction();
                try {
                    Cursor _cursor = DBUtil.query(StrainUsageDaoImpl.this.database, _statement, true, null);
                    try {
                        int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strainId");
                        int _cursorIndexOfPodSerials = CursorUtil.getColumnIndexOrThrow(_cursor, "pod_serials");
                        int _cursorIndexOfFirstUse = CursorUtil.getColumnIndexOrThrow(_cursor, "first_use");
                        int _cursorIndexOfRecentUse = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_use");
                        int _cursorIndexOfIsLow = CursorUtil.getColumnIndexOrThrow(_cursor, "is_low");
                        int _cursorIndexOfWasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "was_scanned");
                        int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
                        int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
                        // The maps start with null values, and only keys seen in the first pass
                        // are ever looked up.
                        ArrayMap<String, FullStrainInfo> _collectionStrainDetailsRecord = new ArrayMap<>();
                        ArrayMap<String, StrainReviewRecord> _collectionStrainReviewRecord = new ArrayMap<>();
                        ArrayMap<String, FavoritedStrainRecord> _collectionFavoritedStrainRecord = new ArrayMap<>();
                        // Collects distinct strain ids first, so repeated ids are fetched once.
                        while (_cursor.moveToNext()) {
                            _collectionStrainDetailsRecord.put(_cursor.getString(_cursorIndexOfStrainId), null);
                            _collectionStrainReviewRecord.put(_cursor.getString(_cursorIndexOfStrainId), null);
                            _collectionFavoritedStrainRecord.put(_cursor.getString(_cursorIndexOfStrainId), null);
                        }
                        // Rewinds so the second pass starts from the first row.
                        _cursor.moveToPosition(-1);
                        StrainUsageDaoImpl.this.fillStrainDetails(_collectionStrainDetailsRecord);
                        StrainUsageDaoImpl.this.fillReviewRecords(_collectionStrainReviewRecord);
                        StrainUsageDaoImpl.this.fillFavoritedRecords(_collectionFavoritedStrainRecord);
                        // One entry per usage row, so this is presized to the row count.
                        List<StrainUsageDetailsRecord> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            StrainUsageRecord _tmpStrainUsage;
                            // The usage part is null only when every column is NULL.
                            if (_cursor.isNull(_cursorIndexOfStrainId) && _cursor.isNull(_cursorIndexOfPodSerials) && _cursor.isNull(_cursorIndexOfFirstUse) && _cursor.isNull(_cursorIndexOfRecentUse) && _cursor.isNull(_cursorIndexOfIsLow) && _cursor.isNull(_cursorIndexOfWasScanned) && _cursor.isNull(_cursorIndexOfLastSynced) && _cursor.isNull(_cursorIndexOfLastUpdated)) {
                                _tmpStrainUsage = null;
                            } else {
                                String _tmpStrainId = _cursor.isNull(_cursorIndexOfStrainId) ? null : _cursor.getString(_cursorIndexOfStrainId);
                                List<String> _tmpPodSerials = Converters.textToStringList(_cursor.isNull(_cursorIndexOfPodSerials) ? null : _cursor.getString(_cursorIndexOfPodSerials));
                                Date _tmpFirstUse = Converters.millisToDate(_cursor.isNull(_cursorIndexOfFirstUse) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfFirstUse)));
                                Date _tmpRecentUse = Converters.millisToDate(_cursor.isNull(_cursorIndexOfRecentUse) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfRecentUse)));
                                boolean _tmpIsLow = _cursor.getInt(_cursorIndexOfIsLow) != 0;
                                boolean _tmpWasScanned = _cursor.getInt(_cursorIndexOfWasScanned) != 0;
                                Date _tmpLastSynced = Converters.millisToDate(_cursor.isNull(_cursorIndexOfLastSynced) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastSynced)));
                                Date _tmpLastUpdated = Converters.millisToDate(_cursor.isNull(_cursorIndexOfLastUpdated) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastUpdated)));
                                _tmpStrainUsage = new StrainUsageRecord(_tmpStrainId, _tmpPodSerials, _tmpFirstUse, _tmpRecentUse, _tmpIsLow, _tmpWasScanned, _tmpLastSynced, _tmpLastUpdated);
                            }
                            // A strain id that a helper did not find leaves its lookup null here,
                            // and that null goes into the result entry.
                            FullStrainInfo _tmpStrainDetails = _collectionStrainDetailsRecord.get(_cursor.getString(_cursorIndexOfStrainId));
                            StrainReviewRecord _tmpStrainReviewRecord = _collectionStrainReviewRecord.get(_cursor.getString(_cursorIndexOfStrainId));
                            FavoritedStrainRecord _tmpFavoritedStrainRecord = _collectionFavoritedStrainRecord.get(_cursor.getString(_cursorIndexOfStrainId));
                            _result.add(new StrainUsageDetailsRecord(_tmpStrainUsage, _tmpStrainDetails, _tmpStrainReviewRecord, _tmpFavoritedStrainRecord));
                        }
                        // Marked successful only after every row is built, so a failure rolls back
                        // at endTransaction.
                        StrainUsageDaoImpl.this.database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    // Ends the transaction on every path, after the cursor has been closed.
                    StrainUsageDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    /**
     * Fills each key of map with a FullStrainInfo. That object combines the strainDetailsRecord
     * row whose id matches the key with the brand and favorite record of that strain. An empty map
     * returns at once, and keys without a row keep null.
     */
    private void fillStrainDetails(ArrayMap<String, FullStrainInfo> map) {
        // keySet is a live view of map. It supplies the key count and the bind order, and because
        // later puts only replace the values of these keys, the set does not change while it is in
        // use.
        Set<String> keys = map.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // SQLite limits bind variables, so large key sets are loaded in batches of 999.
        if (map.size() > 999) {
            // A batch map sized for one full batch.
            ArrayMap<String, FullStrainInfo> tmpInnerMap = new ArrayMap<>(999);
            int tmpKeyCount = map.size();
            int index = 0;
            int tmpCount = 0;
            // Keys are copied in index order into batches of at most 999. With 2,500 keys the
            // recursive calls see 999, 999 and 502 keys. putAll only overwrites keys the map
            // already has, so map.size() stays fixed while this loop reads it.
            while (index < tmpKeyCount) {
                // keyAt reads keys by position in ArrayMap's internal order, so batches follow
                // that order rather than the order in which the keys were put.
                tmpInnerMap.put(map.keyAt(index), null);
                index++;
                if (++tmpCount == 999) {
                    // A batch holds exactly 999 keys here, which is not more than 999, so the
                    // recursive call takes the direct query path and never splits again.
                    fillStrainDetails(tmpInnerMap);
                    // Copies the batch results back into map, including null for any key the batch
                    // did not find.
                    map.putAll((java.util.Map) tmpInnerMap);
                    // A fresh map starts the next batch, so keys already sent are not queried
                    // again.
                    tmpInnerMap = new ArrayMap<>(999);
                    tmpCount = 0;
                }
            }
            // This sends the final partial batch. It is skipped when the key count is an exact
            // multiple of 999, because the last full batch was already sent inside the loop.
            if (tmpCount > 0) {
                fillStrainDetails(tmpInnerMap);
                map.putAll((java.util.Map) tmpInnerMap);
            }
            return;
        }
        // The direct path: one SELECT whose IN list holds every key.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`name`,`description`,`strain_classification`,`thc_percent`,`thc_range_min`,`thc_range_max`,`cbd_percent`,`cbd_range_min`,`cbd_range_max`,`terpene_percent`,`terpene_range_min`,`terpene_range_max`,`recommended_temperature`,`flavor_temperature`,`vapor_temperature`,`max_temperature`,`desired_effects`,`logo_url`,`geo_state`,`viscosity`,`video_urls`,`image_urls`,`brand_id`,`num_ratings`,`average_rating`,`potency_level`,`potency`,`high_terpene`,`spectrum_score`,`effect_data`,`last_synced` FROM `strainDetailsRecord` WHERE `id` IN (");
        // For example, keys s1, s2 and s3 give IN (?,?,?), a query with three bind slots, and
        // binds at indexes 1 to 3 in keySet order.
        int _inputSize = keys.size();
        // Adds one placeholder per key. The bind loop below must bind exactly that many values,
        // starting at index 1.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // The IN list is the only parameter, so the slot count equals the key count.
        RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 0);
        int _argIndex = 1;
        for (String item : keys) {
            if (item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, item);
            }
            _argIndex++;
        }
        // This cursor opens no transaction of its own. fillStrainDetails is called only from
        // getAll, getByKind and its own batching, so it runs inside the transaction those open.
        Cursor _cursor = DBUtil.query(this.database, _stmt, true, null);
        try {
            // getColumnIndex returns -1 instead of throwing when the column is missing.
            int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
            // If the key column is not in the result, the method returns early and every value in
            // map stays null.
            if (_itemKeyIndex == -1) {
                return;
            }
            // Unlike the key lookup above, these lookups throw on a missing column, which fails
            // the whole read that called this method.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            int _cursorIndexOfStrainClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "strain_classification");
            int _cursorIndexOfThcPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "thc_percent");
            int _cursorIndexOfThcRangeMin = CursorUtil.getColumnIndexOrThrow(_cursor, "thc_range_min");
            int _cursorIndexOfThcRangeMax = CursorUtil.getColumnIndexOrThrow(_cursor, "thc_range_max");
            int _cursorIndexOfCbdPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "cbd_percent");
            int _cursorIndexOfCbdRangeMin = CursorUtil.getColumnIndexOrThrow(_cursor, "cbd_range_min");
            int _cursorIndexOfCbdRangeMax = CursorUtil.getColumnIndexOrThrow(_cursor, "cbd_range_max");
            int _cursorIndexOfTerpenePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "terpene_percent");
            int _cursorIndexOfTerpeneRangeMin = CursorUtil.getColumnIndexOrThrow(_cursor, "terpene_range_min");
            int _cursorIndexOfTerpeneRangeMax = CursorUtil.getColumnIndexOrThrow(_cursor, "terpene_range_max");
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
            // Brand and favorite keys for this batch are gathered in one pass and loaded. The
            // cursor is then rewound and the rows are joined in a second pass.
            ArrayMap<String, BrandDetailsRecord> _collectionBrand = new ArrayMap<>();
            ArrayMap<String, FavoritedStrainRecord> _collectionFavoritedStrainRecord = new ArrayMap<>();
            // For each strain row, this pass records the brand_id for fillBrandDetails and the id
            // for fillFavoritedRecords. Duplicates collapse into one key, and a NULL brand_id
            // becomes a null key.
            while (_cursor.moveToNext()) {
                _collectionBrand.put(_cursor.getString(_cursorIndexOfBrandId), null);
                _collectionFavoritedStrainRecord.put(_cursor.getString(_cursorIndexOfId), null);
            }
            _cursor.moveToPosition(-1);
            // Both maps are filled before the second pass, so each strain row can take its brand
            // and favorite by a plain lookup.
            fillBrandDetails(_collectionBrand);
            fillFavoritedRecords(_collectionFavoritedStrainRecord);
            while (_cursor.moveToNext()) {
                // The key is the row's own id, matched against the keys the caller asked for.
                String _itemKey = _cursor.getString(_itemKeyIndex);
                // Rows whose key was not requested are skipped.
                if (map.containsKey(_itemKey)) {
                    StrainDetailsRecord _item;
                    // The strain part is null only when every column is NULL. A FullStrainInfo is
                    // still stored for the key in that case, with a null strain part.
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfStrainClassification) && _cursor.isNull(_cursorIndexOfThcPercent) && _cursor.isNull(_cursorIndexOfThcRangeMin) && _cursor.isNull(_cursorIndexOfThcRangeMax) && _cursor.isNull(_cursorIndexOfCbdPercent) && _cursor.isNull(_cursorIndexOfCbdRangeMin) && _cursor.isNull(_cursorIndexOfCbdRangeMax) && _cursor.isNull(_cursorIndexOfTerpenePercent) && _cursor.isNull(_cursorIndexOfTerpeneRangeMin) && _cursor.isNull(_cursorIndexOfTerpeneRangeMax) && _cursor.isNull(_cursorIndexOfRecommendedTemperature) && _cursor.isNull(_cursorIndexOfFlavorTemperature) && _cursor.isNull(_cursorIndexOfVaporTemperature) && _cursor.isNull(_cursorIndexOfMaxTemperature) && _cursor.isNull(_cursorIndexOfDesiredEffects) && _cursor.isNull(_cursorIndexOfLogoUrl) && _cursor.isNull(_cursorIndexOfGeoState) && _cursor.isNull(_cursorIndexOfViscosity) && _cursor.isNull(_cursorIndexOfVideoUrls) && _cursor.isNull(_cursorIndexOfImageUrls) && _cursor.isNull(_cursorIndexOfBrandId) && _cursor.isNull(_cursorIndexOfNumRatings) && _cursor.isNull(_cursorIndexOfAverageRating) && _cursor.isNull(_cursorIndexOfPotencyLevel) && _cursor.isNull(_cursorIndexOfPotency) && _cursor.isNull(_cursorIndexOfHighTerpene) && _cursor.isNull(_cursorIndexOfSpectrumScore) && _cursor.isNull(_cursorIndexOfEffectData) && _cursor.isNull(_cursorIndexOfLastSynced)) {
                        _item = null;
                    } else {
                        String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                        // strain_classification is stored as an integer. NULL becomes a null
                        // Integer before Converters.strainClassificationFromInteger maps the
                        // value.
                        Integer _tmp = _cursor.isNull(_cursorIndexOfStrainClassification) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfStrainClassification));
                        StrainClassification _tmpClassification = Converters.strainClassificationFromInteger(_tmp);
                        // thc_percent and cbd_percent are read as primitive floats without a null
                        // check. Their range minimum and maximum, by contrast, become null when
                        // the column is NULL.
                        float _tmpThcPercent = _cursor.getFloat(_cursorIndexOfThcPercent);
                        Float _tmpThcRange_min = _cursor.isNull(_cursorIndexOfThcRangeMin) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfThcRangeMin));
                        Float _tmpThcRange_max = _cursor.isNull(_cursorIndexOfThcRangeMax) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfThcRangeMax));
                        float _tmpCbdPercent = _cursor.getFloat(_cursorIndexOfCbdPercent);
                        Float _tmpCbdRange_min = _cursor.isNull(_cursorIndexOfCbdRangeMin) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfCbdRangeMin));
                        Float _tmpCbdRange_max = _cursor.isNull(_cursorIndexOfCbdRangeMax) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfCbdRangeMax));
                        // Unlike the thc and cbd percents, terpene_percent keeps NULL as null.
                        Float _tmpTerpenePercent = _cursor.isNull(_cursorIndexOfTerpenePercent) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfTerpenePercent));
                        Float _tmpTerpeneRange_min = _cursor.isNull(_cursorIndexOfTerpeneRangeMin) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfTerpeneRangeMin));
                        Float _tmpTerpeneRange_max = _cursor.isNull(_cursorIndexOfTerpeneRangeMax) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfTerpeneRangeMax));
                        // The four temperatures, viscosity, num_ratings, average_rating and
                        // spectrum_score are all read as primitives with no null branch.
                        int _tmpRecommendedTemperature = _cursor.getInt(_cursorIndexOfRecommendedTemperature);
                        int _tmpFlavorTemperature = _cursor.getInt(_cursorIndexOfFlavorTemperature);
                        int _tmpVaporTemperature = _cursor.getInt(_cursorIndexOfVaporTemperature);
                        int _tmpMaxTemperature = _cursor.getInt(_cursorIndexOfMaxTemperature);
                        // desired_effects, video_urls, image_urls and effect_data are stored as
                        // text, and Converters turns them into lists. NULL text is passed to the
                        // converter as null.
                        List<DesiredEffect> _tmpDesiredEffects = Converters.textToDesiredEffects(_cursor.isNull(_cursorIndexOfDesiredEffects) ? null : _cursor.getString(_cursorIndexOfDesiredEffects));
                        String _tmpLogoUrl = _cursor.isNull(_cursorIndexOfLogoUrl) ? null : _cursor.getString(_cursorIndexOfLogoUrl);
                        String _tmpGeoState = _cursor.isNull(_cursorIndexOfGeoState) ? null : _cursor.getString(_cursorIndexOfGeoState);
                        int _tmpViscosity = _cursor.getInt(_cursorIndexOfViscosity);
                        List<String> _tmpVideoUrls = Converters.textToStringList(_cursor.isNull(_cursorIndexOfVideoUrls) ? null : _cursor.getString(_cursorIndexOfVideoUrls));
                        List<String> _tmpImageUrls = Converters.textToStringList(_cursor.isNull(_cursorIndexOfImageUrls) ? null : _cursor.getString(_cursorIndexOfImageUrls));
                        String _tmpBrandId = _cursor.isNull(_cursorIndexOfBrandId) ? null : _cursor.getString(_cursorIndexOfBrandId);
                        int _tmpNum_ratings = _cursor.getInt(_cursorIndexOfNumRatings);
                        double _tmpAverage_rating = _cursor.getDouble(_cursorIndexOfAverageRating);
                        // potency_level keeps its raw text, while potency goes through toStrength
                        // and becomes a SearchVM.Potency.
                        String _tmpPotency_level = _cursor.isNull(_cursorIndexOfPotencyLevel) ? null : _cursor.getString(_cursorIndexOfPotencyLevel);
                        SearchVM.Potency _tmpPotency = toStrength(_cursor.getString(_cursorIndexOfPotency));
                        boolean _tmpHigh_terpene = _cursor.getInt(_cursorIndexOfHighTerpene) != 0;
                        int _tmpSpectrum_score = _cursor.getInt(_cursorIndexOfSpectrumScore);
                        List<PodResponse.EffectData> _tmpEffect_data = Converters.textToScheduleList(_cursor.isNull(_cursorIndexOfEffectData) ? null : _cursor.getString(_cursorIndexOfEffectData));
                        // Converters.millisToDate turns last_synced into a Date, and a NULL column
                        // is passed in as null.
                        Date _tmpLast_synced = Converters.millisToDate(_cursor.isNull(_cursorIndexOfLastSynced) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastSynced)));
                        // The constructor takes every column in order, and many neighbouring
                        // arguments share a type. Swapping two of them would still build, yet
                        // store values in the wrong fields.
                        _item = new StrainDetailsRecord(_tmpId, _tmpName, _tmpDescription, _tmpClassification, _tmpThcPercent, _tmpThcRange_min, _tmpThcRange_max, _tmpCbdPercent, _tmpCbdRange_min, _tmpCbdRange_max, _tmpTerpenePercent, _tmpTerpeneRange_min, _tmpTerpeneRange_max, _tmpRecommendedTemperature, _tmpFlavorTemperature, _tmpVaporTemperature, _tmpMaxTemperature, _tmpDesiredEffects, _tmpLogoUrl, _tmpGeoState, _tmpViscosity, _tmpVideoUrls, _tmpImageUrls, _tmpBrandId, _tmpNum_ratings, _tmpAverage_rating, _tmpPotency_level, _tmpPotency, _tmpHigh_terpene, _tmpSpectrum_score, _tmpEffect_data, _tmpLast_synced);
                    }
                    // Looked up by the row's brand_id, so strains of the same brand share one
                    // BrandDetailsRecord object.
                    BrandDetailsRecord _tmpBrandDetailsRecord = _collectionBrand.get(_cursor.getString(_cursorIndexOfBrandId));
                    FavoritedStrainRecord _tmpFavoritedStrainRecord = _collectionFavoritedStrainRecord.get(_cursor.getString(_cursorIndexOfId));
                    // Brand or favorite lookups return null when nothing was loaded for that id.
                    map.put(_itemKey, new FullStrainInfo(_item, _tmpBrandDetailsRecord, _tmpFavoritedStrainRecord));
                }
            }
        } finally {
            // Closed on every path, including the early return when the key column is missing.
            _cursor.close();
        }
    }

    /**
     * Fills each key of map with the strainReviewRecord row for that strainId. If several rows
     * share a strainId, each put overwrites the previous one, so the map keeps whichever row the
     * cursor returns last. Keys with no row keep null, and an empty map returns at once.
     */
    private void fillReviewRecords(ArrayMap<String, StrainReviewRecord> map) {
        // keySet supplies the count and the bind order. Values are replaced, but the keys stay
        // fixed.
        Set<String> keys = map.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // SQLite limits bind variables, so large key sets are loaded in batches of 999.
        if (map.size() > 999) {
            ArrayMap<String, StrainReviewRecord> tmpInnerMap = new ArrayMap<>(999);
            int tmpKeyCount = map.size();
            int index = 0;
            int tmpCount = 0;
            // Same batching as fillStrainDetails. For example, 1,000 keys give calls with 999 keys
            // and then 1 key.
            while (index < tmpKeyCount) {
                tmpInnerMap.put(map.keyAt(index), null);
                index++;
                if (++tmpCount == 999) {
                    fillReviewRecords(tmpInnerMap);
                    map.putAll((java.util.Map) tmpInnerMap);
                    tmpInnerMap = new ArrayMap<>(999);
                    tmpCount = 0;
                }
            }
            if (tmpCount > 0) {
                fillReviewRecords(tmpInnerMap);
                map.putAll((java.util.Map) tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Every strainReviewRecord column is listed here, and each one is located by name below,
        // so the listed order does not affect the mapping.
        _stringBuilder.append("SELECT `strainId`,`review_id`,`star_rating`,`effects`,`strain_effects`,`notes`,`last_synced`,`last_updated` FROM `strainReviewRecord` WHERE `strainId` IN (");
        // For example, a single key gives IN (?) and one bind slot.
        int _inputSize = keys.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 0);
        int _argIndex = 1;
        for (String item : keys) {
            if (item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, item);
            }
            _argIndex++;
        }
        Cursor _cursor = DBUtil.query(this.database, _stmt, false, null);
        try {
            int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "strainId");
            // A missing strainId column ends the fill with every value still null.
            if (_itemKeyIndex == -1) {
                return;
            }
            int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strainId");
            int _cursorIndexOfReviewId = CursorUtil.getColumnIndexOrThrow(_cursor, "review_id");
            int _cursorIndexOfStarRating = CursorUtil.getColumnIndexOrThrow(_cursor, "star_rating");
            int _cursorIndexOfEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "effects");
            int _cursorIndexOfStrainEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "strain_effects");
            int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
            int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
            int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
            while (_cursor.moveToNext()) {
                // The row's strainId serves as the lookup key and also as the record's own
                // strainId field.
                String _itemKey = _cursor.getString(_itemKeyIndex);
                if (map.containsKey(_itemKey)) {
                    String _tmpStrainId = _cursor.isNull(_cursorIndexOfStrainId) ? null : _cursor.getString(_cursorIndexOfStrainId);
                    String _tmpReview_id = _cursor.isNull(_cursorIndexOfReviewId) ? null : _cursor.getString(_cursorIndexOfReviewId);
                    // star_rating is read as a primitive int with no null branch.
                    int _tmpStar_rating = _cursor.getInt(_cursorIndexOfStarRating);
                    // effects and strain_effects are text columns that Converters turns into lists
                    // of DesiredEffect and StrainEffect. NULL text goes to the converter as null.
                    List<DesiredEffect> _tmpEffects = Converters.textToDesiredEffects(_cursor.isNull(_cursorIndexOfEffects) ? null : _cursor.getString(_cursorIndexOfEffects));
                    List<StrainEffect> _tmpStrainEffects = Converters.textToStrainEffects(_cursor.isNull(_cursorIndexOfStrainEffects) ? null : _cursor.getString(_cursorIndexOfStrainEffects));
                    String _tmpNotes = _cursor.isNull(_cursorIndexOfNotes) ? null : _cursor.getString(_cursorIndexOfNotes);
                    Date _tmpLast_synced = Converters.millisToDate(_cursor.isNull(_cursorIndexOfLastSynced) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastSynced)));
                    Date _tmpLast_updated = Converters.millisToDate(_cursor.isNull(_cursorIndexOfLastUpdated) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastUpdated)));
                    map.put(_itemKey, new StrainReviewRecord(_tmpStrainId, _tmpReview_id, _tmpStar_rating, _tmpEffects, _tmpStrainEffects, _tmpNotes, _tmpLast_synced, _tmpLast_updated));
                }
            }
        } finally {
            // Closed on every path, including the early return.
            _cursor.close();
        }
    }

    /**
     * Fills each key of map with the favoritedStrainRecord row for that strainId. If several rows
     * share a strainId, the last one the cursor returns wins. Keys with no row keep null, and an
     * empty map returns at once.
     */
    private void fillFavoritedRecords(ArrayMap<String, FavoritedStrainRecord> map) {
        // Called by the usage reads with usage strain ids, and by fillStrainDetails with the ids
        // of the strains it loaded. Each call fills only the map it is given.
        Set<String> keys = map.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // SQLite limits bind variables, so large key sets are loaded in batches of 999.
        if (map.size() > 999) {
            ArrayMap<String, FavoritedStrainRecord> tmpInnerMap = new ArrayMap<>(999);
            int tmpKeyCount = map.size();
            int index = 0;
            int tmpCount = 0;
            // Same batching as fillStrainDetails. For example, 1,998 keys give exactly two full
            // batches and no final call.
            while (index < tmpKeyCount) {
                tmpInnerMap.put(map.keyAt(index), null);
                index++;
                if (++tmpCount == 999) {
                    fillFavoritedRecords(tmpInnerMap);
                    map.putAll((java.util.Map) tmpInnerMap);
                    tmpInnerMap = new ArrayMap<>(999);
                    tmpCount = 0;
                }
            }
            if (tmpCount > 0) {
                fillFavoritedRecords(tmpInnerMap);
                map.putAll((java.util.Map) tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Only the three favorite columns are read, so a favorite carries nothing beyond its
        // strainId and two dates.
        _stringBuilder.append("SELECT `strainId`,`last_synced`,`last_updated` FROM `favoritedStrainRecord` WHERE `strainId` IN (");
        int _inputSize = keys.size();
        // One placeholder per key, bound in keySet order starting at index 1.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 0);
        int _argIndex = 1;
        for (String item : keys) {
            if (item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, item);
            }
            _argIndex++;
        }
        Cursor _cursor = DBUtil.query(this.database, _stmt, false, null);
        try {
            int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "strainId");
            // A missing strainId column leaves every value null.
            if (_itemKeyIndex == -1) {
                return;
            }
            int _cursorIndexOfStrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "strainId");
            int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
            int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
            while (_cursor.moveToNext()) {
                String _itemKey = _cursor.getString(_itemKeyIndex);
                if (map.containsKey(_itemKey)) {
                    String _tmpStrainId = _cursor.isNull(_cursorIndexOfStrainId) ? null : _cursor.getString(_cursorIndexOfStrainId);
                    Date _tmpLast_synced = Converters.millisToDate(_cursor.isNull(_cursorIndexOfLastSynced) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastSynced)));
                    Date _tmpLast_updated = Converters.millisToDate(_cursor.isNull(_cursorIndexOfLastUpdated) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastUpdated)));
                    // Each matching row becomes a FavoritedStrainRecord. A NULL date column yields
                    // a null date.
                    map.put(_itemKey, new FavoritedStrainRecord(_tmpStrainId, _tmpLast_synced, _tmpLast_updated));
                }
            }
        } finally {
            // Closed on every path, including the early return.
            _cursor.close();
        }
    }

    /**
     * Fills each brand id key with its brandDetailsRecord row. A null key is bound as NULL, and IN
     * never matches NULL, so a strain with a null brand_id ends up with a null brand.
     */
    private void fillBrandDetails(ArrayMap<String, BrandDetailsRecord> map) {
        // Called only from fillStrainDetails, with the brand ids gathered from one batch of
        // strains.
        Set<String> keys = map.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // SQLite limits bind variables, so large key sets are loaded in batches of 999.
        if (map.size() > 999) {
            ArrayMap<String, BrandDetailsRecord> tmpInnerMap = new ArrayMap<>(999);
            int tmpKeyCount = map.size();
            int index = 0;
            int tmpCount = 0;
            // Same batching as fillStrainDetails, using brand ids as the keys.
            while (index < tmpKeyCount) {
                tmpInnerMap.put(map.keyAt(index), null);
                index++;
                if (++tmpCount == 999) {
                    fillBrandDetails(tmpInnerMap);
                    map.putAll((java.util.Map) tmpInnerMap);
                    tmpInnerMap = new ArrayMap<>(999);
                    tmpCount = 0;
                }
            }
            if (tmpCount > 0) {
                fillBrandDetails(tmpInnerMap);
                map.putAll((java.util.Map) tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The brand key column is id, and it is matched against the brand_id values that
        // fillStrainDetails gathered.
        _stringBuilder.append("SELECT `id`,`name`,`region`,`description`,`logo_url`,`city`,`states` FROM `brandDetailsRecord` WHERE `id` IN (");
        int _inputSize = keys.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 0);
        int _argIndex = 1;
        for (String item : keys) {
            if (item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, item);
            }
            _argIndex++;
        }
        Cursor _cursor = DBUtil.query(this.database, _stmt, false, null);
        try {
            int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
            // A missing id column leaves every brand value null.
            if (_itemKeyIndex == -1) {
                return;
            }
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
            while (_cursor.moveToNext()) {
                String _itemKey = _cursor.getString(_itemKeyIndex);
                // Only requested ids are stored. The states text is converted before the record is
                // built.
                if (map.containsKey(_itemKey)) {
                    // NULL states text goes to Converters.textToStates as null.
                    List<State> _tmpStates = Converters.textToStates(_cursor.isNull(_cursorIndexOfStates) ? null : _cursor.getString(_cursorIndexOfStates));
                    // Every text field is read null-safe, so a NULL column becomes a null field
                    // rather than an empty string.
                    BrandDetailsRecord _item = new BrandDetailsRecord(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfRegion) ? null : _cursor.getString(_cursorIndexOfRegion), _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription), _cursor.isNull(_cursorIndexOfLogoUrl) ? null : _cursor.getString(_cursorIndexOfLogoUrl), _cursor.isNull(_cursorIndexOfCity) ? null : _cursor.getString(_cursorIndexOfCity), _tmpStates);
                    // A repeated id would overwrite the earlier record, so the last such row would
                    // win.
                    map.put(_itemKey, _item);
                }
            }
        } finally {
            // Closed on every path, including the early return.
            _cursor.close();
        }
    }
}
