/*
 * Declares one shutdown callback for implementers to provide.
 */
package com.pax.app.devicelog

interface ShutdownHandler {
    fun shutdown()
}
