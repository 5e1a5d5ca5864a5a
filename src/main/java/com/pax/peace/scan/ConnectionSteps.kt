/*
 * Decides what to do with one scanned advertisement. If its serial number equals the connected
 * device's, the advertisement is recorded and a Connect is added only when the device sets
 * requestConnectionForMoreData; that case returns at once, without a found notice. A device with a
 * different serial number is connected when the DeviceMatcher accepts it. Every path except the
 * early return ends with a found notice carrying rssi.
 */
package com.pax.peace.scan

import com.pax.peace.scan.ScanOutcome.Event
import com.pax.peace.DeviceMatcher
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.PAXDevice.PAX3Device
import com.pax.peace.devices.getSerialNumber
import com.pax.peace.scan.ScanOutcome.Event.Connect
import com.pax.peace.scan.ScanOutcome.Event.NotifyDelegatesDeviceFound
import com.pax.peace.scan.ScanOutcome.Event.SetLastAdvertisement

class ConnectionSteps(
        private val paxDevice: PAXDevice,
        private val connectedDevice: ConnectedPaxDevice?,
        private val connectionStrategy: DeviceMatcher,
        private val rssi: Int,
) : ScanOutcome {
    /**
     * Compares serial numbers only. With no connected device, the comparison is made against null.
     */
    private fun isSameModel(device: PAXDevice): Boolean {
        return device.getSerialNumber() == connectedDevice?.device?.getSerialNumber()
    }

    override val events: List<Event>
        get() {
            val events = mutableListOf<Event>()

            if (isSameModel(paxDevice)) {
                events.add(SetLastAdvertisement(paxDevice))
                if (hasAdvertisingFlag(paxDevice)) {
                    return events + Connect(paxDevice)
                }
            } else if (connectionStrategy.matches(paxDevice)) {
                events.add(Connect(paxDevice))
            }
            events.add(NotifyDelegatesDeviceFound(paxDevice, rssi))

            return events
        }

    private fun hasAdvertisingFlag(device: PAXDevice) =
            (device as? PAX3Device)?.advertisingInformation?.requestConnectionForMoreData ?: false
}
