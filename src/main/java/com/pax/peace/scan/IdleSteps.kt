/*
 * Always emits exactly one event, Stop, and nothing else.
 */
package com.pax.peace.scan

import com.pax.peace.scan.ScanOutcome.Event
import com.pax.peace.scan.ScanOutcome.Event.Stop

class IdleSteps : ScanOutcome {
    override val events: List<Event>
        get() = listOf(Stop)
}
