/*
 * Abstracts reading the known-device list as one Single.
 */
package com.pax.app.devicelog

import com.pax.app.data.model.KnownDevice
import io.reactivex.rxjava3.core.Single

interface KnownDeviceStore {
    fun fetchKnownDevices(): Single<List<KnownDevice>>
}
