/*
 * Produces the events that follow GATT service discovery. Queued operations are resumed first. The
 * connection may then be recorded and announced. Last, a notification subscription is enqueued for
 * every CharacteristicId whose service the GATT exposes.
 */
package com.pax.peace.scan

import com.pax.peace.scan.ScanOutcome.Event
import android.bluetooth.BluetoothGatt
import com.pax.peace.ble.operation.SetNotificationOperation
import com.pax.peace.ble.validation.BleService
import com.pax.peace.ble.validation.CharacteristicId
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.getSerialNumber
import com.pax.peace.devices.hasPersistentConnection
import com.pax.peace.scan.ScanOutcome.Event.EnqueueOperation
import com.pax.peace.scan.ScanOutcome.Event.NotifyDelegatesDeviceConnected
import com.pax.peace.scan.ScanOutcome.Event.Pause
import com.pax.peace.scan.ScanOutcome.Event.ResumeRemainingOperations
import com.pax.peace.scan.ScanOutcome.Event.SetLastConnectedDevice

class GattServiceSteps(
        private val gatt: BluetoothGatt,
        private val connectedDevice: ConnectedPaxDevice,
        private val otherDevice: ConnectedPaxDevice?,
) : ScanOutcome {
    /**
     * When otherDevice is null, the device is compared against a null serial number.
     */
    private fun isModelDifferent(device: PAXDevice): Boolean {
        return device.getSerialNumber() != otherDevice?.device?.getSerialNumber()
    }

    override val events: List<Event>
        get() {
            val events: MutableList<Event> = mutableListOf(ResumeRemainingOperations(gatt))

            if (isModelDifferent(this.connectedDevice.device)) {
                // Pause is added only when the connection is not persistent. It lands between the
                // resume event and the announcement.
                if (connectedDevice.hasPersistentConnection() == false) {
                    events.add(Pause)
                }

                events.add(SetLastConnectedDevice(this.connectedDevice.device))
                events.add(NotifyDelegatesDeviceConnected(this.connectedDevice))
            } else {
                // A device whose serial number matches otherDevice is announced only when it is a
                // ready InternalDeviceConnection.
                if (connectedDevice is InternalDeviceConnection && connectedDevice.isReady()) {
                    events.add(SetLastConnectedDevice(this.connectedDevice.device))
                    events.add(NotifyDelegatesDeviceConnected(this.connectedDevice))
                }
            }

            val remainingServices = gatt.services.map {
                BleService.findByUuid(it.uuid)
            }

            // Every CharacteristicId is tried in enum order, unlike the single characteristic in
            // BluetoothKeySteps. If the GATT exposes none of their services, no EnqueueOperation
            // is added.
            CharacteristicId.values().filter {
                remainingServices.contains(it.serviceType)
            }.map {
                SetNotificationOperation(it.serviceType.serviceUuid, it.dataReadyCharacteristicUUID)
            }.map {
                EnqueueOperation(gatt, it)
            }.also {
                events.addAll(it)
            }

            return events
        }
}
