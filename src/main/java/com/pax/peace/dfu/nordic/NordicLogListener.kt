package com.pax.peace.dfu.nordic

/**
 * Basic logging callbacks from nordic dfu library
 */
interface NordicLogListener {
    /**
     * Called then log event occurs
     *
     * @param deviceAddress that triggered the log event
     * @param level the log level
     * @param message log message
     */
    fun onLogEvent(deviceAddress: String?, level: Int, message: String?)
}
