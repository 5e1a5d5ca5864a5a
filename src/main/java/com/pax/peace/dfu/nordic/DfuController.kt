package com.pax.peace.dfu.nordic

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.pax.peace.ble.SynchronizedLazyWithArg
import java.io.File
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * Allows to start DFU operation simple and safe way (no start could be missed accidentally)
 *
 * To use it, pass [device] and [firmwareImage]. Set [start] to run the operation.
 */
class DfuController(
    private val context: Context
) {

    companion object : SynchronizedLazyWithArg<DfuController, Context>(::DfuController)

    var device: BluetoothDevice? by observableProperty(null)

    var firmwareImage: File? by observableProperty(null)

    var start: Boolean by observableProperty(false)

    // the operation runs as soon as device, firmware image and start are all set, whatever the order,
    // and the fields are reset afterwards
    private fun <T> observableProperty(initialValue: T): ReadWriteProperty<Any?, T> =
        Delegates.observable(initialValue) { _, _, _ ->
            if (firmwareImage == null || device == null || !start) return@observable
            // The !! rely on the check above that device and image were both non-null.
            DfuStarter(context).startDfu(device!!, firmwareImage!!)
            // Clearing all three means the next run needs device, image and start set again.
            device = null
            firmwareImage = null
            start = false
        }
}
