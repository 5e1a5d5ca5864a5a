/*
 * Reads and writes strain rows in the strainDetailsRecord table through Room, and joins related
 * rows from other tables onto them. Writes go through one insertion adapter that binds 32 fields
 * in column order inside a transaction. Each read builds its own pooled query and runs it in a
 * Callable that RxRoom wraps in a Flowable, which re-runs it when a watched table changes. Each
 * column is decoded with the shared Converters. The two joined reads walk their cursor twice:
 * first to gather ids as map keys, then, after the batched IN-query helpers have filled those
 * maps, to build result rows. Potency is stored and read through a private pair of converters that
 * must stay exact inverses of each other.
 */
package com.pax.app.data.database.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pax.app.activity.vms.SearchVM;
import com.pax.app.data.api.dto.PodResponse;
import com.pax.app.data.database.Converters;
import com.pax.app.data.database.entity.BrandDetailsRecord;
import com.pax.app.data.database.entity.CoABatchResult;
import com.pax.app.data.database.entity.FavoritedStrainRecord;
import com.pax.app.data.database.entity.FullStrainInfo;
import com.pax.app.data.database.entity.StrainAndBatchResults;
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

import io.reactivex.rxjava3.core.Flowable;

/**
 * Room DAO implementation whose only state is the database and one prepared insert adapter. Every
 * query method acquires its own RoomSQLiteQuery, so separate calls share nothing but those two
 * fields.
 */
public final class StrainDetailsDaoImpl
  implements StrainDetailsDao
{
  /**
   * Database used by every query, transaction and adapter in this class; RxRoom also watches it
   * for table invalidation to decide when a Flowable re-emits.
   */
  private final RoomDatabase __db;
  /**
   * Reused by every insert() call. Room's adapter gets a statement for createQuery()'s SQL, fills
   * it through bind() below and executes it.
   */
  private final EntityInsertionAdapter<StrainDetailsRecord> __insertionAdapterOfStrainDetailsRecord;

  public StrainDetailsDaoImpl(RoomDatabase db)
  {
    this.__db = db;
    // bind() must fill placeholders 1 to 32 in the same order as the column list in createQuery().
    // Adding or removing a field means renumbering every later index and the column list together.
    this.__insertionAdapterOfStrainDetailsRecord = new EntityInsertionAdapter<StrainDetailsRecord>(db) {

      @Override
      public void bind(SupportSQLiteStatement statement, StrainDetailsRecord record)
      {
        // Each reference-typed field is checked first and bound with bindNull when absent, so the
        // column stores SQL NULL rather than a value.
        if (record.getRecordId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, record.getRecordId());
        }
        if (record.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, record.getName());
        }
        if (record.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, record.getDescription());
        }
        // Classification is stored as the integer that Converters produces, and
        // strainClassificationFromInteger reverses it on read. A null result from the converter
        // stores NULL.
        Integer integer = Converters.strainClassificationToInteger(record.getStrainClassification());
        if (integer == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, integer.intValue());
        }
        // THC and CBD percentages are bound without a null check. Their min and max bounds are
        // boxed Floats that may be NULL, and the read side mirrors this: primitive floats for the
        // percentages and nullable Floats for the bounds.
        statement.bindDouble(5, record.getThcPercent());
        if (record.getThcPercentMin() == null) {
          statement.bindNull(6);
        } else {
          // floatValue() widens to double for bindDouble, and readers narrow back with getFloat. A
          // value such as 18.5f therefore round-trips exactly.
          statement.bindDouble(6, record.getThcPercentMin().floatValue());
        }
        if (record.getThcPercentMax() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, record.getThcPercentMax().floatValue());
        }
        statement.bindDouble(8, record.getCbdPercent());
        if (record.getCbdPercentMin() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, record.getCbdPercentMin().floatValue());
        }
        if (record.getCbdPercentMax() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, record.getCbdPercentMax().floatValue());
        }
        if (record.getTerpenePercent() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, record.getTerpenePercent().floatValue());
        }
        if (record.getTerpenePercentMin() == null) {
          statement.bindNull(12);
        } else {
          statement.bindDouble(12, record.getTerpenePercentMin().floatValue());
        }
        if (record.getTerpenePercentMax() == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, record.getTerpenePercentMax().floatValue());
        }
        // The four temperatures, and later viscosity, rating count and spectrum score, bind as
        // longs with no null check. Readers take them back with getInt, so they must fit in an
        // int.
        statement.bindLong(14, record.getRecommendedTemperature());
        statement.bindLong(15, record.getFlavorTemperature());
        statement.bindLong(16, record.getVaporTemperature());
        statement.bindLong(17, record.getMaxTemperature());
        // Lists are flattened into one text column by Converters. The matching textTo... converter
        // parses that text on read, so both directions must agree on the format.
        String str = Converters.desiredEffectsToText(record.getDesiredEffects());
        if (str == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, str);
        }
        if (record.getLogoUrl() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, record.getLogoUrl());
        }
        if (record.getGeoState() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, record.getGeoState());
        }
        statement.bindLong(21, record.getViscosity());
        str = Converters.stringListToText(record.getVideoUrls());
        if (str == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, str);
        }
        str = Converters.stringListToText(record.getImageUrls());
        if (str == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, str);
        }
        if (record.getBrandId() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, record.getBrandId());
        }
        statement.bindLong(25, record.getNumRatings());
        statement.bindDouble(26, record.getAverageRating());
        if (record.getPotencyLevel() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, record.getPotencyLevel());
        }
        if (record.getPotency() == null) {
          statement.bindNull(28);
        } else {
          // Potency is stored as the enum constant's name through strengthLevelToString. For
          // example, STRONG becomes "STRONG", which toStrengthLevel maps back when rows are read.
          statement.bindString(28, strengthLevelToString(record.getPotency()));
        }
        // Booleans are stored as 1 or 0. Readers treat any non-zero integer as true.
        statement.bindLong(29, record.isHighTerpene() ? 1 : 0);
        statement.bindLong(30, record.getSpectrumScore());
        str = Converters.scheduleListToText(record.getEffectData());
        if (str == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, str);
        }
        // lastSynced is stored as epoch milliseconds. getRecentStrains filters on last_synced > 0
        // and sorts on it, so a NULL here keeps the row out of that list, because a comparison
        // with NULL is never true.
        Long lastSynced = Converters.dateToMillis(record.getLastSynced());
        if (lastSynced == null) {
          statement.bindNull(32);
        } else {
          statement.bindLong(32, lastSynced);
        }
      }

      @Override
      public String createQuery()
      {
        // INSERT OR REPLACE turns insert into an upsert. When the new row conflicts with an
        // existing row on a unique or primary key, SQLite deletes the old row and inserts this
        // one, so re-inserting a record with the same key overwrites the stored copy.
        return "INSERT OR REPLACE INTO `strainDetailsRecord` (`id`,`name`,`description`,`strain_classification`,`thc_percent`,`thc_range_min`,`thc_range_max`,`cbd_percent`,`cbd_range_min`,`cbd_range_max`,`terpene_percent`,`terpene_range_min`,`terpene_range_max`,`recommended_temperature`,`flavor_temperature`,`vapor_temperature`,`max_temperature`,`desired_effects`,`logo_url`,`geo_state`,`viscosity`,`video_urls`,`image_urls`,`brand_id`,`num_ratings`,`average_rating`,`potency_level`,`potency`,`high_terpene`,`spectrum_score`,`effect_data`,`last_synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // The deletion adapter is built but never kept
    new EntityDeletionOrUpdateAdapter<StrainDetailsRecord>(db) {

      // Binds only the record id, the single placeholder in the delete statement below.
      @Override
      public void bind(SupportSQLiteStatement statement, StrainDetailsRecord record)
      {
        if (record.getRecordId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, record.getRecordId());
        }
      }

      @Override
      public String createQuery()
      {
        return "DELETE FROM `strainDetailsRecord` WHERE `id` = ?";
      }
    };
  }

  /**
   * Turns a stored potency string back into its enum. Null returns null, because a switch on a
   * null String throws NullPointerException. Any text other than the four names throws
   * IllegalArgumentException, which fails the whole query decoding that row.
   */
  private SearchVM.Potency toStrengthLevel(String value)
  {
    if (value == null) {
      return null;
    }
    switch (value)
    {
    default:
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    case "VERY_STRONG":
      return SearchVM.Potency.VERY_STRONG;
    case "STRONG":
      return SearchVM.Potency.STRONG;
    case "MODERATE":
      return SearchVM.Potency.MODERATE;
    // The MILD case has no return of its own. It falls out of the switch to the final return,
    // which gives MILD.
    case "MILD":
    }
    return SearchVM.Potency.MILD;
  }

  /**
   * Adds to each HashSet value in map the favorite rows whose strainId equals its key. The sets
   * are the caller's own objects and are filled in place, so nothing is returned and no map value
   * is replaced.
   */
  private void loadFavoritesInto(ArrayMap<String, HashSet<FavoritedStrainRecord>> map)
  {
    Set<String> keys = map.keySet();
    // With no keys the IN list would be empty, so the method returns before building any SQL.
    if (keys.isEmpty()) {
      return;
    }
    // Large key sets are queried in batches of 999
    if (map.size() > 999)
    {
      // 999 is SQLite's long-standing default limit on bound parameters per statement, so larger
      // maps are split. Example with 2500 keys: two recursive calls with 999 keys each inside the
      // loop, then the trailing count check sends the last 502.
      ArrayMap<String, HashSet<FavoritedStrainRecord>> batch = new ArrayMap<>(999);
      int size = map.size();
      int index = 0;
      int count = 0;
      while (index < size)
      {
        // Values are copied by reference, so rows the recursive call adds to a batch's sets land
        // in the original map's sets. No merge back into map is needed, unlike the attach methods.
        batch.put(map.keyAt(index), map.valueAt(index));
        index++;
        count++;
        if (count == 999)
        {
          loadFavoritesInto(batch);
          batch = new ArrayMap<>(999);
          count = 0;
        }
      }
      if (count > 0) {
        loadFavoritesInto(batch);
      }
      return;
    }
    // Builds an IN list with one placeholder per key; for example, three keys give IN (?,?,?).
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `strainId`,`last_synced`,`last_updated` FROM `favoritedStrainRecord` WHERE `strainId` IN (");
    int keyCount = keys.size();
    StringUtil.appendPlaceholders(builder, keyCount);
    builder.append(")");
    // The argument count passed to acquire equals the number of placeholders appended, one per
    // key.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), keyCount + 0);
    int argIndex = 1;
    for (String key : keys)
    {
      // A null key, which ArrayMap allows, is bound as NULL. IN never matches NULL, so that key's
      // set stays empty.
      if (key == null) {
        query.bindNull(argIndex);
      } else {
        query.bindString(argIndex, key);
      }
      argIndex++;
    }
    // The query runs outside any transaction of its own; when called from getStrainAndBatchResults
    // it joins that method's open transaction.
    Cursor cursor = DBUtil.query(__db, query, false, null);
    try
    {
      int indexOfKey = CursorUtil.getColumnIndex(cursor, "strainId");
      // Without the key column no row could be matched to a set, so the method returns with the
      // sets untouched. The finally block still closes the cursor.
      if (indexOfKey == -1) {
        return;
      }
      int indexOfStrainId = CursorUtil.getColumnIndexOrThrow(cursor, "strainId");
      int indexOfLastSynced = CursorUtil.getColumnIndexOrThrow(cursor, "last_synced");
      int indexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "last_updated");
      while (cursor.moveToNext())
      {
        // A row whose strainId is not a key is skipped. A strain with several matching rows gets
        // each of them added to the same set.
        HashSet<FavoritedStrainRecord> set = map.get(cursor.getString(indexOfKey));
        if (set != null)
        {
          String strainId = cursor.isNull(indexOfStrainId) ? null : cursor.getString(indexOfStrainId);
          // Timestamps are epoch milliseconds. A NULL column is passed to Converters as null
          // rather than read as a number.
          Date lastSynced = Converters.millisToDate(cursor.isNull(indexOfLastSynced) ? null
              : Long.valueOf(cursor.getLong(indexOfLastSynced)));
          Date lastUpdated = Converters.millisToDate(cursor.isNull(indexOfLastUpdated) ? null
              : Long.valueOf(cursor.getLong(indexOfLastUpdated)));
          set.add(new FavoritedStrainRecord(strainId, lastSynced, lastUpdated));
        }
      }
    }
    finally
    {
      // Closing in finally releases the cursor even when a converter or column lookup throws.
      cursor.close();
    }
  }

  /**
   * Uses the same batched, fill-in-place scheme as loadFavoritesInto, here collecting
   * strainReviewRecord rows into each strain's set.
   */
  private void loadReviewsInto(ArrayMap<String, HashSet<StrainReviewRecord>> map)
  {
    Set<String> keys = map.keySet();
    if (keys.isEmpty()) {
      return;
    }
    // Large key sets are queried in batches of 999
    if (map.size() > 999)
    {
      // Same 999-key split. For example, 1000 keys become one batch of 999 and one batch of 1.
      ArrayMap<String, HashSet<StrainReviewRecord>> batch = new ArrayMap<>(999);
      int size = map.size();
      int index = 0;
      int count = 0;
      while (index < size)
      {
        batch.put(map.keyAt(index), map.valueAt(index));
        index++;
        count++;
        if (count == 999)
        {
          loadReviewsInto(batch);
          batch = new ArrayMap<>(999);
          count = 0;
        }
      }
      if (count > 0) {
        loadReviewsInto(batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    // Every selected column is fetched by name below, so renaming a column needs both this SELECT
    // and the matching getColumnIndexOrThrow call changed.
    builder.append("SELECT `strainId`,`review_id`,`star_rating`,`effects`,`strain_effects`,`notes`,`last_synced`,`last_updated` FROM `strainReviewRecord` WHERE `strainId` IN (");
    int keyCount = keys.size();
    StringUtil.appendPlaceholders(builder, keyCount);
    builder.append(")");
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), keyCount + 0);
    int argIndex = 1;
    for (String key : keys)
    {
      if (key == null) {
        query.bindNull(argIndex);
      } else {
        query.bindString(argIndex, key);
      }
      argIndex++;
    }
    Cursor cursor = DBUtil.query(__db, query, false, null);
    try
    {
      int indexOfKey = CursorUtil.getColumnIndex(cursor, "strainId");
      if (indexOfKey == -1) {
        return;
      }
      int indexOfStrainId = CursorUtil.getColumnIndexOrThrow(cursor, "strainId");
      int indexOfReviewId = CursorUtil.getColumnIndexOrThrow(cursor, "review_id");
      int indexOfStarRating = CursorUtil.getColumnIndexOrThrow(cursor, "star_rating");
      int indexOfEffects = CursorUtil.getColumnIndexOrThrow(cursor, "effects");
      int indexOfStrainEffects = CursorUtil.getColumnIndexOrThrow(cursor, "strain_effects");
      int indexOfNotes = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
      int indexOfLastSynced = CursorUtil.getColumnIndexOrThrow(cursor, "last_synced");
      int indexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "last_updated");
      while (cursor.moveToNext())
      {
        // The strainId read here is the lookup key. It is also read again into the record as a
        // nullable string.
        HashSet<StrainReviewRecord> set = map.get(cursor.getString(indexOfKey));
        if (set != null)
        {
          String strainId = cursor.isNull(indexOfStrainId) ? null : cursor.getString(indexOfStrainId);
          String reviewId = cursor.isNull(indexOfReviewId) ? null : cursor.getString(indexOfReviewId);
          int starRating = cursor.getInt(indexOfStarRating);
          // effects and strain_effects are text columns that Converters parses back into lists. A
          // NULL column is passed to the converter as null.
          List<DesiredEffect> effects = Converters.textToDesiredEffects(cursor.isNull(indexOfEffects) ? null
              : cursor.getString(indexOfEffects));
          List<StrainEffect> strainEffects = Converters.textToStrainEffects(cursor.isNull(indexOfStrainEffects) ? null
              : cursor.getString(indexOfStrainEffects));
          String notes = cursor.isNull(indexOfNotes) ? null : cursor.getString(indexOfNotes);
          Date lastSynced = Converters.millisToDate(cursor.isNull(indexOfLastSynced) ? null
              : Long.valueOf(cursor.getLong(indexOfLastSynced)));
          Date lastUpdated = Converters.millisToDate(cursor.isNull(indexOfLastUpdated) ? null
              : Long.valueOf(cursor.getLong(indexOfLastUpdated)));
          // The record goes into a HashSet, so two rows producing records that are equal by
          // StrainReviewRecord's equals are kept only once.
          set.add(new StrainReviewRecord(strainId, reviewId, starRating, effects, strainEffects, notes, lastSynced, lastUpdated));
        }
      }
    }
    finally
    {
      cursor.close();
    }
  }

  /**
   * Fills each strain's set with strainUsageRecord rows, using the same batching and fill-in-place
   * scheme as the other load methods.
   */
  private void loadUsagesInto(ArrayMap<String, HashSet<StrainUsageRecord>> map)
  {
    Set<String> keys = map.keySet();
    if (keys.isEmpty()) {
      return;
    }
    // Large key sets are queried in batches of 999
    if (map.size() > 999)
    {
      // Same 999-key split as the other loaders; the sets are shared by reference, so batches need
      // no copy back.
      ArrayMap<String, HashSet<StrainUsageRecord>> batch = new ArrayMap<>(999);
      int size = map.size();
      int index = 0;
      int count = 0;
      while (index < size)
      {
        batch.put(map.keyAt(index), map.valueAt(index));
        index++;
        count++;
        if (count == 999)
        {
          loadUsagesInto(batch);
          batch = new ArrayMap<>(999);
          count = 0;
        }
      }
      if (count > 0) {
        loadUsagesInto(batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `strainId`,`pod_serials`,`first_use`,`recent_use`,`is_low`,`was_scanned`,`last_synced`,`last_updated` FROM `strainUsageRecord` WHERE `strainId` IN (");
    int keyCount = keys.size();
    StringUtil.appendPlaceholders(builder, keyCount);
    builder.append(")");
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), keyCount + 0);
    int argIndex = 1;
    for (String key : keys)
    {
      if (key == null) {
        query.bindNull(argIndex);
      } else {
        query.bindString(argIndex, key);
      }
      argIndex++;
    }
    Cursor cursor = DBUtil.query(__db, query, false, null);
    try
    {
      int indexOfKey = CursorUtil.getColumnIndex(cursor, "strainId");
      if (indexOfKey == -1) {
        return;
      }
      int indexOfStrainId = CursorUtil.getColumnIndexOrThrow(cursor, "strainId");
      int indexOfPodSerials = CursorUtil.getColumnIndexOrThrow(cursor, "pod_serials");
      int indexOfFirstUse = CursorUtil.getColumnIndexOrThrow(cursor, "first_use");
      int indexOfRecentUse = CursorUtil.getColumnIndexOrThrow(cursor, "recent_use");
      int indexOfIsLow = CursorUtil.getColumnIndexOrThrow(cursor, "is_low");
      int indexOfWasScanned = CursorUtil.getColumnIndexOrThrow(cursor, "was_scanned");
      int indexOfLastSynced = CursorUtil.getColumnIndexOrThrow(cursor, "last_synced");
      int indexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "last_updated");
      while (cursor.moveToNext())
      {
        HashSet<StrainUsageRecord> set = map.get(cursor.getString(indexOfKey));
        if (set != null)
        {
          String strainId = cursor.isNull(indexOfStrainId) ? null : cursor.getString(indexOfStrainId);
          // pod_serials is a single text column holding a list, which Converters.textToStringList
          // rebuilds.
          List<String> podSerials = Converters.textToStringList(cursor.isNull(indexOfPodSerials) ? null
              : cursor.getString(indexOfPodSerials));
          Date firstUse = Converters.millisToDate(cursor.isNull(indexOfFirstUse) ? null
              : Long.valueOf(cursor.getLong(indexOfFirstUse)));
          Date recentUse = Converters.millisToDate(cursor.isNull(indexOfRecentUse) ? null
              : Long.valueOf(cursor.getLong(indexOfRecentUse)));
          // is_low and was_scanned are stored as integers, and any non-zero value means true.
          boolean isLow = cursor.getInt(indexOfIsLow) != 0;
          boolean wasScanned = cursor.getInt(indexOfWasScanned) != 0;
          Date lastSynced = Converters.millisToDate(cursor.isNull(indexOfLastSynced) ? null
              : Long.valueOf(cursor.getLong(indexOfLastSynced)));
          Date lastUpdated = Converters.millisToDate(cursor.isNull(indexOfLastUpdated) ? null
              : Long.valueOf(cursor.getLong(indexOfLastUpdated)));
          set.add(new StrainUsageRecord(strainId, podSerials, firstUse, recentUse, isLow, wasScanned, lastSynced, lastUpdated));
        }
      }
    }
    finally
    {
      cursor.close();
    }
  }

  /**
   * For the given id, emits StrainAndBatchResults entries that pair the strain row with its lab
   * results, reviews, favorites and usages. The four related lookups run inside the same
   * transaction as the main query, so all five tables are read at one point.
   */
  @Override
  public Flowable<List<StrainAndBatchResults>> getStrainAndBatchResults(String id)
  {
    // The statement comes from Room's pool. finalize() below returns it once the Callable is
    // collected, because the Flowable may run the same statement many times before then.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM strainDetailsRecord WHERE id = ?", 1);
    if (id == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, id);
    }
    // RxRoom runs call() on subscribe and again whenever any of the five listed tables is
    // invalidated, so a write to a related table also refreshes the result. The true argument
    // tells RxRoom the callable uses a transaction.
    return RxRoom.createFlowable(__db, true, new String[] { "coaTestResult", "strainReviewRecord", "favoritedStrainRecord", "strainUsageRecord", "strainDetailsRecord" }, new Callable<List<StrainAndBatchResults>>()
    {
      @Override
      protected void finalize()
      {
        query.release();
      }

      @Override
      public List<StrainAndBatchResults> call()
        throws Exception
      {
        // The transaction spans the main query and the four loader queries.
        // setTransactionSuccessful is reached only after the list is built, and endTransaction in
        // finally ends the transaction on both success and failure.
        __db.beginTransaction();
        try
        {
          // This cursor is walked twice, once to collect keys and once to build results, with the
          // loader queries run between the two passes.
          Cursor cursor = DBUtil.query(__db, query, true, null);
          try
          {
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int indexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int indexOfStrainClassification = CursorUtil.getColumnIndexOrThrow(cursor, "strain_classification");
            int indexOfThcPercent = CursorUtil.getColumnIndexOrThrow(cursor, "thc_percent");
            int indexOfThcRangeMin = CursorUtil.getColumnIndexOrThrow(cursor, "thc_range_min");
            int indexOfThcRangeMax = CursorUtil.getColumnIndexOrThrow(cursor, "thc_range_max");
            int indexOfCbdPercent = CursorUtil.getColumnIndexOrThrow(cursor, "cbd_percent");
            int indexOfCbdRangeMin = CursorUtil.getColumnIndexOrThrow(cursor, "cbd_range_min");
            int indexOfCbdRangeMax = CursorUtil.getColumnIndexOrThrow(cursor, "cbd_range_max");
            int indexOfTerpenePercent = CursorUtil.getColumnIndexOrThrow(cursor, "terpene_percent");
            int indexOfTerpeneRangeMin = CursorUtil.getColumnIndexOrThrow(cursor, "terpene_range_min");
            int indexOfTerpeneRangeMax = CursorUtil.getColumnIndexOrThrow(cursor, "terpene_range_max");
            int indexOfRecommendedTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "recommended_temperature");
            int indexOfFlavorTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "flavor_temperature");
            int indexOfVaporTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "vapor_temperature");
            int indexOfMaxTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "max_temperature");
            int indexOfDesiredEffects = CursorUtil.getColumnIndexOrThrow(cursor, "desired_effects");
            int indexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "logo_url");
            int indexOfGeoState = CursorUtil.getColumnIndexOrThrow(cursor, "geo_state");
            int indexOfViscosity = CursorUtil.getColumnIndexOrThrow(cursor, "viscosity");
            int indexOfVideoUrls = CursorUtil.getColumnIndexOrThrow(cursor, "video_urls");
            int indexOfImageUrls = CursorUtil.getColumnIndexOrThrow(cursor, "image_urls");
            int indexOfBrandId = CursorUtil.getColumnIndexOrThrow(cursor, "brand_id");
            int indexOfNumRatings = CursorUtil.getColumnIndexOrThrow(cursor, "num_ratings");
            int indexOfAverageRating = CursorUtil.getColumnIndexOrThrow(cursor, "average_rating");
            int indexOfPotencyLevel = CursorUtil.getColumnIndexOrThrow(cursor, "potency_level");
            int indexOfPotency = CursorUtil.getColumnIndexOrThrow(cursor, "potency");
            int indexOfHighTerpene = CursorUtil.getColumnIndexOrThrow(cursor, "high_terpene");
            int indexOfSpectrumScore = CursorUtil.getColumnIndexOrThrow(cursor, "spectrum_score");
            int indexOfEffectData = CursorUtil.getColumnIndexOrThrow(cursor, "effect_data");
            int indexOfLastSynced = CursorUtil.getColumnIndexOrThrow(cursor, "last_synced");
            // One map per related table, keyed by strain id. Each value is the set the matching
            // loader fills.
            ArrayMap<String, HashSet<CoABatchResult>> coaTests = new ArrayMap<>();
            ArrayMap<String, HashSet<StrainReviewRecord>> reviews = new ArrayMap<>();
            ArrayMap<String, HashSet<FavoritedStrainRecord>> favorites = new ArrayMap<>();
            ArrayMap<String, HashSet<StrainUsageRecord>> usages = new ArrayMap<>();
            while (cursor.moveToNext())
            {
              // First pass: registers each strain id in all four maps with an empty set. An id
              // already present keeps its existing set, so duplicate rows share one.
              String key = cursor.getString(indexOfId);
              if (coaTests.get(key) == null) {
                coaTests.put(key, new HashSet<CoABatchResult>());
              }
              key = cursor.getString(indexOfId);
              if (reviews.get(key) == null) {
                reviews.put(key, new HashSet<StrainReviewRecord>());
              }
              key = cursor.getString(indexOfId);
              if (favorites.get(key) == null) {
                favorites.put(key, new HashSet<FavoritedStrainRecord>());
              }
              key = cursor.getString(indexOfId);
              if (usages.get(key) == null) {
                usages.put(key, new HashSet<StrainUsageRecord>());
              }
            }
            // Rewinds to before the first row so the second pass, after loading, sees every row
            // again.
            cursor.moveToPosition(-1);
            // Each loader runs its own IN query against one related table. They fill separate
            // maps, so their order among themselves does not matter, but all must finish before
            // the second pass reads the maps.
            loadCoaTestsInto(coaTests);
            loadReviewsInto(reviews);
            loadFavoritesInto(favorites);
            loadUsagesInto(usages);
            // Second pass: builds one StrainAndBatchResults per cursor row. The list is presized
            // to the row count.
            List<StrainAndBatchResults> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext())
            {
              StrainDetailsRecord record;
              // A record is built unless every one of the 32 columns is NULL. In that case the
              // record is null, and only the related sets carry data.
              if (cursor.isNull(indexOfId) && cursor.isNull(indexOfName) && cursor.isNull(indexOfDescription)
                  && cursor.isNull(indexOfStrainClassification) && cursor.isNull(indexOfThcPercent)
                  && cursor.isNull(indexOfThcRangeMin) && cursor.isNull(indexOfThcRangeMax)
                  && cursor.isNull(indexOfCbdPercent) && cursor.isNull(indexOfCbdRangeMin)
                  && cursor.isNull(indexOfCbdRangeMax) && cursor.isNull(indexOfTerpenePercent)
                  && cursor.isNull(indexOfTerpeneRangeMin) && cursor.isNull(indexOfTerpeneRangeMax)
                  && cursor.isNull(indexOfRecommendedTemperature) && cursor.isNull(indexOfFlavorTemperature)
                  && cursor.isNull(indexOfVaporTemperature) && cursor.isNull(indexOfMaxTemperature)
                  && cursor.isNull(indexOfDesiredEffects) && cursor.isNull(indexOfLogoUrl)
                  && cursor.isNull(indexOfGeoState) && cursor.isNull(indexOfViscosity)
                  && cursor.isNull(indexOfVideoUrls) && cursor.isNull(indexOfImageUrls)
                  && cursor.isNull(indexOfBrandId) && cursor.isNull(indexOfNumRatings)
                  && cursor.isNull(indexOfAverageRating) && cursor.isNull(indexOfPotencyLevel)
                  && cursor.isNull(indexOfPotency) && cursor.isNull(indexOfHighTerpene)
                  && cursor.isNull(indexOfSpectrumScore) && cursor.isNull(indexOfEffectData)
                  && cursor.isNull(indexOfLastSynced))
              {
                record = null;
              } else
              {
                String recordId = cursor.isNull(indexOfId) ? null : cursor.getString(indexOfId);
                String name = cursor.isNull(indexOfName) ? null : cursor.getString(indexOfName);
                String description = cursor.isNull(indexOfDescription) ? null : cursor.getString(indexOfDescription);
                // A NULL classification column passes null to the converter instead of reading 0
                // as a code.
                StrainClassification classification = Converters.strainClassificationFromInteger(cursor.isNull(indexOfStrainClassification) ? null
                    : Integer.valueOf(cursor.getInt(indexOfStrainClassification)));
                float thcPercent = cursor.getFloat(indexOfThcPercent);
                Float thcRangeMin = cursor.isNull(indexOfThcRangeMin) ? null : Float.valueOf(cursor.getFloat(indexOfThcRangeMin));
                Float thcRangeMax = cursor.isNull(indexOfThcRangeMax) ? null : Float.valueOf(cursor.getFloat(indexOfThcRangeMax));
                float cbdPercent = cursor.getFloat(indexOfCbdPercent);
                Float cbdRangeMin = cursor.isNull(indexOfCbdRangeMin) ? null : Float.valueOf(cursor.getFloat(indexOfCbdRangeMin));
                Float cbdRangeMax = cursor.isNull(indexOfCbdRangeMax) ? null : Float.valueOf(cursor.getFloat(indexOfCbdRangeMax));
                Float terpenePercent = cursor.isNull(indexOfTerpenePercent) ? null : Float.valueOf(cursor.getFloat(indexOfTerpenePercent));
                Float terpeneRangeMin = cursor.isNull(indexOfTerpeneRangeMin) ? null : Float.valueOf(cursor.getFloat(indexOfTerpeneRangeMin));
                Float terpeneRangeMax = cursor.isNull(indexOfTerpeneRangeMax) ? null : Float.valueOf(cursor.getFloat(indexOfTerpeneRangeMax));
                int recommendedTemperature = cursor.getInt(indexOfRecommendedTemperature);
                int flavorTemperature = cursor.getInt(indexOfFlavorTemperature);
                int vaporTemperature = cursor.getInt(indexOfVaporTemperature);
                int maxTemperature = cursor.getInt(indexOfMaxTemperature);
                List<DesiredEffect> desiredEffects = Converters.textToDesiredEffects(cursor.isNull(indexOfDesiredEffects) ? null
                    : cursor.getString(indexOfDesiredEffects));
                String logoUrl = cursor.isNull(indexOfLogoUrl) ? null : cursor.getString(indexOfLogoUrl);
                String geoState = cursor.isNull(indexOfGeoState) ? null : cursor.getString(indexOfGeoState);
                int viscosity = cursor.getInt(indexOfViscosity);
                List<String> videoUrls = Converters.textToStringList(cursor.isNull(indexOfVideoUrls) ? null
                    : cursor.getString(indexOfVideoUrls));
                List<String> imageUrls = Converters.textToStringList(cursor.isNull(indexOfImageUrls) ? null
                    : cursor.getString(indexOfImageUrls));
                String brandId = cursor.isNull(indexOfBrandId) ? null : cursor.getString(indexOfBrandId);
                int numRatings = cursor.getInt(indexOfNumRatings);
                double averageRating = cursor.getDouble(indexOfAverageRating);
                String potencyLevel = cursor.isNull(indexOfPotencyLevel) ? null : cursor.getString(indexOfPotencyLevel);
                // potency has no isNull guard here; toStrengthLevel's own null check handles a
                // null string.
                SearchVM.Potency potency = toStrengthLevel(cursor.getString(indexOfPotency));
                boolean highTerpene = cursor.getInt(indexOfHighTerpene) != 0;
                int spectrumScore = cursor.getInt(indexOfSpectrumScore);
                List<PodResponse.EffectData> effectData = Converters.textToScheduleList(cursor.isNull(indexOfEffectData) ? null
                    : cursor.getString(indexOfEffectData));
                Date lastSynced = Converters.millisToDate(cursor.isNull(indexOfLastSynced) ? null
                    : Long.valueOf(cursor.getLong(indexOfLastSynced)));
                record = new StrainDetailsRecord(recordId, name, description, classification, thcPercent, thcRangeMin,
                    thcRangeMax, cbdPercent, cbdRangeMin, cbdRangeMax, terpenePercent, terpeneRangeMin, terpeneRangeMax,
                    recommendedTemperature, flavorTemperature, vaporTemperature, maxTemperature, desiredEffects, logoUrl,
                    geoState, viscosity, videoUrls, imageUrls, brandId, numRatings, averageRating, potencyLevel, potency,
                    highTerpene, spectrumScore, effectData, lastSynced);
              }
              // A missing key falls back to a fresh empty set, so a result entry never holds a
              // null set.
              HashSet<CoABatchResult> coaTestSet = coaTests.get(cursor.getString(indexOfId));
              if (coaTestSet == null) {
                coaTestSet = new HashSet<>();
              }
              HashSet<StrainReviewRecord> reviewSet = reviews.get(cursor.getString(indexOfId));
              if (reviewSet == null) {
                reviewSet = new HashSet<>();
              }
              HashSet<FavoritedStrainRecord> favoriteSet = favorites.get(cursor.getString(indexOfId));
              if (favoriteSet == null) {
                favoriteSet = new HashSet<>();
              }
              HashSet<StrainUsageRecord> usageSet = usages.get(cursor.getString(indexOfId));
              if (usageSet == null) {
                usageSet = new HashSet<>();
              }
              result.add(new StrainAndBatchResults(record, coaTestSet, reviewSet, favoriteSet, usageSet));
            }
            // Marked successful only once every row is decoded. An exception on any row skips this
            // line, and endTransaction then rolls back.
            __db.setTransactionSuccessful();
            return result;
          }
          finally
          {
            cursor.close();
          }
        }
        finally
        {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Upserts one record in its own transaction. assertNotSuspendingTransaction is Room's check that
   * no suspending transaction is active on this thread. If the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the write back.
   */
  @Override
  public void insert(StrainDetailsRecord record)
  {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try
    {
      __insertionAdapterOfStrainDetailsRecord.insert(record);
      __db.setTransactionSuccessful();
    }
    finally
    {
      __db.endTransaction();
    }
  }

  /**
   * Fills each strain's set with coaTestResult rows, matched on strain_id rather than strainId. It
   * uses the same 999-key batching and fill-in-place scheme as the other loaders.
   */
  private void loadCoaTestsInto(ArrayMap<String, HashSet<CoABatchResult>> map)
  {
    Set<String> keys = map.keySet();
    if (keys.isEmpty()) {
      return;
    }
    // Large key sets are queried in batches of 999
    if (map.size() > 999)
    {
      // Same split; the sets pass by reference into each batch, so their contents need no copying
      // back.
      ArrayMap<String, HashSet<CoABatchResult>> batch = new ArrayMap<>(999);
      int size = map.size();
      int index = 0;
      int count = 0;
      while (index < size)
      {
        batch.put(map.keyAt(index), map.valueAt(index));
        index++;
        count++;
        if (count == 999)
        {
          loadCoaTestsInto(batch);
          batch = new ArrayMap<>(999);
          count = 0;
        }
      }
      if (count > 0) {
        loadCoaTestsInto(batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `id`,`strain_id`,`batch_id`,`test_lab`,`test_date`,`total_cannabinoid_percent`,`total_thc_percent`,`total_cbd_percent`,`cannabinoids`,`terpenes`,`test_results` FROM `coaTestResult` WHERE `strain_id` IN (");
    int keyCount = keys.size();
    StringUtil.appendPlaceholders(builder, keyCount);
    builder.append(")");
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), keyCount + 0);
    int argIndex = 1;
    for (String key : keys)
    {
      if (key == null) {
        query.bindNull(argIndex);
      } else {
        query.bindString(argIndex, key);
      }
      argIndex++;
    }
    Cursor cursor = DBUtil.query(__db, query, false, null);
    try
    {
      // strain_id is the match key; the row's own id column is read separately into the record.
      int indexOfKey = CursorUtil.getColumnIndex(cursor, "strain_id");
      if (indexOfKey == -1) {
        return;
      }
      int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int indexOfStrainId = CursorUtil.getColumnIndexOrThrow(cursor, "strain_id");
      int indexOfBatchId = CursorUtil.getColumnIndexOrThrow(cursor, "batch_id");
      int indexOfTestLab = CursorUtil.getColumnIndexOrThrow(cursor, "test_lab");
      int indexOfTestDate = CursorUtil.getColumnIndexOrThrow(cursor, "test_date");
      int indexOfTotalCannabinoidPercent = CursorUtil.getColumnIndexOrThrow(cursor, "total_cannabinoid_percent");
      int indexOfTotalThcPercent = CursorUtil.getColumnIndexOrThrow(cursor, "total_thc_percent");
      int indexOfTotalCbdPercent = CursorUtil.getColumnIndexOrThrow(cursor, "total_cbd_percent");
      int indexOfCannabinoids = CursorUtil.getColumnIndexOrThrow(cursor, "cannabinoids");
      int indexOfTerpenes = CursorUtil.getColumnIndexOrThrow(cursor, "terpenes");
      int indexOfTestResults = CursorUtil.getColumnIndexOrThrow(cursor, "test_results");
      while (cursor.moveToNext())
      {
        HashSet<CoABatchResult> set = map.get(cursor.getString(indexOfKey));
        if (set != null)
        {
          String id = cursor.isNull(indexOfId) ? null : cursor.getString(indexOfId);
          String strainId = cursor.isNull(indexOfStrainId) ? null : cursor.getString(indexOfStrainId);
          String batchId = cursor.isNull(indexOfBatchId) ? null : cursor.getString(indexOfBatchId);
          String testLab = cursor.isNull(indexOfTestLab) ? null : cursor.getString(indexOfTestLab);
          Date testDate = Converters.millisToDate(cursor.isNull(indexOfTestDate) ? null
              : Long.valueOf(cursor.getLong(indexOfTestDate)));
          // The three totals are primitive floats read without a null check.
          float totalCannabinoidPercent = cursor.getFloat(indexOfTotalCannabinoidPercent);
          float totalThcPercent = cursor.getFloat(indexOfTotalThcPercent);
          float totalCbdPercent = cursor.getFloat(indexOfTotalCbdPercent);
          // cannabinoids and terpenes share one list converter, while test_results uses another.
          // Each converter parses the text format its column was stored in.
          List<CoABatchResult.CoAComponent> cannabinoids = Converters.textToPageList(cursor.isNull(indexOfCannabinoids) ? null
              : cursor.getString(indexOfCannabinoids));
          List<CoABatchResult.CoAComponent> terpenes = Converters.textToPageList(cursor.isNull(indexOfTerpenes) ? null
              : cursor.getString(indexOfTerpenes));
          List<CoABatchResult.CoATestResult> testResults = Converters.textToLineList(cursor.isNull(indexOfTestResults) ? null
              : cursor.getString(indexOfTestResults));
          set.add(new CoABatchResult(id, strainId, batchId, testLab, testDate, totalCannabinoidPercent, totalThcPercent,
              totalCbdPercent, cannabinoids, terpenes, testResults));
        }
      }
    }
    finally
    {
      cursor.close();
    }
  }

  /**
   * Unlike the set loaders, each key maps to at most one FavoritedStrainRecord, and results are
   * written by replacing map values. A key with no matching row keeps its null value.
   */
  private void attachFavorites(ArrayMap<String, FavoritedStrainRecord> map)
  {
    Set<String> keys = map.keySet();
    if (keys.isEmpty()) {
      return;
    }
    // Large key sets are queried in batches of 999
    if (map.size() > 999)
    {
      // Batch keys start with null values because results come back as new values rather than as
      // filled containers. That is why each batch is copied back into map after the recursive
      // call.
      ArrayMap<String, FavoritedStrainRecord> batch = new ArrayMap<>(999);
      int size = map.size();
      int index = 0;
      int count = 0;
      while (index < size)
      {
        batch.put(map.keyAt(index), null);
        index++;
        count++;
        if (count == 999)
        {
          attachFavorites(batch);
          // Every batch key already exists in map, so putAll only replaces values. map's size and
          // key positions stay the same, which keeps the loop's keyAt(index) walk valid.
          map.putAll((java.util.Map) batch);
          batch = new ArrayMap<>(999);
          count = 0;
        }
      }
      if (count > 0)
      {
        attachFavorites(batch);
        map.putAll((java.util.Map) batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `strainId`,`last_synced`,`last_updated` FROM `favoritedStrainRecord` WHERE `strainId` IN (");
    int keyCount = keys.size();
    StringUtil.appendPlaceholders(builder, keyCount);
    builder.append(")");
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), keyCount + 0);
    int argIndex = 1;
    for (String key : keys)
    {
      if (key == null) {
        query.bindNull(argIndex);
      } else {
        query.bindString(argIndex, key);
      }
      argIndex++;
    }
    Cursor cursor = DBUtil.query(__db, query, false, null);
    try
    {
      // The key column is strainId, the same id the caller used as map keys.
      int indexOfKey = CursorUtil.getColumnIndex(cursor, "strainId");
      if (indexOfKey == -1) {
        return;
      }
      int indexOfStrainId = CursorUtil.getColumnIndexOrThrow(cursor, "strainId");
      int indexOfLastSynced = CursorUtil.getColumnIndexOrThrow(cursor, "last_synced");
      int indexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "last_updated");
      while (cursor.moveToNext())
      {
        String key = cursor.getString(indexOfKey);
        // Only keys that were asked for are written. When several rows share a key, the last row
        // read wins.
        if (map.containsKey(key))
        {
          String strainId = cursor.isNull(indexOfStrainId) ? null : cursor.getString(indexOfStrainId);
          Date lastSynced = Converters.millisToDate(cursor.isNull(indexOfLastSynced) ? null
              : Long.valueOf(cursor.getLong(indexOfLastSynced)));
          Date lastUpdated = Converters.millisToDate(cursor.isNull(indexOfLastUpdated) ? null
              : Long.valueOf(cursor.getLong(indexOfLastUpdated)));
          map.put(key, new FavoritedStrainRecord(strainId, lastSynced, lastUpdated));
        }
      }
    }
    finally
    {
      cursor.close();
    }
  }

  /**
   * Emits every strainDetailsRecord row with the given id, decoded one-to-one with no related
   * data. Only that table is watched, and no transaction is opened because a single query runs.
   */
  @Override
  public Flowable<List<StrainDetailsRecord>> getStrainDetails(String id)
  {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM strainDetailsRecord WHERE id = ?", 1);
    if (id == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, id);
    }
    return RxRoom.createFlowable(__db, false, new String[] { "strainDetailsRecord" }, new Callable<List<StrainDetailsRecord>>()
    {
      @Override
      protected void finalize()
      {
        query.release();
      }

      @Override
      public List<StrainDetailsRecord> call() throws Exception
      {
        // Read on each emission; the cursor is closed in finally before the list is returned.
        Cursor cursor = DBUtil.query(__db, query, false, null);
        List<StrainDetailsRecord> result;
        try
        {
          int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
          int indexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
          int indexOfStrainClassification = CursorUtil.getColumnIndexOrThrow(cursor, "strain_classification");
          int indexOfThcPercent = CursorUtil.getColumnIndexOrThrow(cursor, "thc_percent");
          int indexOfThcRangeMin = CursorUtil.getColumnIndexOrThrow(cursor, "thc_range_min");
          int indexOfThcRangeMax = CursorUtil.getColumnIndexOrThrow(cursor, "thc_range_max");
          int indexOfCbdPercent = CursorUtil.getColumnIndexOrThrow(cursor, "cbd_percent");
          int indexOfCbdRangeMin = CursorUtil.getColumnIndexOrThrow(cursor, "cbd_range_min");
          int indexOfCbdRangeMax = CursorUtil.getColumnIndexOrThrow(cursor, "cbd_range_max");
          int indexOfTerpenePercent = CursorUtil.getColumnIndexOrThrow(cursor, "terpene_percent");
          int indexOfTerpeneRangeMin = CursorUtil.getColumnIndexOrThrow(cursor, "terpene_range_min");
          int indexOfTerpeneRangeMax = CursorUtil.getColumnIndexOrThrow(cursor, "terpene_range_max");
          int indexOfRecommendedTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "recommended_temperature");
          int indexOfFlavorTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "flavor_temperature");
          int indexOfVaporTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "vapor_temperature");
          int indexOfMaxTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "max_temperature");
          int indexOfDesiredEffects = CursorUtil.getColumnIndexOrThrow(cursor, "desired_effects");
          int indexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "logo_url");
          int indexOfGeoState = CursorUtil.getColumnIndexOrThrow(cursor, "geo_state");
          int indexOfViscosity = CursorUtil.getColumnIndexOrThrow(cursor, "viscosity");
          int indexOfVideoUrls = CursorUtil.getColumnIndexOrThrow(cursor, "video_urls");
          int indexOfImageUrls = CursorUtil.getColumnIndexOrThrow(cursor, "image_urls");
          int indexOfBrandId = CursorUtil.getColumnIndexOrThrow(cursor, "brand_id");
          int indexOfNumRatings = CursorUtil.getColumnIndexOrThrow(cursor, "num_ratings");
          int indexOfAverageRating = CursorUtil.getColumnIndexOrThrow(cursor, "average_rating");
          int indexOfPotencyLevel = CursorUtil.getColumnIndexOrThrow(cursor, "potency_level");
          int indexOfPotency = CursorUtil.getColumnIndexOrThrow(cursor, "potency");
          int indexOfHighTerpene = CursorUtil.getColumnIndexOrThrow(cursor, "high_terpene");
          int indexOfSpectrumScore = CursorUtil.getColumnIndexOrThrow(cursor, "spectrum_score");
          int indexOfEffectData = CursorUtil.getColumnIndexOrThrow(cursor, "effect_data");
          int indexOfLastSynced = CursorUtil.getColumnIndexOrThrow(cursor, "last_synced");
          // Presized to the row count so the list does not grow while rows are added.
          result = new ArrayList<>(cursor.getCount());
          // Unlike the joined reads, there is no all-NULL check here: every row becomes a record.
          while (cursor.moveToNext())
          {
            String recordId = cursor.isNull(indexOfId) ? null : cursor.getString(indexOfId);
            String name = cursor.isNull(indexOfName) ? null : cursor.getString(indexOfName);
            String description = cursor.isNull(indexOfDescription) ? null : cursor.getString(indexOfDescription);
            StrainClassification classification = Converters.strainClassificationFromInteger(cursor.isNull(indexOfStrainClassification) ? null
                : Integer.valueOf(cursor.getInt(indexOfStrainClassification)));
            float thcPercent = cursor.getFloat(indexOfThcPercent);
            Float thcRangeMin = cursor.isNull(indexOfThcRangeMin) ? null : Float.valueOf(cursor.getFloat(indexOfThcRangeMin));
            Float thcRangeMax = cursor.isNull(indexOfThcRangeMax) ? null : Float.valueOf(cursor.getFloat(indexOfThcRangeMax));
            float cbdPercent = cursor.getFloat(indexOfCbdPercent);
            Float cbdRangeMin = cursor.isNull(indexOfCbdRangeMin) ? null : Float.valueOf(cursor.getFloat(indexOfCbdRangeMin));
            Float cbdRangeMax = cursor.isNull(indexOfCbdRangeMax) ? null : Float.valueOf(cursor.getFloat(indexOfCbdRangeMax));
            Float terpenePercent = cursor.isNull(indexOfTerpenePercent) ? null : Float.valueOf(cursor.getFloat(indexOfTerpenePercent));
            Float terpeneRangeMin = cursor.isNull(indexOfTerpeneRangeMin) ? null : Float.valueOf(cursor.getFloat(indexOfTerpeneRangeMin));
            // Same null-to-null handling as the other range fields, written as an if/else; the
            // float is auto-boxed to Float.
            Float terpeneRangeMax;
            if (cursor.isNull(indexOfTerpeneRangeMax)) {
              terpeneRangeMax = null;
            } else {
              terpeneRangeMax = cursor.getFloat(indexOfTerpeneRangeMax);
            }
            int recommendedTemperature = cursor.getInt(indexOfRecommendedTemperature);
            int flavorTemperature = cursor.getInt(indexOfFlavorTemperature);
            int vaporTemperature = cursor.getInt(indexOfVaporTemperature);
            int maxTemperature = cursor.getInt(indexOfMaxTemperature);
            List<DesiredEffect> desiredEffects = Converters.textToDesiredEffects(cursor.isNull(indexOfDesiredEffects) ? null
                : cursor.getString(indexOfDesiredEffects));
            String logoUrl = cursor.isNull(indexOfLogoUrl) ? null : cursor.getString(indexOfLogoUrl);
            String geoState = cursor.isNull(indexOfGeoState) ? null : cursor.getString(indexOfGeoState);
            int viscosity = cursor.getInt(indexOfViscosity);
            List<String> videoUrls = Converters.textToStringList(cursor.isNull(indexOfVideoUrls) ? null
                : cursor.getString(indexOfVideoUrls));
            List<String> imageUrls = Converters.textToStringList(cursor.isNull(indexOfImageUrls) ? null
                : cursor.getString(indexOfImageUrls));
            String brandId = cursor.isNull(indexOfBrandId) ? null : cursor.getString(indexOfBrandId);
            int numRatings = cursor.getInt(indexOfNumRatings);
            double averageRating = cursor.getDouble(indexOfAverageRating);
            String potencyLevel = cursor.isNull(indexOfPotencyLevel) ? null : cursor.getString(indexOfPotencyLevel);
            SearchVM.Potency potency = toStrengthLevel(cursor.getString(indexOfPotency));
            boolean highTerpene = cursor.getInt(indexOfHighTerpene) != 0;
            int spectrumScore = cursor.getInt(indexOfSpectrumScore);
            List<PodResponse.EffectData> effectData = Converters.textToScheduleList(cursor.isNull(indexOfEffectData) ? null
                : cursor.getString(indexOfEffectData));
            Date lastSynced = Converters.millisToDate(cursor.isNull(indexOfLastSynced) ? null
                : Long.valueOf(cursor.getLong(indexOfLastSynced)));
            result.add(new StrainDetailsRecord(recordId, name, description, classification, thcPercent, thcRangeMin,
                thcRangeMax, cbdPercent, cbdRangeMin, cbdRangeMax, terpenePercent, terpeneRangeMin, terpeneRangeMax,
                recommendedTemperature, flavorTemperature, vaporTemperature, maxTemperature, desiredEffects, logoUrl,
                geoState, viscosity, videoUrls, imageUrls, brandId, numRatings, averageRating, potencyLevel, potency,
                highTerpene, spectrumScore, effectData, lastSynced));
          }
        }
        finally
        {
          cursor.close();
        }
        // Returned after finally has closed the cursor. The list holds decoded objects, not cursor
        // data.
        return result;
      }
    });
  }

  /**
   * Emits up to limit strains whose last_synced is above zero, newest first, each paired with its
   * brand and favorite record. Rows with NULL or non-positive last_synced are excluded by the
   * comparison.
   */
  @Override
  public Flowable<List<FullStrainInfo>> getRecentStrains(int limit)
  {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM strainDetailsRecord WHERE last_synced > 0 ORDER BY last_synced DESC LIMIT ?", 1);
    // In SQLite a negative LIMIT means no upper bound, so for example -1 returns every synced
    // strain.
    query.bindLong(1, limit);
    // Watching brandDetailsRecord and favoritedStrainRecord as well means a brand or favorite
    // change re-emits the list even when no strain row changed. No transaction is opened, so the
    // main query and the two lookups are separate reads.
    return RxRoom.createFlowable(__db, false, new String[] { "brandDetailsRecord", "favoritedStrainRecord", "strainDetailsRecord" }, new Callable<List<FullStrainInfo>>()
    {
      @Override
      protected void finalize()
      {
        query.release();
      }

      @Override
      public List<FullStrainInfo> call()
        throws Exception
      {
        // This cursor is walked twice, with the brand and favorite lookups run between the two
        // passes.
        Cursor cursor = DBUtil.query(__db, query, true, null);
        List<FullStrainInfo> result;
        try
        {
          int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
          int indexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
          int indexOfStrainClassification = CursorUtil.getColumnIndexOrThrow(cursor, "strain_classification");
          int indexOfThcPercent = CursorUtil.getColumnIndexOrThrow(cursor, "thc_percent");
          int indexOfThcRangeMin = CursorUtil.getColumnIndexOrThrow(cursor, "thc_range_min");
          int indexOfThcRangeMax = CursorUtil.getColumnIndexOrThrow(cursor, "thc_range_max");
          int indexOfCbdPercent = CursorUtil.getColumnIndexOrThrow(cursor, "cbd_percent");
          int indexOfCbdRangeMin = CursorUtil.getColumnIndexOrThrow(cursor, "cbd_range_min");
          int indexOfCbdRangeMax = CursorUtil.getColumnIndexOrThrow(cursor, "cbd_range_max");
          int indexOfTerpenePercent = CursorUtil.getColumnIndexOrThrow(cursor, "terpene_percent");
          int indexOfTerpeneRangeMin = CursorUtil.getColumnIndexOrThrow(cursor, "terpene_range_min");
          int indexOfTerpeneRangeMax = CursorUtil.getColumnIndexOrThrow(cursor, "terpene_range_max");
          int indexOfRecommendedTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "recommended_temperature");
          int indexOfFlavorTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "flavor_temperature");
          int indexOfVaporTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "vapor_temperature");
          int indexOfMaxTemperature = CursorUtil.getColumnIndexOrThrow(cursor, "max_temperature");
          int indexOfDesiredEffects = CursorUtil.getColumnIndexOrThrow(cursor, "desired_effects");
          int indexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "logo_url");
          int indexOfGeoState = CursorUtil.getColumnIndexOrThrow(cursor, "geo_state");
          int indexOfViscosity = CursorUtil.getColumnIndexOrThrow(cursor, "viscosity");
          int indexOfVideoUrls = CursorUtil.getColumnIndexOrThrow(cursor, "video_urls");
          int indexOfImageUrls = CursorUtil.getColumnIndexOrThrow(cursor, "image_urls");
          int indexOfBrandId = CursorUtil.getColumnIndexOrThrow(cursor, "brand_id");
          int indexOfNumRatings = CursorUtil.getColumnIndexOrThrow(cursor, "num_ratings");
          int indexOfAverageRating = CursorUtil.getColumnIndexOrThrow(cursor, "average_rating");
          int indexOfPotencyLevel = CursorUtil.getColumnIndexOrThrow(cursor, "potency_level");
          int indexOfPotency = CursorUtil.getColumnIndexOrThrow(cursor, "potency");
          int indexOfHighTerpene = CursorUtil.getColumnIndexOrThrow(cursor, "high_terpene");
          int indexOfSpectrumScore = CursorUtil.getColumnIndexOrThrow(cursor, "spectrum_score");
          int indexOfEffectData = CursorUtil.getColumnIndexOrThrow(cursor, "effect_data");
          int indexOfLastSynced = CursorUtil.getColumnIndexOrThrow(cursor, "last_synced");
          ArrayMap<String, BrandDetailsRecord> brands = new ArrayMap<>();
          ArrayMap<String, FavoritedStrainRecord> favorites = new ArrayMap<>();
          // First pass: collects brand ids and strain ids as keys with null values. A brand shared
          // by several strains becomes one key, so it is fetched only once.
          while (cursor.moveToNext())
          {
            brands.put(cursor.getString(indexOfBrandId), null);
            favorites.put(cursor.getString(indexOfId), null);
          }
          // Rewinds so the second pass starts again at the first row.
          cursor.moveToPosition(-1);
          // Both lookups replace null values with records where a matching row exists. A brand or
          // favorite with no row stays null in the result.
          attachBrands(brands);
          attachFavorites(favorites);
          result = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext())
          {
            StrainDetailsRecord record;
            // A record is built unless every column is NULL, in which case a null record is paired
            // with whatever brand and favorite were found.
            if (cursor.isNull(indexOfId) && cursor.isNull(indexOfName) && cursor.isNull(indexOfDescription)
                && cursor.isNull(indexOfStrainClassification) && cursor.isNull(indexOfThcPercent)
                && cursor.isNull(indexOfThcRangeMin) && cursor.isNull(indexOfThcRangeMax)
                && cursor.isNull(indexOfCbdPercent) && cursor.isNull(indexOfCbdRangeMin)
                && cursor.isNull(indexOfCbdRangeMax) && cursor.isNull(indexOfTerpenePercent)
                && cursor.isNull(indexOfTerpeneRangeMin) && cursor.isNull(indexOfTerpeneRangeMax)
                && cursor.isNull(indexOfRecommendedTemperature) && cursor.isNull(indexOfFlavorTemperature)
                && cursor.isNull(indexOfVaporTemperature) && cursor.isNull(indexOfMaxTemperature)
                && cursor.isNull(indexOfDesiredEffects) && cursor.isNull(indexOfLogoUrl)
                && cursor.isNull(indexOfGeoState) && cursor.isNull(indexOfViscosity)
                && cursor.isNull(indexOfVideoUrls) && cursor.isNull(indexOfImageUrls)
                && cursor.isNull(indexOfBrandId) && cursor.isNull(indexOfNumRatings)
                && cursor.isNull(indexOfAverageRating) && cursor.isNull(indexOfPotencyLevel)
                && cursor.isNull(indexOfPotency) && cursor.isNull(indexOfHighTerpene)
                && cursor.isNull(indexOfSpectrumScore) && cursor.isNull(indexOfEffectData)
                && cursor.isNull(indexOfLastSynced))
            {
              record = null;
            } else
            {
              String recordId = cursor.isNull(indexOfId) ? null : cursor.getString(indexOfId);
              String name = cursor.isNull(indexOfName) ? null : cursor.getString(indexOfName);
              String description = cursor.isNull(indexOfDescription) ? null : cursor.getString(indexOfDescription);
              StrainClassification classification = Converters.strainClassificationFromInteger(cursor.isNull(indexOfStrainClassification) ? null
                  : Integer.valueOf(cursor.getInt(indexOfStrainClassification)));
              float thcPercent = cursor.getFloat(indexOfThcPercent);
              Float thcRangeMin = cursor.isNull(indexOfThcRangeMin) ? null : Float.valueOf(cursor.getFloat(indexOfThcRangeMin));
              Float thcRangeMax = cursor.isNull(indexOfThcRangeMax) ? null : Float.valueOf(cursor.getFloat(indexOfThcRangeMax));
              float cbdPercent = cursor.getFloat(indexOfCbdPercent);
              Float cbdRangeMin = cursor.isNull(indexOfCbdRangeMin) ? null : Float.valueOf(cursor.getFloat(indexOfCbdRangeMin));
              Float cbdRangeMax = cursor.isNull(indexOfCbdRangeMax) ? null : Float.valueOf(cursor.getFloat(indexOfCbdRangeMax));
              Float terpenePercent = cursor.isNull(indexOfTerpenePercent) ? null : Float.valueOf(cursor.getFloat(indexOfTerpenePercent));
              Float terpeneRangeMin = cursor.isNull(indexOfTerpeneRangeMin) ? null : Float.valueOf(cursor.getFloat(indexOfTerpeneRangeMin));
              Float terpeneRangeMax = cursor.isNull(indexOfTerpeneRangeMax) ? null : Float.valueOf(cursor.getFloat(indexOfTerpeneRangeMax));
              int recommendedTemperature = cursor.getInt(indexOfRecommendedTemperature);
              int flavorTemperature = cursor.getInt(indexOfFlavorTemperature);
              int vaporTemperature = cursor.getInt(indexOfVaporTemperature);
              int maxTemperature = cursor.getInt(indexOfMaxTemperature);
              List<DesiredEffect> desiredEffects = Converters.textToDesiredEffects(cursor.isNull(indexOfDesiredEffects) ? null
                  : cursor.getString(indexOfDesiredEffects));
              String logoUrl = cursor.isNull(indexOfLogoUrl) ? null : cursor.getString(indexOfLogoUrl);
              String geoState = cursor.isNull(indexOfGeoState) ? null : cursor.getString(indexOfGeoState);
              int viscosity = cursor.getInt(indexOfViscosity);
              List<String> videoUrls = Converters.textToStringList(cursor.isNull(indexOfVideoUrls) ? null
                  : cursor.getString(indexOfVideoUrls));
              List<String> imageUrls = Converters.textToStringList(cursor.isNull(indexOfImageUrls) ? null
                  : cursor.getString(indexOfImageUrls));
              String brandId = cursor.isNull(indexOfBrandId) ? null : cursor.getString(indexOfBrandId);
              int numRatings = cursor.getInt(indexOfNumRatings);
              double averageRating = cursor.getDouble(indexOfAverageRating);
              String potencyLevel = cursor.isNull(indexOfPotencyLevel) ? null : cursor.getString(indexOfPotencyLevel);
              SearchVM.Potency potency = toStrengthLevel(cursor.getString(indexOfPotency));
              boolean highTerpene = cursor.getInt(indexOfHighTerpene) != 0;
              int spectrumScore = cursor.getInt(indexOfSpectrumScore);
              List<PodResponse.EffectData> effectData = Converters.textToScheduleList(cursor.isNull(indexOfEffectData) ? null
                  : cursor.getString(indexOfEffectData));
              Date lastSynced = Converters.millisToDate(cursor.isNull(indexOfLastSynced) ? null
                  : Long.valueOf(cursor.getLong(indexOfLastSynced)));
              record = new StrainDetailsRecord(recordId, name, description, classification, thcPercent, thcRangeMin,
                  thcRangeMax, cbdPercent, cbdRangeMin, cbdRangeMax, terpenePercent, terpeneRangeMin, terpeneRangeMax,
                  recommendedTemperature, flavorTemperature, vaporTemperature, maxTemperature, desiredEffects, logoUrl,
                  geoState, viscosity, videoUrls, imageUrls, brandId, numRatings, averageRating, potencyLevel, potency,
                  highTerpene, spectrumScore, effectData, lastSynced);
            }
            // Looked up by the same id strings used as keys in the first pass, so a missing brand
            // or favorite gives null.
            BrandDetailsRecord brand = brands.get(cursor.getString(indexOfBrandId));
            FavoritedStrainRecord favorite = favorites.get(cursor.getString(indexOfId));
            result.add(new FullStrainInfo(record, brand, favorite));
          }
        }
        finally
        {
          cursor.close();
        }
        return result;
      }
    });
  }

  /**
   * Returns Collections.emptyList(), an immutable shared list; adding to it throws
   * UnsupportedOperationException.
   */
  public static List<Class<?>> emptyClassList()
  {
    return Collections.emptyList();
  }

  /**
   * Inverse of toStrengthLevel: returns the enum constant's name, so VERY_STRONG becomes
   * "VERY_STRONG". A null potency returns null, because a switch on a null enum throws
   * NullPointerException. A constant outside the four listed throws IllegalArgumentException, so a
   * new constant needs a case here and in toStrengthLevel.
   */
  private String strengthLevelToString(SearchVM.Potency potency)
  {
    if (potency == null) {
      return null;
    }
    switch (potency)
    {
    default:
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + potency);
    case VERY_STRONG:
      return "VERY_STRONG";
    case STRONG:
      return "STRONG";
    case MODERATE:
      return "MODERATE";
    // MILD falls out of the switch to the final return, which gives "MILD".
    case MILD:
    }
    return "MILD";
  }

  /**
   * Replaces each key's null value with the BrandDetailsRecord whose id matches. It uses the same
   * batch-and-copy-back scheme as attachFavorites.
   */
  private void attachBrands(ArrayMap<String, BrandDetailsRecord> map)
  {
    Set<String> keys = map.keySet();
    if (keys.isEmpty()) {
      return;
    }
    // Large key sets are queried in batches of 999
    if (map.size() > 999)
    {
      // Same 999-key split. Batch values start null and are filled by the recursive call.
      ArrayMap<String, BrandDetailsRecord> batch = new ArrayMap<>(999);
      int size = map.size();
      int index = 0;
      int count = 0;
      while (index < size)
      {
        batch.put(map.keyAt(index), null);
        index++;
        count++;
        if (count == 999)
        {
          attachBrands(batch);
          // Copies this batch's brands into map. The keys already exist there, so only values
          // change and the keyAt walk stays valid.
          map.putAll((java.util.Map) batch);
          batch = new ArrayMap<>(999);
          count = 0;
        }
      }
      if (count > 0)
      {
        attachBrands(batch);
        map.putAll((java.util.Map) batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    // Brands are matched on their own id column, which holds the brand_id values that
    // getRecentStrains collected.
    builder.append("SELECT `id`,`name`,`region`,`description`,`logo_url`,`city`,`states` FROM `brandDetailsRecord` WHERE `id` IN (");
    int keyCount = keys.size();
    StringUtil.appendPlaceholders(builder, keyCount);
    builder.append(")");
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), keyCount + 0);
    int argIndex = 1;
    for (String key : keys)
    {
      if (key == null) {
        query.bindNull(argIndex);
      } else {
        query.bindString(argIndex, key);
      }
      argIndex++;
    }
    Cursor cursor = DBUtil.query(__db, query, false, null);
    try
    {
      int indexOfKey = CursorUtil.getColumnIndex(cursor, "id");
      if (indexOfKey == -1) {
        return;
      }
      int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
      int indexOfRegion = CursorUtil.getColumnIndexOrThrow(cursor, "region");
      int indexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
      int indexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "logo_url");
      int indexOfCity = CursorUtil.getColumnIndexOrThrow(cursor, "city");
      int indexOfStates = CursorUtil.getColumnIndexOrThrow(cursor, "states");
      while (cursor.moveToNext())
      {
        // Only requested keys are written; rows whose id is not in map are ignored.
        String key = cursor.getString(indexOfKey);
        if (map.containsKey(key))
        {
          String id = cursor.isNull(indexOfId) ? null : cursor.getString(indexOfId);
          String name = cursor.isNull(indexOfName) ? null : cursor.getString(indexOfName);
          String region = cursor.isNull(indexOfRegion) ? null : cursor.getString(indexOfRegion);
          String description = cursor.isNull(indexOfDescription) ? null : cursor.getString(indexOfDescription);
          String logoUrl = cursor.isNull(indexOfLogoUrl) ? null : cursor.getString(indexOfLogoUrl);
          String city = cursor.isNull(indexOfCity) ? null : cursor.getString(indexOfCity);
          // states is one text column that Converters parses into a list of State values.
          List<State> states = Converters.textToStates(cursor.isNull(indexOfStates) ? null : cursor.getString(indexOfStates));
          map.put(key, new BrandDetailsRecord(id, name, region, description, logoUrl, city, states));
        }
      }
    }
    finally
    {
      // Closed in finally, so a failing converter does not leave the cursor open.
      cursor.close();
    }
  }
}
