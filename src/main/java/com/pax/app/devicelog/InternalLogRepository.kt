/*
 * Implements DeviceLogStore for internal device logs over a DAO taken from the InternalLogDatabase
 * singleton unless one is injected. Reads map the DAO's record lists to InternalDeviceLog models.
 * saveLogs calls updateAll while insertLogs calls insertAll, and both wait inside
 * Completable.fromAction until they are subscribed. fetchMaxIndex attaches MissingRowsToZero, so
 * an empty result becomes a value. lastUpdated is kept only in this instance.
 */
package com.pax.app.devicelog

import android.app.Application
import androidx.room.rxjava3.EmptyResultSetException
import com.pax.app.data.database.InternalLogDatabase
import com.pax.app.data.database.Converters.Companion.recordToInternalDeviceLog as internalLogFromValue
import com.pax.app.data.database.Converters.Companion.internalDeviceLogToRecord as internalLogToValue
import com.pax.app.data.database.dao.InternalLogRecordDao as InternalLogDao
import com.pax.app.data.database.entity.InternalLogRecord
import com.pax.app.data.model.InternalDeviceLog
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import java.util.Date

/**
 * logDao is public here, unlike the Era repository's private DAO, so callers can reach it
 * directly.
 */
class InternalLogRepository(
    application: Application,
    val logDao: InternalLogDao = InternalLogDatabase.getInstance(application).internalLogDao
) : DeviceLogStore<InternalDeviceLog> {

    private var lastUpdated: Date? = null

    /**
     * Calls updateAll rather than insertAll, so saveLogs and insertLogs are different operations
     * in this store.
     */
    override fun saveLogs(logs: List<InternalDeviceLog>): Completable {
        return Completable.fromAction {
            logDao.updateAll(logs.map { internalLogToValue(it) })
        }
    }

    override fun insertLogs(logs: List<InternalDeviceLog>): Completable {
        return Completable.fromAction {
            logDao.insertAll(logs.map { internalLogToValue(it) })
        }
    }

    override fun fetchDeviceLogs(serialNumber: String): Single<List<InternalDeviceLog>> {
        return logDao.observeItems(serialNumber).map(InternalLogsFromValues())
    }

    /**
     * The DAO's getItems query decides which rows count as pending.
     */
    override fun fetchPendingLogs(serialNumber: String): Single<List<InternalDeviceLog>> {
        return logDao.getItems(serialNumber).map(InternalLogsFromRecords())
    }

    override fun countLogs(serialNumber: String): Single<Int> {
        return logDao.countItems(serialNumber)
    }

    /**
     * Example: for a device with no rows the DAO's Single fails with EmptyResultSetException, and
     * onErrorResumeNext replaces it with Single.just(0L). Any other error is emitted unchanged.
     */
    override fun fetchMaxIndex(serialNumber: String): Single<Long> {
        return logDao.getMaxEventIndex(serialNumber).onErrorResumeNext(MissingRowsToZero())
    }

    /**
     * The status-filtered list comes from the DAO's summary query.
     */
    override fun fetchLogsByStatus(serialNumber: String): Single<List<InternalDeviceLog>> {
        return logDao.getSummary(serialNumber).map(InternalLogsFromEntries())
    }

    /**
     * Takes the device clock at the moment of the call.
     */
    override fun markUpdated() {
        lastUpdated = Date()
    }

    override fun getLastUpdated(): Date? {
        return lastUpdated
    }

    /**
     * The three mapper classes convert the same way, one record at a time, and an empty list stays
     * empty.
     */
    private class InternalLogsFromValues : Function<List<InternalLogRecord>, List<InternalDeviceLog>> {
        @Throws(Exception::class)
        override fun apply(values: List<InternalLogRecord>): List<InternalDeviceLog> {
            return values.map { internalLogFromValue(it) }
        }
    }

    private class InternalLogsFromRecords : Function<List<InternalLogRecord>, List<InternalDeviceLog>> {
        @Throws(Exception::class)
        override fun apply(records: List<InternalLogRecord>): List<InternalDeviceLog> {
            return records.map { internalLogFromValue(it) }
        }
    }

    private class InternalLogsFromEntries : Function<List<InternalLogRecord>, List<InternalDeviceLog>> {
        @Throws(Exception::class)
        override fun apply(records: List<InternalLogRecord>): List<InternalDeviceLog> {
            return records.map { internalLogFromValue(it) }
        }
    }

    /** An empty table yields index 0 instead of an error. */
    private class MissingRowsToZero : Function<Throwable, SingleSource<out Long>> {
        @Throws(Exception::class)
        override fun apply(error: Throwable): SingleSource<out Long> {
            // Only this exception type is recovered. Any other Throwable goes back out through
            // Single.error, so subscribers still see it.
            return if (error is EmptyResultSetException) {
                Single.just(0L)
            } else {
                Single.error(error)
            }
        }
    }
}
