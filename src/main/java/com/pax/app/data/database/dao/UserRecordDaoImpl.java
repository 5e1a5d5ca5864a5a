/*
 * Stores and reads user rows in the userRecord SQLite table through one RoomDatabase that is held
 * for the object's whole life. The constructor prepares an insert-or-replace adapter, a
 * delete-by-uuid adapter and reusable SharedSQLiteStatements. Each write acquires its statement,
 * binds arguments by position, runs it between beginTransaction, setTransactionSuccessful and
 * endTransaction, then releases it. The four queries return RxJava Flowables that run again when
 * the userRecord table changes, decoding each cursor row through Converters and the private Region
 * helpers. Positional binds and column lookups must keep the same order as the column list and the
 * UserRecord constructor.
 */
package com.pax.app.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pax.app.data.database.Converters;
import com.pax.app.data.database.entity.UserRecord;
import com.pax.app.data.model.Region;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * This implements UserRecordDao over the single table userRecord. Reads decode each row into a
 * UserRecord. Writes run in transactions and must stay off the main thread, except insert, which
 * defers its work to a Callable.
 */
@SuppressWarnings("unchecked")
public final class UserRecordDaoImpl implements UserRecordDao {
  /**
   * The database every adapter, statement and query here runs against; it also supplies the
   * transaction and main-thread checks.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole UserRecord in one statement; insert is its only user.
   */
  private final EntityInsertionAdapter<UserRecord> __insertionAdapterOfUserRecord;

  /**
   * Deletes by uuid alone; delete is its only user.
   */
  private final EntityDeletionOrUpdateAdapter<UserRecord> __deletionAdapterOfUserRecord;

  /**
   * Backs clearToken; the statement is shared, so callers acquire it, bind it and release it
   * rather than keep it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearToken;

  private final SharedSQLiteStatement __preparedStmtOfUpdateToken;

  /**
   * Despite its name, this statement writes profile_theme_id and is used only by
   * updateProfileTheme.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCity;

  /**
   * Despite its name, this statement writes preferred_temp_unit and is used only by
   * updateTempUnit.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  /**
   * Backs updateDetails, which writes five location columns in one statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDetails;

  /**
   * Backs updateRecentSearches and writes the recent_searches column.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStates;

  /**
   * Backs deleteAll; the statement has no parameters, so nothing is bound before it runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only query text is supplied here. Each SharedSQLiteStatement compiles its SQL when first
   * acquired and hands back the same compiled statement while no other caller holds it, so
   * building this object does no database work.
   */
  public UserRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserRecord = new EntityInsertionAdapter<UserRecord>(__db) {
      // Column list and placeholders are matched by position: the seventeen names here line up
      // with indexes 1 to 17 in bind, so adding or moving a column means changing both in the same
      // order.
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite drop a conflicting existing row and write the new one instead of
        // failing, so insert also acts as a full overwrite of a stored user.
        return "INSERT OR REPLACE INTO `userRecord` (`uuid`,`token`,`is_anonymous`,`peripheral_id`,`email`,`verified_email`,`profile_theme_id`,`preferred_temp_unit`,`recent_searches`,`region`,`search_region`,`location`,`postal_code`,`search_display_location`,`location_is_overridden`,`last_synced`,`last_updated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies every field of the record into its placeholder. Nullable strings become NULL when
      // absent, while the three booleans are always written as 1 or 0 and never as NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserRecord value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        final int _tmp;
        // Booleans are stored as integers; for example a true isAnonymous binds 1, which is the
        // value fetchAnonymousUsers filters on.
        _tmp = value.isAnonymous() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getPeripheralId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPeripheralId());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        final int _tmp_1;
        _tmp_1 = value.isVerifiedEmail() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getProfileThemeId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProfileThemeId());
        }
        if (value.getPreferredTempUnit() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPreferredTempUnit());
        }
        final String _tmp_2;
        // The list is flattened to one text value by Converters; when the converter gives null,
        // the column is set to NULL rather than an empty string.
        _tmp_2 = Converters.stringListToText(value.getRecentSearches());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        if (value.getRegion() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRegion());
        }
        if (value.getSearchRegion() == null) {
          stmt.bindNull(11);
        } else {
          // Stores the enum by name, so Region.CANADA is written as the text CANADA; readers must
          // see one of the three names handled in __Region_stringToEnum.
          stmt.bindString(11, __Region_enumToString(value.getSearchRegion()));
        }
        if (value.getLocation() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocation());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPostalCode());
        }
        if (value.getSearchDisplayLocation() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSearchDisplayLocation());
        }
        final int _tmp_3;
        _tmp_3 = value.getLocationIsOverridden() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        final Long _tmp_4;
        // Dates are kept as Long values from Converters.dateToMillis, and a null result becomes
        // NULL; readers turn the number back with Converters.millisToDate.
        _tmp_4 = Converters.dateToMillis(value.getLastSynced());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = Converters.dateToMillis(value.getLastUpdated());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
      }
    };
    // Only the uuid of the given record is used; the other fields play no part in which row is
    // removed.
    this.__deletionAdapterOfUserRecord = new EntityDeletionOrUpdateAdapter<UserRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `userRecord` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserRecord value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    this.__preparedStmtOfClearToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the token to an empty string rather than NULL, so readers afterwards get "" for
        // that user and not null.
        final String _query = "UPDATE userRecord SET token = '' WHERE uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new token is the first placeholder and the uuid the second, which is the reverse of
        // updateToken's argument order.
        final String _query = "UPDATE userRecord SET token = ? WHERE uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE userRecord SET profile_theme_id = ? WHERE uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE userRecord SET preferred_temp_unit = ? WHERE uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is search_region, location, search_display_location,
        // location_is_overridden, postal_code, then uuid; updateDetails binds in this order, not
        // in the order of its own parameters.
        final String _query = "UPDATE userRecord SET search_region = ?, location = ?, search_display_location = ?, location_is_overridden = ?, postal_code = ? WHERE uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // recent_searches receives the flattened text from Converters.stringListToText, the same
        // form that insert writes.
        final String _query = "UPDATE userRecord SET recent_searches = ? WHERE uuid = ?";
        return _query;
      }
    };
    // Created but never kept or used by any method.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE userRecord SET email = ? WHERE uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row of the table is removed in one statement.
        final String _query = "DELETE FROM userRecord";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list, so this DAO declares no extra classes that must be supplied to it.
   */
  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }

  /**
   * Nothing runs when this is called; the transaction runs each time the Completable is
   * subscribed, on whichever scheduler the subscriber uses, and a second subscription inserts
   * again.
   */
  @Override
  public io.reactivex.rxjava3.core.Completable insert(final UserRecord record) {
    return io.reactivex.rxjava3.core.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // If the adapter throws, setTransactionSuccessful is skipped, so endTransaction in the
        // finally block rolls the insert back and the Completable signals the error.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserRecord.insert(record);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Rows whose is_anonymous column holds 1. The list is rebuilt and emitted again whenever
   * userRecord is invalidated.
   */
  @Override
  public io.reactivex.rxjava3.core.Flowable<List<UserRecord>> fetchAnonymousUsers() {
    final String _sql = "SELECT * FROM userRecord WHERE is_anonymous = 1";
    // The query comes from Room's pool with no arguments to bind; it is kept for the Flowable's
    // life and returned to the pool in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag means the query is not wrapped in a transaction, and the table array names
    // userRecord as the table whose changes cause the Callable to run again.
    return androidx.room.rxjava3.RxRoom.createFlowable(__db, false, new String[]{"userRecord"}, new Callable<List<UserRecord>>() {
      @Override
      public List<UserRecord> call() throws Exception {
        // Opens a plain cursor with no cancellation signal; the cursor is not copied, so it must
        // be closed in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run rather than per row; getColumnIndexOrThrow
          // throws if a column is missing, which fails the Flowable instead of reading a wrong
          // column.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfIsAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "is_anonymous");
          final int _cursorIndexOfPeripheralId = CursorUtil.getColumnIndexOrThrow(_cursor, "peripheral_id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfVerifiedEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "verified_email");
          final int _cursorIndexOfProfileThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_theme_id");
          final int _cursorIndexOfPreferredTempUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_temp_unit");
          final int _cursorIndexOfRecentSearches = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_searches");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfSearchRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "search_region");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
          final int _cursorIndexOfSearchDisplayLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "search_display_location");
          final int _cursorIndexOfLocationIsOverridden = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_overridden");
          final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          // Sized to the row count, so the list does not grow while rows are added; an empty table
          // gives an empty list, not null.
          final List<UserRecord> _result = new ArrayList<UserRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserRecord _item;
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final boolean _tmpIsAnonymous;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAnonymous);
            // Any non-zero value reads as true; for example 2 would still give true, and only 0
            // gives false.
            _tmpIsAnonymous = _tmp != 0;
            final String _tmpPeripheralId;
            if (_cursor.isNull(_cursorIndexOfPeripheralId)) {
              _tmpPeripheralId = null;
            } else {
              _tmpPeripheralId = _cursor.getString(_cursorIndexOfPeripheralId);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final boolean _tmpVerifiedEmail;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVerifiedEmail);
            _tmpVerifiedEmail = _tmp_1 != 0;
            final String _tmpProfileThemeId;
            if (_cursor.isNull(_cursorIndexOfProfileThemeId)) {
              _tmpProfileThemeId = null;
            } else {
              _tmpProfileThemeId = _cursor.getString(_cursorIndexOfProfileThemeId);
            }
            final String _tmpPreferredTempUnit;
            if (_cursor.isNull(_cursorIndexOfPreferredTempUnit)) {
              _tmpPreferredTempUnit = null;
            } else {
              _tmpPreferredTempUnit = _cursor.getString(_cursorIndexOfPreferredTempUnit);
            }
            final List<String> _tmpRecentSearches;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRecentSearches)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRecentSearches);
            }
            // The raw text, or null for a NULL column, is handed to Converters.textToStringList,
            // which decides what an absent list becomes.
            _tmpRecentSearches = Converters.textToStringList(_tmp_2);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final Region _tmpSearchRegion;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfSearchRegion);
            // A null string becomes a null Region; text such as US becomes Region.US, and any
            // other text throws IllegalArgumentException, which ends this Flowable with an error.
            _tmpSearchRegion = __Region_nullableStringToEnum(_tmp_3);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpPostalCode;
            if (_cursor.isNull(_cursorIndexOfPostalCode)) {
              _tmpPostalCode = null;
            } else {
              _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
            }
            final String _tmpSearchDisplayLocation;
            if (_cursor.isNull(_cursorIndexOfSearchDisplayLocation)) {
              _tmpSearchDisplayLocation = null;
            } else {
              _tmpSearchDisplayLocation = _cursor.getString(_cursorIndexOfSearchDisplayLocation);
            }
            final boolean _tmpLocationIsOverridden;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocationIsOverridden);
            _tmpLocationIsOverridden = _tmp_4 != 0;
            final Date _tmpLastSynced;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLastSynced)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLastSynced);
            }
            // A NULL column passes null to Converters.millisToDate; otherwise the stored Long is
            // turned back into a Date.
            _tmpLastSynced = Converters.millisToDate(_tmp_5);
            final Date _tmpLastUpdated;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdated);
            }
            _tmpLastUpdated = Converters.millisToDate(_tmp_6);
            // Arguments follow the constructor's parameter order, which matches the column order
            // used by the insert adapter.
            _item = new UserRecord(_tmpUuid,_tmpToken,_tmpIsAnonymous,_tmpPeripheralId,_tmpEmail,_tmpVerifiedEmail,_tmpProfileThemeId,_tmpPreferredTempUnit,_tmpRecentSearches,_tmpRegion,_tmpSearchRegion,_tmpLocation,_tmpPostalCode,_tmpSearchDisplayLocation,_tmpLocationIsOverridden,_tmpLastSynced,_tmpLastUpdated);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when decoding throws partway through the
          // rows.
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
   * Returns every row, anonymous or not; getAll simply delegates here, so both emit the same
   * lists.
   */
  @Override
  public io.reactivex.rxjava3.core.Flowable<List<UserRecord>> getFavorites() {
    final String _sql = "SELECT * FROM userRecord";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return androidx.room.rxjava3.RxRoom.createFlowable(__db, false, new String[]{"userRecord"}, new Callable<List<UserRecord>>() {
      @Override
      public List<UserRecord> call() throws Exception {
        // Each run queries the table afresh, so an emission reflects all writes committed before
        // that run began.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfIsAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "is_anonymous");
          final int _cursorIndexOfPeripheralId = CursorUtil.getColumnIndexOrThrow(_cursor, "peripheral_id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfVerifiedEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "verified_email");
          final int _cursorIndexOfProfileThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_theme_id");
          final int _cursorIndexOfPreferredTempUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_temp_unit");
          final int _cursorIndexOfRecentSearches = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_searches");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfSearchRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "search_region");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
          final int _cursorIndexOfSearchDisplayLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "search_display_location");
          final int _cursorIndexOfLocationIsOverridden = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_overridden");
          final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          // An empty table emits an empty list rather than nothing, so subscribers can tell "no
          // users" apart from "not loaded yet".
          final List<UserRecord> _result = new ArrayList<UserRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserRecord _item;
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final boolean _tmpIsAnonymous;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAnonymous);
            _tmpIsAnonymous = _tmp != 0;
            final String _tmpPeripheralId;
            if (_cursor.isNull(_cursorIndexOfPeripheralId)) {
              _tmpPeripheralId = null;
            } else {
              _tmpPeripheralId = _cursor.getString(_cursorIndexOfPeripheralId);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final boolean _tmpVerifiedEmail;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVerifiedEmail);
            _tmpVerifiedEmail = _tmp_1 != 0;
            final String _tmpProfileThemeId;
            if (_cursor.isNull(_cursorIndexOfProfileThemeId)) {
              _tmpProfileThemeId = null;
            } else {
              _tmpProfileThemeId = _cursor.getString(_cursorIndexOfProfileThemeId);
            }
            final String _tmpPreferredTempUnit;
            if (_cursor.isNull(_cursorIndexOfPreferredTempUnit)) {
              _tmpPreferredTempUnit = null;
            } else {
              _tmpPreferredTempUnit = _cursor.getString(_cursorIndexOfPreferredTempUnit);
            }
            final List<String> _tmpRecentSearches;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRecentSearches)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRecentSearches);
            }
            _tmpRecentSearches = Converters.textToStringList(_tmp_2);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final Region _tmpSearchRegion;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfSearchRegion);
            // Decoding here matches fetchAnonymousUsers: a stored region outside US, CANADA and
            // INTERNATIONAL makes the whole emission fail, not just that row.
            _tmpSearchRegion = __Region_nullableStringToEnum(_tmp_3);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpPostalCode;
            if (_cursor.isNull(_cursorIndexOfPostalCode)) {
              _tmpPostalCode = null;
            } else {
              _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
            }
            final String _tmpSearchDisplayLocation;
            if (_cursor.isNull(_cursorIndexOfSearchDisplayLocation)) {
              _tmpSearchDisplayLocation = null;
            } else {
              _tmpSearchDisplayLocation = _cursor.getString(_cursorIndexOfSearchDisplayLocation);
            }
            final boolean _tmpLocationIsOverridden;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocationIsOverridden);
            _tmpLocationIsOverridden = _tmp_4 != 0;
            final Date _tmpLastSynced;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLastSynced)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLastSynced);
            }
            _tmpLastSynced = Converters.millisToDate(_tmp_5);
            final Date _tmpLastUpdated;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdated);
            }
            _tmpLastUpdated = Converters.millisToDate(_tmp_6);
            _item = new UserRecord(_tmpUuid,_tmpToken,_tmpIsAnonymous,_tmpPeripheralId,_tmpEmail,_tmpVerifiedEmail,_tmpProfileThemeId,_tmpPreferredTempUnit,_tmpRecentSearches,_tmpRegion,_tmpSearchRegion,_tmpLocation,_tmpPostalCode,_tmpSearchDisplayLocation,_tmpLocationIsOverridden,_tmpLastSynced,_tmpLastUpdated);
            _result.add(_item);
          }
          // The list handed to subscribers is a new ArrayList built on each run, so it is not
          // shared between emissions.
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
   * Rows whose is_anonymous column holds 0. Since insert only writes 0 or 1, this query and
   * fetchAnonymousUsers together cover every row that insert stores.
   */
  @Override
  public io.reactivex.rxjava3.core.Flowable<List<UserRecord>> fetchRegisteredUsers() {
    final String _sql = "SELECT * FROM userRecord WHERE is_anonymous = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return androidx.room.rxjava3.RxRoom.createFlowable(__db, false, new String[]{"userRecord"}, new Callable<List<UserRecord>>() {
      @Override
      public List<UserRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfIsAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "is_anonymous");
          final int _cursorIndexOfPeripheralId = CursorUtil.getColumnIndexOrThrow(_cursor, "peripheral_id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfVerifiedEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "verified_email");
          final int _cursorIndexOfProfileThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_theme_id");
          final int _cursorIndexOfPreferredTempUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_temp_unit");
          final int _cursorIndexOfRecentSearches = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_searches");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfSearchRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "search_region");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
          final int _cursorIndexOfSearchDisplayLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "search_display_location");
          final int _cursorIndexOfLocationIsOverridden = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_overridden");
          final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          final List<UserRecord> _result = new ArrayList<UserRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserRecord _item;
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final boolean _tmpIsAnonymous;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAnonymous);
            _tmpIsAnonymous = _tmp != 0;
            final String _tmpPeripheralId;
            if (_cursor.isNull(_cursorIndexOfPeripheralId)) {
              _tmpPeripheralId = null;
            } else {
              _tmpPeripheralId = _cursor.getString(_cursorIndexOfPeripheralId);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final boolean _tmpVerifiedEmail;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVerifiedEmail);
            _tmpVerifiedEmail = _tmp_1 != 0;
            final String _tmpProfileThemeId;
            if (_cursor.isNull(_cursorIndexOfProfileThemeId)) {
              _tmpProfileThemeId = null;
            } else {
              _tmpProfileThemeId = _cursor.getString(_cursorIndexOfProfileThemeId);
            }
            final String _tmpPreferredTempUnit;
            if (_cursor.isNull(_cursorIndexOfPreferredTempUnit)) {
              _tmpPreferredTempUnit = null;
            } else {
              _tmpPreferredTempUnit = _cursor.getString(_cursorIndexOfPreferredTempUnit);
            }
            final List<String> _tmpRecentSearches;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRecentSearches)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRecentSearches);
            }
            // Same conversion path as the other readers: absent text reaches
            // Converters.textToStringList as null.
            _tmpRecentSearches = Converters.textToStringList(_tmp_2);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final Region _tmpSearchRegion;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfSearchRegion);
            _tmpSearchRegion = __Region_nullableStringToEnum(_tmp_3);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpPostalCode;
            if (_cursor.isNull(_cursorIndexOfPostalCode)) {
              _tmpPostalCode = null;
            } else {
              _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
            }
            final String _tmpSearchDisplayLocation;
            if (_cursor.isNull(_cursorIndexOfSearchDisplayLocation)) {
              _tmpSearchDisplayLocation = null;
            } else {
              _tmpSearchDisplayLocation = _cursor.getString(_cursorIndexOfSearchDisplayLocation);
            }
            final boolean _tmpLocationIsOverridden;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocationIsOverridden);
            _tmpLocationIsOverridden = _tmp_4 != 0;
            final Date _tmpLastSynced;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLastSynced)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLastSynced);
            }
            _tmpLastSynced = Converters.millisToDate(_tmp_5);
            final Date _tmpLastUpdated;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdated);
            }
            // Same as the other readers: a NULL column gives millisToDate a null argument.
            _tmpLastUpdated = Converters.millisToDate(_tmp_6);
            _item = new UserRecord(_tmpUuid,_tmpToken,_tmpIsAnonymous,_tmpPeripheralId,_tmpEmail,_tmpVerifiedEmail,_tmpProfileThemeId,_tmpPreferredTempUnit,_tmpRecentSearches,_tmpRegion,_tmpSearchRegion,_tmpLocation,_tmpPostalCode,_tmpSearchDisplayLocation,_tmpLocationIsOverridden,_tmpLastSynced,_tmpLastUpdated);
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
   * Emits a list rather than a single record; when no row matches, the list is empty.
   */
  @Override
  public io.reactivex.rxjava3.core.Flowable<List<UserRecord>> getByUuid(final String userUuid) {
    final String _sql = "SELECT * FROM userRecord WHERE uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The uuid is bound once here, before the Flowable exists, so every re-run after a table
    // change queries the same uuid.
    int _argIndex = 1;
    if (userUuid == null) {
      // A null uuid binds NULL, and uuid = NULL is never true in SQL, so the Flowable emits empty
      // lists.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userUuid);
    }
    return androidx.room.rxjava3.RxRoom.createFlowable(__db, false, new String[]{"userRecord"}, new Callable<List<UserRecord>>() {
      @Override
      public List<UserRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfIsAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "is_anonymous");
          final int _cursorIndexOfPeripheralId = CursorUtil.getColumnIndexOrThrow(_cursor, "peripheral_id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfVerifiedEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "verified_email");
          final int _cursorIndexOfProfileThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_theme_id");
          final int _cursorIndexOfPreferredTempUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_temp_unit");
          final int _cursorIndexOfRecentSearches = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_searches");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfSearchRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "search_region");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
          final int _cursorIndexOfSearchDisplayLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "search_display_location");
          final int _cursorIndexOfLocationIsOverridden = CursorUtil.getColumnIndexOrThrow(_cursor, "location_is_overridden");
          final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          // The list is sized from the cursor's row count, which is zero when no row has this
          // uuid.
          final List<UserRecord> _result = new ArrayList<UserRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserRecord _item;
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final boolean _tmpIsAnonymous;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAnonymous);
            _tmpIsAnonymous = _tmp != 0;
            final String _tmpPeripheralId;
            if (_cursor.isNull(_cursorIndexOfPeripheralId)) {
              _tmpPeripheralId = null;
            } else {
              _tmpPeripheralId = _cursor.getString(_cursorIndexOfPeripheralId);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final boolean _tmpVerifiedEmail;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVerifiedEmail);
            _tmpVerifiedEmail = _tmp_1 != 0;
            final String _tmpProfileThemeId;
            if (_cursor.isNull(_cursorIndexOfProfileThemeId)) {
              _tmpProfileThemeId = null;
            } else {
              _tmpProfileThemeId = _cursor.getString(_cursorIndexOfProfileThemeId);
            }
            final String _tmpPreferredTempUnit;
            if (_cursor.isNull(_cursorIndexOfPreferredTempUnit)) {
              _tmpPreferredTempUnit = null;
            } else {
              _tmpPreferredTempUnit = _cursor.getString(_cursorIndexOfPreferredTempUnit);
            }
            final List<String> _tmpRecentSearches;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRecentSearches)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRecentSearches);
            }
            _tmpRecentSearches = Converters.textToStringList(_tmp_2);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final Region _tmpSearchRegion;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfSearchRegion);
            _tmpSearchRegion = __Region_nullableStringToEnum(_tmp_3);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpPostalCode;
            if (_cursor.isNull(_cursorIndexOfPostalCode)) {
              _tmpPostalCode = null;
            } else {
              _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
            }
            final String _tmpSearchDisplayLocation;
            if (_cursor.isNull(_cursorIndexOfSearchDisplayLocation)) {
              _tmpSearchDisplayLocation = null;
            } else {
              _tmpSearchDisplayLocation = _cursor.getString(_cursorIndexOfSearchDisplayLocation);
            }
            final boolean _tmpLocationIsOverridden;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocationIsOverridden);
            _tmpLocationIsOverridden = _tmp_4 != 0;
            final Date _tmpLastSynced;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLastSynced)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLastSynced);
            }
            _tmpLastSynced = Converters.millisToDate(_tmp_5);
            final Date _tmpLastUpdated;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdated);
            }
            _tmpLastUpdated = Converters.millisToDate(_tmp_6);
            _item = new UserRecord(_tmpUuid,_tmpToken,_tmpIsAnonymous,_tmpPeripheralId,_tmpEmail,_tmpVerifiedEmail,_tmpProfileThemeId,_tmpPreferredTempUnit,_tmpRecentSearches,_tmpRegion,_tmpSearchRegion,_tmpLocation,_tmpPostalCode,_tmpSearchDisplayLocation,_tmpLocationIsOverridden,_tmpLastSynced,_tmpLastUpdated);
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
   * Matches by the record's uuid through the deletion adapter; the count of removed rows is not
   * returned, so a missing row fails silently.
   */
  @Override
  public void delete(final UserRecord record) {
    // Throws at once when called on the main thread, before the transaction starts.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same Flowable as getFavorites: all rows, re-emitted on each change to userRecord.
   */
  @Override
  public io.reactivex.rxjava3.core.Flowable<List<UserRecord>> getAll() {
    return getFavorites();
  }

  /**
   * Removes the row with this uuid; an unknown uuid removes nothing.
   */
  @Override
  public void deleteById(final String uuid) {
    __db.assertNotMainThread();
    // Compiles a new statement on each call instead of using a shared one, so it has to be closed
    // in the finally block below.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM userRecord WHERE uuid = ?");
    _stmt.bindString(1, uuid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Close runs after endTransaction whether or not the delete succeeded; an IOException from
      // close is dropped.
      try {
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * Empties the token of the row whose uuid equals userId; a null userId binds NULL and matches no
   * row.
   */
  @Override
  public void clearToken(final String userId) {
    __db.assertNotMainThread();
    // Acquiring takes the shared statement, which is handed back by release in the finally block
    // so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearToken.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in finally, so the statement returns to the shared slot even
      // when the update throws.
      __preparedStmtOfClearToken.release(_stmt);
    }
  }

  /**
   * Writes newAuth into token for the row with this uuid; a null newAuth stores NULL, unlike
   * clearToken, which stores an empty string.
   */
  @Override
  public void updateToken(final String userId, final String newAuth) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateToken.acquire();
    int _argIndex = 1;
    if (newAuth == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newAuth);
    }
    // The uuid goes into the second placeholder because the SQL lists token first.
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateToken.release(_stmt);
    }
  }

  /**
   * Sets profile_theme_id for one user through the statement named UpdateCity; a null theme stores
   * NULL, and an unknown uuid changes nothing.
   */
  @Override
  public void updateProfileTheme(final String userId, final String profileThemeId) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCity.acquire();
    int _argIndex = 1;
    if (profileThemeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, profileThemeId);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCity.release(_stmt);
    }
  }

  /**
   * Sets preferred_temp_unit for one user through the statement named UpdateName; the unit string
   * is stored exactly as given.
   */
  @Override
  public void updateTempUnit(final String userId, final String preferredTempUnit) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    int _argIndex = 1;
    if (preferredTempUnit == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, preferredTempUnit);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }

  /**
   * Rewrites five location columns in a single statement. searchRegion is stored as given, so it
   * must be US, CANADA, INTERNATIONAL or null; any other text makes every later read of this row
   * throw in __Region_stringToEnum.
   */
  @Override
  public void updateDetails(final String userId, final String searchRegion, final String location,
      final String postalCode, final String searchDisplayLocation, final boolean locationIsOverridden) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDetails.acquire();
    int _argIndex = 1;
    if (searchRegion == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, searchRegion);
    }
    _argIndex = 2;
    if (location == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, location);
    }
    // searchDisplayLocation is bound third, before the flag and postalCode, following the SQL
    // placeholder order rather than the parameter list.
    _argIndex = 3;
    if (searchDisplayLocation == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, searchDisplayLocation);
    }
    _argIndex = 4;
    final int _tmp;
    // The flag is stored as 1 or 0, the same encoding insert uses for location_is_overridden.
    _tmp = locationIsOverridden ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 5;
    if (postalCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, postalCode);
    }
    // The uuid is always the last placeholder, index 6, because it belongs to the WHERE clause.
    _argIndex = 6;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDetails.release(_stmt);
    }
  }

  /**
   * Replaces the stored recent-search list of one user with states, flattened by
   * Converters.stringListToText; a null converter result stores NULL.
   */
  @Override
  public void updateRecentSearches(final String userId, final List<String> states) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStates.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.stringListToText(states);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStates.release(_stmt);
    }
  }

  /**
   * Removes every row; subscribers of the four Flowables then receive empty lists on their next
   * run.
   */
  @Override
  public void deleteAll() {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * A null Region gives null, which insert then binds as NULL. The default branch throws for any
   * constant that has no case here, so a new Region value needs a case both here and in
   * __Region_stringToEnum.
   */
  private String __Region_enumToString(Region _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case US:
        return "US";
        case CANADA:
        return "CANADA";
        case INTERNATIONAL:
        return "INTERNATIONAL";
        default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  /**
   * Matches the exact stored text and is case-sensitive, so "us" throws IllegalArgumentException.
   * A null argument would throw in the string switch, which is why readers go through
   * __Region_nullableStringToEnum.
   */
  private Region __Region_stringToEnum(String _value) {
    switch (_value) {
      case "US":
      return Region.US;
      case "CANADA":
      return Region.CANADA;
      case "INTERNATIONAL":
      return Region.INTERNATIONAL;
      default:
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Guards the switch: null maps straight to null, and any other value goes through
   * __Region_stringToEnum.
   */
  private Region __Region_nullableStringToEnum(String _value) {
    return _value == null ? null : __Region_stringToEnum(_value);
  }
}
