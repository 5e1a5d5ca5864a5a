package com.pax.peace.scan

import com.pax.peace.scan.ScanOutcome.Event
import com.pax.peace.devices.ConnectedPaxDevice

/**
 * Emits nothing when no device is connected. Otherwise it emits the fallback events, whose one
 * disconnect notice is for that device.
 */
class ConnectedDeviceSteps(private val connectedDevice: ConnectedPaxDevice?) : ScanOutcome {
    override val events: List<Event>
        get() {
            if (connectedDevice != null) {
                val events = mutableListOf<Event>()
                events.addAll(FallbackSteps(connectedDevice.device).events)
                return events
            }
            return emptyList()
        }


}
