/*
 * Stop is always the last event. It is preceded by idle, clearing the current device and a
 * disconnect notice for paxDevice, unless a connected device reports a persistent connection.
 */
package com.pax.peace.scan

import com.pax.peace.scan.ScanOutcome.Event
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.hasPersistentConnection
import com.pax.peace.scan.ScanOutcome.Event.Idle
import com.pax.peace.scan.ScanOutcome.Event.NotifyDelegatesDeviceDisconnected
import com.pax.peace.scan.ScanOutcome.Event.SetCurrentlyConnectedDevice
import com.pax.peace.scan.ScanOutcome.Event.Stop

class PaxDeviceSteps(
        private val paxDevice: PAXDevice,
        private val connectedDevice: ConnectedPaxDevice?,
) : ScanOutcome {
    override val events: List<Event>
        get() {
            val events = mutableListOf<Event>()

            // A null connected device counts as not persistent, so hasPersistentConnection is
            // called only when a connected device exists.
            if (connectedDevice == null || !connectedDevice.hasPersistentConnection()) {
                events.add(Idle)
                events.add(SetCurrentlyConnectedDevice(null))
                events.add(NotifyDelegatesDeviceDisconnected(paxDevice))
            }
            events.add(Stop)

            return events
        }
}
