package com.pax.peace.firmware.upgrade

import android.bluetooth.BluetoothDevice
import android.content.Context
import io.runtime.mcumgr.ble.McuMgrBleTransport
import io.runtime.mcumgr.dfu.FirmwareUpgradeCallback
import io.runtime.mcumgr.dfu.FirmwareUpgradeManager
import io.runtime.mcumgr.exception.McuMgrException
import java.io.File
import java.io.IOException

class BleFirmwareUploader(private val context: Context, private val callback: FirmwareUpgradeCallback?) {

    /**
     * Opens BLE connection to specified device and notifies callback of firmware upgrade progress
     *
     * @param bluetoothDevice The target device to upgrade
     * @param firmwareImage The build image used to upgrade the device
     */
    @Throws(McuMgrException::class, IOException::class)
    fun upload(bluetoothDevice: BluetoothDevice, firmwareImage: File) {
        val transport = McuMgrBleTransport(context, bluetoothDevice)
        // A null callback goes straight to the manager, which then has no listener.
        val fmgr = FirmwareUpgradeManager(transport, callback)

        // TEST_ONLY uploads the image and marks it for test, skipping the confirm step.
        fmgr.setMode(FirmwareUpgradeManager.Mode.TEST_ONLY)

        val fileStream = firmwareImage.inputStream()
        try {
            // The whole image is held in memory before the upgrade starts.
            val data = fileStream.readBytes()
            fmgr.start(data)
        } finally {
            fileStream.close()
        }
    }
}
