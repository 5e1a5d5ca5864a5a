/*
 * Describes the result of one scan step as a list of events that a caller reads through the events
 * property and then acts on. The shown outcomes build this list on each read: a failed scan yields
 * a single scan-failure notification, while a scan result yields a DFU notice, a failure, or the
 * events produced by the connection steps. The nested Event type covers scanner control, queued
 * GATT work, stored-device updates and delegate notifications.
 */
package com.pax.peace.scan

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import com.pax.peace.ble.command.Command
import com.pax.peace.ble.operation.GattOperation
import com.pax.peace.ble.validation.DeviceIdentityResult
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.PAXDevice

interface ScanOutcome {

    /**
     * In the shown implementations this is a getter, so every access builds a fresh list.
     */
    val events: List<Event>

    sealed class Event() {
        object Idle : Event()

        object Reset : Event()

        data class Connect(val paxDevice: PAXDevice) : Event()

        object Pause : Event()

        object Stop : Event()

        data class ResumeRemainingOperations(
            val gatt: BluetoothGatt
        ) : Event()

        data class EnqueueOperation(
            val gatt: BluetoothGatt,
            val operation: GattOperation
        ) : Event()

        // Not a data class, so two instances compare by identity, and paxDevice is private and not
        // readable by whoever handles the event.
        class GattConnected(
            val gatt: BluetoothGatt,
            private val paxDevice: PAXDevice
        ) : Event()

        data class EnqueueCommand(
            val gatt: BluetoothGatt,
            val command: Command,
            val device: PAXDevice
        ) : Event()

        // The argument is nullable, so this event can also clear the stored connected device.
        data class SetCurrentlyConnectedDevice(val connectedPAXDevice: ConnectedPaxDevice?) :
            Event()

        data class SetLastAdvertisement(val paxDevice: PAXDevice) : Event()

        data class SetLastConnectedDevice(val paxDevice: PAXDevice?) : Event()

        data class NotifyDelegatesDeviceFound(val paxDevice: PAXDevice, val rssi: Int) : Event()

        data class NotifyDelegatesDeviceConnected(val connectedPAXDevice: ConnectedPaxDevice) :
            Event()

        data class NotifyDelegatesDeviceDisconnected(val paxDevice: PAXDevice) : Event()

        data class NotifyDelegatesDeviceInDFUFound(val bluetoothDevice: BluetoothDevice) : Event()

        data class NotifyDelegatesScanFailure(val scanError: DeviceIdentityResult) : Event()

        data class NotifyDelegatesKeyExchangeInitiated(val isNewKey: Boolean) : Event()

        data class NotifyDelegatesRssiValue(val rssi: Int) : Event()

        data class NotifyDelegatesDeviceUpdated(val paxDevice: PAXDevice) : Event()

        data class AdvertisementReceived(val paxDevice: PAXDevice) : Event()

        data class RssiValue(val rssi: Int) : Event()

        object StartScanning : Event()

        object StopScanning : Event()

        object ConnectNext : Event()

        object Disconnect : Event()
    }
}
