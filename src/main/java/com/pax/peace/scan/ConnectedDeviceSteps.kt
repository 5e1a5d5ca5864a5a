package com.pax.peace.scan

import com.pax.peace.scan.ScanOutcome.Event
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.scan.ScanOutcome.Event.NotifyDelegatesDeviceDisconnected

/**
 * Emits nothing when no device is connected. Otherwise it emits the fallback events, then another
 * disconnect notice for the same device.
 */
class ConnectedDeviceSteps(private val connectedDevice: ConnectedPaxDevice?) : ScanOutcome {
    override val events: List<Event>
        get() {
            if (connectedDevice != null) {
                val events = mutableListOf<Event>()
                events.addAll(FallbackSteps(connectedDevice.device).events)
                events.add(NotifyDelegatesDeviceDisconnected(this.connectedDevice.device))
                return events
            }
            return emptyList()
        }


}
