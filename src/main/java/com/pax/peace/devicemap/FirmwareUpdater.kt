/*
 * Starts a firmware upgrade by sending each device kind to one of two upload paths. ERA, PAX3 and
 * PAX35 hardware, and Pax3DeviceImpl or DeviceSession connections, go through the shared Nordic
 * DfuController. For this path the target device and image are set first, and start is set last.
 * INTERNAL hardware and InternalDeviceConnection use a new BleFirmwareUploader for each call. That
 * path reports progress through the optional UpgradeCallback, and the Nordic path does not use it.
 * upgradeDevice switches a connected device into DFU mode itself, while upgradeModel expects it to
 * be there already.
 */
package com.pax.peace.devicemap

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.DeviceSession
import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.devices.Pax3DeviceImpl
import com.pax.peace.devices.getBluetoothDevice
import com.pax.peace.dfu.nordic.DfuController
import com.pax.peace.firmware.upgrade.BleFirmwareUploader
import com.pax.peace.firmware.upgrade.UpgradeCallback
import com.pax.peace.firmware.upgrade.UpgradeCallbackAdapter
import com.pax.peace.models.Model
import com.pax.peace.util.exhaustive
import io.runtime.mcumgr.exception.McuMgrException
import java.io.File
import java.io.IOException

class FirmwareUpdater(private val appContext: Context) {

    /**
     * Fetched once, on first use, and then shared by every call on this instance.
     */
    private val nordicManager: DfuController by lazy {
        DfuController.get(appContext)
    }

    /**
     * Only sets the target device and does not start anything.
     */
    fun upgradeOverBluetooth(bluetoothDevice: BluetoothDevice) {
        nordicManager.device = bluetoothDevice
    }

    @Throws(McuMgrException::class, IOException::class)
    fun upgradeDevice(connectedPaxDevice: ConnectedPaxDevice, file: File, callback: UpgradeCallback?) {
        // A ConnectedPaxDevice of any other type matches no branch, so nothing happens.
        when (connectedPaxDevice) {
            is Pax3DeviceImpl, is DeviceSession -> {
                // Switches the device to DFU mode before the image and start flag are set.
                connectedPaxDevice.enterDfuMode()
                nordicManager.firmwareImage = file
                nordicManager.start = true
            }
            is InternalDeviceConnection -> {
                val nextDevice = connectedPaxDevice.device
                val bluetoothDevice = nextDevice.getBluetoothDevice()
                // A null callback stays null, so the uploader gets no listener.
                val upgradeCallback = if (callback != null) UpgradeCallbackAdapter(callback) else null
                val fileUploader = BleFirmwareUploader(appContext, upgradeCallback)
                fileUploader.upload(bluetoothDevice, file)
            }
        }
    }

    /**
     * Unlike upgradeDevice, this never calls enterDfuMode: the device is already in DFU mode.
     */
    @Throws(McuMgrException::class, IOException::class)
    fun upgradeModel(model: Model, bluetoothDevice: BluetoothDevice, file: File, callback: UpgradeCallback?) {
        // Reading .exhaustive makes this when an expression, so the compiler requires a branch for
        // every Model.
        when(model) {
            Model.ERA,
            Model.PAX3,
            Model.PAX35 -> {
                // Unlike upgradeDevice, this sets the target device here, because there is no
                // connection object to take it from.
                nordicManager.device = bluetoothDevice
                nordicManager.firmwareImage = file
                nordicManager.start = true
            }
            Model.INTERNAL -> {
                val upgradeCallback = if (callback != null) UpgradeCallbackAdapter(callback) else null
                val fileUploader = BleFirmwareUploader(appContext, upgradeCallback)
                fileUploader.upload(bluetoothDevice, file)
            }
        }.exhaustive
    }

}
