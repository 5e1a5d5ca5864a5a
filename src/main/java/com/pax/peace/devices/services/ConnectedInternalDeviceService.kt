/*
 * Pairs the device's BLE attribute set, a command executor and a GATT handle with the request and
 * send calls an implementation provides, alongside FeedbackDevice.
 */
package com.pax.peace.devices.services

import com.pax.peace.ble.GattHandle
import com.pax.peace.ble.command.CommandListener
import com.pax.peace.devices.callbacks.FeedbackDevice
import com.pax.peace.models.BleAttribute
import com.pax.peace.models.Intensity

/**
 * Commands of an internal device, sent through [commandExecutor].
 */
interface ConnectedInternalDeviceService : FeedbackDevice {
    val attributeSet: MutableSet<BleAttribute>
    val commandExecutor: CommandListener
    val bluetoothGattWrapper: GattHandle

    fun requestStatus()
    fun requestReset()
    fun requestPodData()
    fun requestBleRssi()
    fun requestLog(number: Int)
    fun sendStartSession(dose: Intensity.IntensityLevel)
    fun sendHaptics(Haptics: Int)
    fun sendStopSession(dose: Intensity.IntensityLevel)
    /**
     * duration is nullable, so a feedback command can go without one.
     */
    fun sendFindMyPax(mode: FeedbackDevice.FeedbackCommand, duration: Int?)
}
