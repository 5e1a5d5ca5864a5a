/*
 * Emits disconnect events for a PAX3 device whose advertisement reports inLowSoc: idle, clear the
 * current device, then notify delegates. Any other device, or a PAX3 device without that flag,
 * yields an empty list.
 */
package com.pax.peace.scan

import com.pax.peace.scan.ScanOutcome.Event
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.PAXDevice.PAX3Device
import com.pax.peace.scan.ScanOutcome.Event.Idle
import com.pax.peace.scan.ScanOutcome.Event.NotifyDelegatesDeviceDisconnected
import com.pax.peace.scan.ScanOutcome.Event.SetCurrentlyConnectedDevice

class AdvertisingSteps(private val paxDevice: PAXDevice) : ScanOutcome {
    override val events: List<Event>
        get() {
            val events = mutableListOf<Event>()
            if (paxDevice is PAX3Device && paxDevice.advertisingInformation.inLowSoc) {
                events.add(Idle)
                events.add(SetCurrentlyConnectedDevice(null))
                events.add(NotifyDelegatesDeviceDisconnected(paxDevice))
            }
            return events
        }
}
