/*
 * Decodes bytes for a given LogEventCode by delegating to LogEvent.parse.
 */
package com.pax.peace.models.events

class EventDecoder {

    fun decode(bytes: ByteArray, eventType : LogEventCode) : LogEvent {
        return LogEvent.parse(bytes, eventType)
    }
}
