/*
 * Builds the events for a device that has just connected over GATT, and always starts by setting
 * it as the current device. A ready InternalDeviceConnection gets a notification subscription for
 * the internal service, if the GATT exposes it, and then either keeps or replaces its stored key.
 * Any other connection resumes queued operations and appends GattServiceSteps' events. The getter
 * calls the repository and the device, so every read of events repeats those side effects.
 */
package com.pax.peace.scan

import com.pax.peace.scan.ScanOutcome.Event
import android.bluetooth.BluetoothGatt
import android.util.Log
import com.pax.peace.ble.operation.SetNotificationOperation
import com.pax.peace.ble.validation.BleService
import com.pax.peace.ble.validation.CharacteristicId
import com.pax.peace.ble.validation.AdvertisingInformation.Pax3AdvertisingInformation
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.serialNumber
import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.encryption.EncryptionContextRepository
import com.pax.peace.scan.ScanOutcome.Event.EnqueueOperation
import com.pax.peace.scan.ScanOutcome.Event.NotifyDelegatesKeyExchangeInitiated
import com.pax.peace.scan.ScanOutcome.Event.ResumeRemainingOperations
import com.pax.peace.scan.ScanOutcome.Event.SetCurrentlyConnectedDevice

class BluetoothKeySteps(
        private val gatt: BluetoothGatt,
        private val connectedDevice: ConnectedPaxDevice,
        private val otherDevice: ConnectedPaxDevice?,
        private val encryptionService: EncryptionContextRepository,
) : ScanOutcome {
    override val events: List<Event>
        get() {
            val events = mutableListOf<Event>()
            events.add(SetCurrentlyConnectedDevice(connectedDevice))

            if (connectedDevice is InternalDeviceConnection && connectedDevice.isReady()) {
                // Discovered services are turned into BleService values so they can be compared
                // with each characteristic's serviceType.
                val remainingServices = gatt.services.map {
                    BleService.findByUuid(it.uuid)
                }

                // Only one characteristic is considered here. If its service was not discovered,
                // the filter drops it and nothing is enqueued.
                listOf(CharacteristicId.INTERNAL_SERVICE_NOTIFICATION).filter {
                    remainingServices.contains(it.serviceType)
                }.map {
                    SetNotificationOperation(it.serviceType.serviceUuid, it.dataReadyCharacteristicUUID)
                }.map {
                    EnqueueOperation(gatt, it)
                }.also {
                    events.addAll(it)
                }

                val encryptionContext = encryptionService.findBySerialNumber(connectedDevice.device.serialNumber)
                // The old key is kept only when a stored context has a peripheralId and the
                // advertisement is Pax3 with inLowSoc true. A missing context, a null
                // peripheralId, a non-Pax3 advertisement or inLowSoc false all take the new-key
                // branch.
                if (encryptionContext?.peripheralId != null && (connectedDevice.device.advertisingInformation as? Pax3AdvertisingInformation)?.inLowSoc == true) {
                    Log.i(this::class.java.simpleName, "Using an old key \uD83D\uDDDD")
                    connectedDevice.requestReset()
                    events.add(NotifyDelegatesKeyExchangeInitiated(false))
                } else {
                    Log.i(this::class.java.simpleName, "Starting a NEW key \uD83D\uDD11")
                    // The previous context for this serial number is removed before the new one is
                    // created. The true flag tells delegates that a fresh exchange began.
                    encryptionService.delete(connectedDevice.device.serialNumber)
                    encryptionService.createContext(connectedDevice.device.serialNumber)
                    connectedDevice.requestStatus()
                    events.add(NotifyDelegatesKeyExchangeInitiated(true))
                }
            } else {
                // GattServiceSteps also opens its list with ResumeRemainingOperations, so this
                // branch emits that event twice in a row.
                events.add(ResumeRemainingOperations(gatt))
                events.addAll(GattServiceSteps(gatt, connectedDevice, otherDevice).events)
            }

            return events
        }
}
