/*
 * Declares a generic per-device log store keyed by serial number, where reads return a Single,
 * writes return a Completable, and a last-updated time is set by markUpdated and read back by
 * getLastUpdated.
 */
package com.pax.app.devicelog

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.util.Date

interface DeviceLogStore<EventType> {
    fun fetchDeviceLogs(serialNumber: String): Single<List<EventType>>

    fun saveLogs(logs: List<EventType>): Completable

    fun markUpdated()

    fun fetchPendingLogs(serialNumber: String): Single<List<EventType>>

    fun insertLogs(logs: List<EventType>): Completable

    fun getLastUpdated(): Date?

    fun countLogs(serialNumber: String): Single<Int>

    fun fetchMaxIndex(serialNumber: String): Single<Long>

    fun fetchLogsByStatus(serialNumber: String): Single<List<EventType>>
}
