/*
 * Holds one log entry as shown on screen: an identifier, event type, display time, optional
 * adjusted time, formatted data and an optional decoded description.
 */
package com.pax.app.secret.logs

import java.util.Date

data class SecretLogItem(
        val identifier: String,
        val eventType: String,
        val eventTime: Date,
        val adjustedEventTime: Date?,
        val data: String,
        val description: String?
) {
    override fun toString(): String {
        return "SecretLogItemViewModel(identifier=$identifier, eventType=$eventType, eventTime=$eventTime, adjustedEventTime=$adjustedEventTime, data=$data, description=$description)"
    }
}
