/*
 * A single callback through which each Command is delivered to its receiver.
 */
package com.pax.peace.ble.command

interface CommandListener {
    fun onCommand(command: Command)
}
