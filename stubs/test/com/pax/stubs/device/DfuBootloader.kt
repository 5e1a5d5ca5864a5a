package com.pax.stubs.device

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pax.peace.ble.validation.BleService
import com.pax.peace.util.BinaryReader
import java.io.File
import java.util.zip.ZipFile
import no.nordicsemi.android.dfu.DfuBaseService
import org.robolectric.Shadows.shadowOf

/**
 * A stand-in for a device of the older family in DFU mode (its bootloader), for Robolectric tests.
 * It advertises the DFU service under the device's name, and plays the part of the Nordic DFU
 * library's service for an update the app starts (DfuBaseService cannot reach a bootloader here):
 * it takes the started service intent for its address, checks that the image is a readable zip
 * package, and reports the way the library does, as local broadcasts: starting, progress in steps
 * of 25 %, completed, or an invalid-file error. It flashes nothing.
 */
class DfuBootloader(val name: String, val address: String) {
    val device get() = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)

    /** One scan result to every registered scan callback. Returns false if none is scanning. */
    fun advertise(): Boolean {
        val callbacks: Set<ScanCallback> = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).scanCallbacks
        val uuid = BleService.DfuService.serviceUuid
        val uuidBytes = BinaryReader.toBytes(uuid.leastSignificantBits, 8) + BinaryReader.toBytes(uuid.mostSignificantBits, 8)
        val record = byteArrayOf(2, 0x01, 0x06) + byteArrayOf(17, 0x07) + uuidBytes +
            byteArrayOf((name.length + 1).toByte(), 0x09) + name.toByteArray()
        val result = ScanResult(device, ScanRecord.parseFromBytes(record), -40, System.nanoTime())
        callbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        return callbacks.isNotEmpty()
    }

    /** Runs the update the app started for this device, if any. Returns the image it was sent, or null. */
    fun runUpdate(app: Application): File? {
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { it.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS) == address } ?: return null
        val image = File(intent.getStringExtra(DfuBaseService.EXTRA_FILE_PATH)!!)
        val broadcasts = LocalBroadcastManager.getInstance(app)
        fun send(action: String, data: Int, extras: Intent.() -> Unit = {}) = broadcasts.sendBroadcast(Intent(action)
            .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address).putExtra(DfuBaseService.EXTRA_DATA, data).apply(extras))
        send(DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.PROGRESS_STARTING)
        if (runCatching { ZipFile(image).use { it.size() } }.isFailure) {
            send(DfuBaseService.BROADCAST_ERROR, DfuBaseService.ERROR_FILE_INVALID) { putExtra(DfuBaseService.EXTRA_ERROR_TYPE, DfuBaseService.ERROR_TYPE_OTHER) }
            return image
        }
        for (percent in 25..100 step 25) send(DfuBaseService.BROADCAST_PROGRESS, percent) { putExtra(DfuBaseService.EXTRA_PART_CURRENT, 1).putExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 1) }
        send(DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.PROGRESS_COMPLETED)
        return image
    }
}
