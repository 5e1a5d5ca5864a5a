/*
 * Emits the same three events in a fixed order every time: idle, clear the current device, then
 * notify delegates that paxDevice disconnected.
 */
package com.pax.peace.scan

import com.pax.peace.scan.ScanOutcome.Event
import com.pax.peace.devices.PAXDevice
import com.pax.peace.scan.ScanOutcome.Event.Idle
import com.pax.peace.scan.ScanOutcome.Event.NotifyDelegatesDeviceDisconnected
import com.pax.peace.scan.ScanOutcome.Event.SetCurrentlyConnectedDevice

class FallbackSteps(private val paxDevice: PAXDevice) : ScanOutcome {
    override val events: List<Event>
        get() {
            val events = mutableListOf<Event>()
            events.add(Idle)
            events.add(SetCurrentlyConnectedDevice(null))
            events.add(NotifyDelegatesDeviceDisconnected(paxDevice))
            return events
        }
}
