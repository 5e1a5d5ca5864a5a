package com.pax.peace.dfu.nordic

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.net.Uri
import android.os.Build
import no.nordicsemi.android.dfu.DfuServiceInitiator
import java.io.File

/**
 * Default dfu starter for nordic library
 *
 * Connects [device] to [firmwareImage] with no ability to configure it
 */
class DfuStarter(private val context: Context) {
    fun startDfu(device: BluetoothDevice, firmwareImage: File) {
        // The target confirms receipt after every 9 packets, and DFU is forced.
        DfuServiceInitiator(device.address)
            .setDeviceName(device.name)
            .setPacketsReceiptNotificationsEnabled(true)
            .setPacketsReceiptNotificationsValue(9)
            .setForceDfu(true)
            .setZip(Uri.fromFile(firmwareImage), firmwareImage.path)
            .start(context, NordicDFUService::class.java)

        //noinspection NewApi
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O (API 26); older versions skip this
            // step.
            DfuServiceInitiator.createDfuNotificationChannel(context)
        }
    }
}
