/*
 * Implements DeviceLogStore for Era device logs over a DAO taken from the EraLogDatabase singleton
 * unless one is passed in. Each read returns the DAO's Single of records, mapped element by
 * element to EraDeviceLog. Each write converts the models and calls insertAll inside
 * Completable.fromAction, so nothing is written until the Completable is subscribed. The
 * last-updated time lives only in this instance's field.
 */
package com.pax.app.devicelog

import android.app.Application
import com.pax.app.data.database.EraLogDatabase
import com.pax.app.data.database.Converters.Companion.recordToEraDeviceLog as eraLogFromValue
import com.pax.app.data.database.Converters.Companion.eraDeviceLogToRecord as eraLogToValue
import com.pax.app.data.database.dao.DeviceLogDao as EraLogDao
import com.pax.app.data.database.entity.EraLogRecord
import com.pax.app.data.model.EraDeviceLog
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import java.util.Date

class EraLogRepository(
    application: Application,
    private val eraLogDao: EraLogDao = EraLogDatabase.getInstance(application).deviceLogDao
) : DeviceLogStore<EraDeviceLog> {

    /**
     * Stays null until markUpdated is first called on this instance, and other repository
     * instances do not share it.
     */
    private var lastUpdated: Date? = null

    override fun fetchDeviceLogs(serialNumber: String): Single<List<EraDeviceLog>> {
        return eraLogDao.getAllLogsForDevice(serialNumber)
            .map(EraLogsFromValues())
    }

    /**
     * The three private mapper classes do the same per-element conversion, and an empty record
     * list maps to an empty model list.
     */
    private class EraLogsFromValues : Function<List<EraLogRecord>, List<EraDeviceLog>> {
        @Throws(Exception::class)
        override fun apply(values: List<EraLogRecord>): List<EraDeviceLog> {
            return values.map { eraLogFromValue(it) }
        }
    }

    private class EraLogsFromRecords : Function<List<EraLogRecord>, List<EraDeviceLog>> {
        @Throws(Exception::class)
        override fun apply(records: List<EraLogRecord>): List<EraDeviceLog> {
            return records.map { eraLogFromValue(it) }
        }
    }

    private class EraLogsFromEntries : Function<List<EraLogRecord>, List<EraDeviceLog>> {
        @Throws(Exception::class)
        override fun apply(records: List<EraLogRecord>): List<EraDeviceLog> {
            return records.map { eraLogFromValue(it) }
        }
    }

    /**
     * saveLogs and insertLogs run the same insertAll here, so both do the same thing for this
     * store.
     */
    override fun saveLogs(logs: List<EraDeviceLog>): Completable {
        return Completable.fromAction {
            eraLogDao.insertAll(logs.map { eraLogToValue(it) })
        }
    }

    /**
     * Takes the device clock at the moment of the call.
     */
    override fun markUpdated() {
        lastUpdated = Date()
    }

    override fun fetchPendingLogs(serialNumber: String): Single<List<EraDeviceLog>> {
        return eraLogDao.getUnsentLogsForDevice(serialNumber)
            .map(EraLogsFromRecords())
    }

    override fun insertLogs(logs: List<EraDeviceLog>): Completable {
        return Completable.fromAction {
            eraLogDao.insertAll(logs.map { eraLogToValue(it) })
        }
    }

    override fun getLastUpdated(): Date? {
        return lastUpdated
    }

    /**
     * Delegates to the DAO's count of unadjusted logs, not to a count of every log for the device.
     */
    override fun countLogs(serialNumber: String): Single<Int> {
        return eraLogDao.countUnadjustedLogsForDevice(serialNumber)
    }

    /**
     * No error fallback is attached here, unlike InternalLogRepository, so any error the DAO's
     * Single emits reaches the subscriber unchanged.
     */
    override fun fetchMaxIndex(serialNumber: String): Single<Long> {
        return eraLogDao.getMaxEventIndexForDevice(serialNumber)
    }

    /**
     * Reads the DAO's unadjusted logs for the device and converts them like the other reads.
     */
    override fun fetchLogsByStatus(serialNumber: String): Single<List<EraDeviceLog>> {
        return eraLogDao.getUnadjustedLogsForDevice(serialNumber)
            .map(EraLogsFromEntries())
    }
}
