/*
 * Turns each command passed to the listener into scan events, run on the supplied scheduler. The
 * command is always queued first. A Connect event follows only when the device reports
 * disconnected, and an Acknowledge pairing command also emits a GATT-connected event.
 */
package com.pax.peace.ble.command

import android.bluetooth.BluetoothGatt
import android.content.Context
import com.pax.peace.ble.validation.ConnectionState
import com.pax.peace.devices.PAXDevice
import com.pax.peace.utils.getConnectionState
import com.pax.peace.scan.ScanOutcome
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler

/**
 * Sends commands to a device and requests a connection when the device is disconnected.
 */

class CommandExecutor(
        val context: Context,
        val paxDevice: PAXDevice,
        val gatt : BluetoothGatt,
        private val scheduler: Scheduler,
        val perform: (ScanOutcome.Event) -> Unit
) : CommandListener {

    override fun onCommand(command: Command) {
        Completable.fromAction {
            perform.invoke(ScanOutcome.Event.EnqueueCommand(gatt, command, paxDevice))
            // Queuing comes before the connect check, so the command is already enqueued when
            // Connect is emitted.
            if (getConnectionState(paxDevice, context) == ConnectionState.STATE_DISCONNECTED) {
                perform.invoke(ScanOutcome.Event.Connect(paxDevice))
            }

            if (command is Command.PairingCommand.Acknowledge) {
                perform.invoke(ScanOutcome.Event.GattConnected(gatt, paxDevice))
            }
        }.subscribeOn(scheduler)
                .subscribe()
    }
}
