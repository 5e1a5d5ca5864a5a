package com.pax.app.data.database.dao;

import com.pax.app.data.database.entity.FullStrainInfo;
import com.pax.app.data.database.entity.StrainAndBatchResults;
import com.pax.app.data.database.entity.StrainDetailsRecord;

import java.util.List;

import io.reactivex.rxjava3.core.Flowable;

/**
 * Strain-details data access. Query methods return Flowables that emit again whenever a watched
 * table changes.
 */
public abstract interface StrainDetailsDao
{
  public abstract Flowable<List<StrainAndBatchResults>> getStrainAndBatchResults(String id);

  public abstract void insert(StrainDetailsRecord record);

  public abstract Flowable<List<StrainDetailsRecord>> getStrainDetails(String id);

  public abstract Flowable<List<FullStrainInfo>> getRecentStrains(int limit);
}
