/*
 * Supplies the known-device list by reading every KnownDeviceData row through the
 * KnownDeviceDatabase DAO and converting each row to a KnownDevice.
 */
package com.pax.app.devicelog

import android.app.Application
import com.pax.app.data.database.KnownDeviceDatabase
import com.pax.app.data.database.Converters.Companion.recordToKnownDevice as knownDeviceFromValue
import com.pax.app.data.database.dao.KnownDeviceDao
import com.pax.app.data.database.entity.KnownDeviceData
import com.pax.app.data.model.KnownDevice
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function

class KnownDeviceRepository(
    application: Application,
    compositeDisposable: CompositeDisposable,
    private val knownDeviceDao: KnownDeviceDao = KnownDeviceDatabase.getInstance(application).knownDeviceDao
) : KnownDeviceStore {

    /**
     * getAll returns a stream that can emit more than once. first(emptyList()) takes the first
     * emitted list, or an empty list if the stream completes without emitting, and turns the
     * result into a Single.
     */
    override fun fetchKnownDevices(): Single<List<KnownDevice>> {
        return knownDeviceDao.getAll().map(KnownDevicesFromValues())
            .first(emptyList())
    }

    private class KnownDevicesFromValues : Function<List<KnownDeviceData>, List<KnownDevice>> {
        @Throws(Exception::class)
        override fun apply(values: List<KnownDeviceData>): List<KnownDevice> {
            return values.map { knownDeviceFromValue(it) }
        }
    }
}
