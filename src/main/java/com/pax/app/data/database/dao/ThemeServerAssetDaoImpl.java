/*
 * Stores theme asset rows in themeServerAsset through Room and reads the whole table back. insert
 * binds a long id and five string fields, sending NULL for null strings and letting nullif turn an
 * id of 0 into NULL. getAll returns a Flowable that Room re-runs whenever themeServerAsset
 * changes. Each run maps every row into a ThemeServerAsset, with fields in the same order used
 * when binding.
 */
package com.pax.app.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pax.app.data.database.entity.ThemeServerAsset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ThemeServerAssetDaoImpl implements ThemeServerAssetDao {
  private final RoomDatabase __db;

  /**
   * Compiled once and reused by every insert.
   */
  private final EntityInsertionAdapter<ThemeServerAsset> __insertionAdapterOfThemeServerAsset;

  public ThemeServerAssetDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfThemeServerAsset = new EntityInsertionAdapter<ThemeServerAsset>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL for an id of 0, so a new asset built with id 0 gets no explicit
        // key. An id such as 12 is written as 12, and OR REPLACE replaces any stored row it
        // conflicts with.
        return "INSERT OR REPLACE INTO `themeServerAsset` (`id`,`type`,`profile_theme_id`,`file_id`,`download_url`,`hex_color`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ThemeServerAsset value) {
        // The primitive long id is always bound. The strings below go through a null check because
        // bindString rejects null.
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getProfileThemeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProfileThemeId());
        }
        if (value.getFileId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileId());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDownloadUrl());
        }
        if (value.getHexColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHexColor());
        }
      }
    };
    // The deletion adapter is built but never kept or used by this DAO.
    new EntityDeletionOrUpdateAdapter<ThemeServerAsset>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `themeServerAsset` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ThemeServerAsset value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * Empty list: no injected converter classes are needed here.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * endTransaction() in finally runs even when the insert throws. setTransactionSuccessful() is reached only after the insert returns
   * normally.
   */
  @Override
  public void insert(final ThemeServerAsset asset) {
    // Room's guard that rejects this blocking insert when the thread is inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfThemeServerAsset.insert(asset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public io.reactivex.rxjava3.core.Flowable<List<ThemeServerAsset>> getAll() {
    // Zero argument slots, since every row is returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM themeServerAsset", 0);
    // Re-runs on subscription and after each write to themeServerAsset, emitting the whole table
    // each time.
    return androidx.room.rxjava3.RxRoom.createFlowable(__db, false, new String[]{"themeServerAsset"}, new Callable<List<ThemeServerAsset>>() {
      @Override
      public List<ThemeServerAsset> call() throws Exception {
        // The cursor is closed in finally even if mapping a row throws.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Name-based lookup makes SELECT * column order irrelevant. A missing column throws.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfProfileThemeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_theme_id");
          final int _cursorIndexOfFileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
          final int _cursorIndexOfDownloadUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfHexColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hex_color");
          // An empty table skips the loop and emits an empty list.
          final List<ThemeServerAsset> _result = new ArrayList<ThemeServerAsset>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ThemeServerAsset _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpProfileThemeId;
            if (_cursor.isNull(_cursorIndexOfProfileThemeId)) {
              _tmpProfileThemeId = null;
            } else {
              _tmpProfileThemeId = _cursor.getString(_cursorIndexOfProfileThemeId);
            }
            final String _tmpFileId;
            if (_cursor.isNull(_cursorIndexOfFileId)) {
              _tmpFileId = null;
            } else {
              _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
            }
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final String _tmpHexColor;
            if (_cursor.isNull(_cursorIndexOfHexColor)) {
              _tmpHexColor = null;
            } else {
              _tmpHexColor = _cursor.getString(_cursorIndexOfHexColor);
            }
            // Constructor arguments follow the bind order: id, type, profile theme id, file id,
            // download URL, hex color.
            _item = new ThemeServerAsset(_tmpId,_tmpType,_tmpProfileThemeId,_tmpFileId,_tmpDownloadUrl,_tmpHexColor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query only when the Callable is collected, because call() runs again
      // after every table change.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
