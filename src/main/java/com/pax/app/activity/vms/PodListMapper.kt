/*
 * RxJava mapper that reduces a list of known-device records to its first element.
 */
package com.pax.app.activity.vms

import com.pax.app.data.database.entity.KnownDeviceData
import io.reactivex.rxjava3.functions.Function

internal object PodListMapper : Function<List<KnownDeviceData>, KnownDeviceData> {
    override fun apply(t: List<KnownDeviceData>): KnownDeviceData {
        // first() throws NoSuchElementException on an empty list, and inside an RxJava map that
        // becomes an error on the stream.
        return t.first()
    }
}
