package com.pax.peace.dfu.nordic

import no.nordicsemi.android.dfu.DfuLogListener

/**
 * Adapter to allow simple implementation of [NordicLogListener] interface
 */
internal class NordicLogForwarder(private val nordicDfuLogListener: NordicLogListener) : DfuLogListener {
    /**
     * Passes the library's log events through unchanged, null address or message included.
     */
    override fun onLogEvent(deviceAddress: String?, level: Int, message: String?) {
        nordicDfuLogListener.onLogEvent(deviceAddress, level, message)
    }
}
