/*
 * Holds one device log event with raw and adjusted times, an integer payload and an upload flag.
 */
package com.pax.app.data.database.entity

import com.pax.peace.models.Model
import com.pax.peace.models.events.LogEventType

/**
 * Java callers see the sentToServer getter as isSentToServer().
 */
data class EraLogRecord(
    val id: Int,
    val serialNumber: String,
    val model: Model,
    val eraLogType: LogEventType,
    val eventTime: Long,
    val eventIndex: Long,
    val adjustedEventTime: Long,
    val data: Int,
    @get:JvmName("isSentToServer") val sentToServer: Boolean
)
