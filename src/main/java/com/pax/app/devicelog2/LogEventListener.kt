/*
 * Callback interface that receives InternalLogEvent values one batch at a time.
 */
package com.pax.app.devicelog2

import com.pax.peace.models.events.InternalLogEvent

interface LogEventListener {
    fun onLogEvents(logEvents: List<InternalLogEvent>)
}
