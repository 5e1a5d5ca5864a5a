package com.pax.peace.scan

import com.pax.peace.ble.validation.DeviceIdentityResult
import com.pax.peace.scan.ScanOutcome.Event
import com.pax.peace.scan.ScanOutcome.Event.NotifyDelegatesScanFailure

/**
 * If the scan fails the only thing we should do is notify our delegates that it failed.
 */
class ScanFailedOutcome(private val scanError: DeviceIdentityResult) : ScanOutcome {
    /**
     * Always returns exactly one event, with the error passed through unchanged.
     */
    override val events: List<Event> get() {
        return listOf(NotifyDelegatesScanFailure(scanError))
    }
}
