/*
 * Receives the Android GATT callbacks for one peripheral and turns them into queued work for a
 * GattOperationManager and into calls on listeners. A characteristic notification is mapped by its
 * parent service to a read operation, which is enqueued. Reads, writes and data-ready descriptor
 * writes tell the manager that the current operation is finished, so the queue can move on. A
 * successful connect only starts service discovery, and the listener hears CONNECTED once
 * discovery reports back. A disconnect or any error status closes the gatt and reports
 * DISCONNECTED, and RSSI readings are passed to a callback.
 */
package com.pax.peace.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.util.Log
import com.pax.peace.ble.operation.EncryptedLogReadOperation
import com.pax.peace.ble.operation.EncryptedPacketReadOperation
import com.pax.peace.ble.operation.GattOperation
import com.pax.peace.ble.operation.LogServiceReadOperation
import com.pax.peace.ble.operation.PaxServiceReadOperation
import com.pax.peace.ble.validation.BleService
import com.pax.peace.ble.validation.CharacteristicId
import com.pax.peace.ble.validation.ConnectionState
import com.pax.peace.devices.PacketHeader

/**
 * key is a provider that is invoked each time an encrypted operation is built, so a key changed
 * after construction is used by later notifications. valueListener may be null and is passed
 * unchanged to the log operations.
 */
class PaxGattCallback(
        private val gattOperationManager: GattOperationManager,
        private val deviceConnectionStateListener: GattStateListener,
        private val peripheralSerialNumber: ByteArray,
        private val attributeReadListener: AttributeReadListener,
        private val valueListener: GattValueListener?,
        private val packetHeaderReadListener: (PacketHeader) -> Unit,
        private val key: () -> ByteArray,
        private val rssiUpdate: (Int) -> Unit
) : BluetoothGattCallback() {

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        var operation: GattOperation? = null
        // The UUID of the characteristic's service, not of the characteristic, picks the handler.
        // DFU, device-info, PaxServiceFour and unknown services leave operation null, so nothing
        // is queued for them.
        val bleService: BleService = BleService.findByUuid(characteristic.service.uuid)

        val logMessage = "${TAG} onCharacteristicChanged  [${
            Thread.currentThread().name
        }][${gattOperationManager.queueSize} operations in queue]: ${characteristic.service.uuid} :: $bleService"
        when (bleService) {
            BleService.DfuService, BleService.DeviceInfoService -> {
            }
            BleService.PaxServiceOne -> operation = PaxServiceReadOperation(peripheralSerialNumber, attributeReadListener)
            BleService.PaxServiceTwo -> operation = LogServiceReadOperation(valueListener)
            BleService.PaxServiceThree -> operation = EncryptedLogReadOperation(valueListener, characteristic, key.invoke(), packetHeaderReadListener)
            BleService.PaxServiceFour -> {
            }
            BleService.PaxServiceFive -> operation = EncryptedPacketReadOperation(key.invoke(), attributeReadListener, packetHeaderReadListener, characteristic)
            is BleService.UnknownService -> {
            }
        }
        if (operation != null) {
            gattOperationManager.enqueue(gatt, operation)
        }
        // Encrypted packet and log operations are enqueued and then completed in the same
        // callback. A PaxServiceOne or PaxServiceTwo operation is instead left for a later
        // operationComplete call from a read, write or descriptor callback.
        if (operation is EncryptedPacketReadOperation) {
            gattOperationManager.operationComplete(gatt)
        }

        if (operation is EncryptedLogReadOperation) {
            gattOperationManager.operationComplete(gatt)
        }
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        val logMessage = "${TAG} onCharacteristicRead [${Thread.currentThread().name}][${gattOperationManager.queueSize} operations in queue]"
        // The read value goes to the manager first and the operation is completed after it. status
        // is not checked, so a failed read also advances the queue.
        gattOperationManager.onCharacteristicChanged(characteristic)
        gattOperationManager.operationComplete(gatt)
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        val logMessage = "${TAG} onCharacteristicWrite [${Thread.currentThread().name}][${gattOperationManager.queueSize} operations in queue]"
        // Every write ends the current queued operation, whether it succeeded or failed.
        gattOperationManager.operationComplete(gatt)
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        val state = ConnectionState.fromValue(newState)
        val logMessage = "onConnectionStateChange [${Thread.currentThread().name}][${gattOperationManager.queueSize} operations in queue] : $state"
        // Only a GATT_SUCCESS status follows the connect and disconnect paths; any other status is
        // handled as a lost link, whatever newState says.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (state == ConnectionState.STATE_CONNECTED) {
                // On connect only discovery is started; listeners are told of the connection from
                // onServicesDiscovered.
                if (!gatt.discoverServices()) {
                    Log.e(TAG, "Error when attempting to discover services")
                }
            } else if (state == ConnectionState.STATE_DISCONNECTED) {
                // The gatt is closed before the listener is told, the same order as in the error
                // branch below.
                gatt.close()
                deviceConnectionStateListener.onConnectionStateChange(gatt, ConnectionState.STATE_DISCONNECTED)
            }
        } else {
            // 19: the remote device terminated the connection
            if ((status == 19)) {
                Log.w(TAG, "onConnectionStateChange [${Thread.currentThread().name}] : $status [GATT error $status]")
            } else {
                Log.e(TAG, "onConnectionStateChange error [${Thread.currentThread().name}] : $status [GATT error $status]")
            }
            // Both error kinds end the same way as a clean disconnect: close, then report
            // DISCONNECTED.
            gatt.close()
            deviceConnectionStateListener.onConnectionStateChange(gatt, ConnectionState.STATE_DISCONNECTED)
        }
    }

    override fun onDescriptorRead(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
        super.onDescriptorRead(gatt, descriptor, status)
        val logMessage = "${TAG} onDescriptorRead [${Thread.currentThread().name}][${gattOperationManager.queueSize} operations in queue] : do nothing"
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        val logMessage = "${TAG} onDescriptorWrite [${Thread.currentThread().name}][${gattOperationManager.queueSize} operations in queue]"
        // Only a descriptor write on a characteristic whose UUID is a data-ready UUID in
        // CharacteristicId completes the current operation. Any other descriptor write leaves the
        // queue waiting.
        if (DataReadyNotification(descriptor)) {
            gattOperationManager.operationComplete(gatt)
        }
    }

    override fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {
        super.onReadRemoteRssi(gatt, rssi, status)
        val logMessage = "${TAG} onReadRemoteRssi [${Thread.currentThread().name}][${gattOperationManager.queueSize} operations in queue] : rssi update [$rssi] with status [$status]"
        // The reading is forwarded even when status reports a failure.
        rssiUpdate.invoke(rssi)
    }

    override fun onReliableWriteCompleted(gatt: BluetoothGatt?, status: Int) {
        super.onReliableWriteCompleted(gatt, status)
        val logMessage = "${TAG} onReliableWriteCompleted [${Thread.currentThread().name}][${gattOperationManager.queueSize} operations in queue] : do nothing"
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        val logMessage = "${TAG} onServicesDiscovered  [${Thread.currentThread().name}][${gattOperationManager.queueSize} operations in queue]"
        // status is not checked, so listeners get CONNECTED even if discovery failed.
        deviceConnectionStateListener.onConnectionStateChange(gatt, ConnectionState.STATE_CONNECTED)
    }

    companion object {
        private val TAG = PaxGattCallback::class.java.simpleName
    }

    /**
     * A stateless function object. It returns true when the descriptor's characteristic UUID
     * equals dataReadyCharacteristicUUID of any CharacteristicId value, and false when none match.
     */
    private object DataReadyNotification : (BluetoothGattDescriptor) -> Boolean {
        override operator fun invoke(descriptor: BluetoothGattDescriptor): Boolean {
            return CharacteristicId.values().any { it.dataReadyCharacteristicUUID == descriptor.characteristic.uuid }
        }
    }
}
