package com.pax.peace.devices.callbacks

import com.pax.peace.ble.AttributeReadListener
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Formed basic time sender interface.
 */
interface TimeSender : AttributeReadListener {

    /**
     * Sends current unix timestamp in seconds.
     */
    fun sendTime(unixSeconds: Long = TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().timeInMillis))
}
