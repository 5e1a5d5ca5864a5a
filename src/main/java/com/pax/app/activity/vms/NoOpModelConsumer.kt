/*
 * Function object for firmware versions whose invoke hands the value to a handler that ignores it,
 * so a call has no effect.
 */
package com.pax.app.activity.vms

import com.pax.peace.models.FirmwareVersion

internal object NoOpModelConsumer : (FirmwareVersion) -> Unit {

    override fun invoke(p1: FirmwareVersion) {
        handleModel(p1)
    }

    private fun handleModel(model: FirmwareVersion) {
        // Do nothing
    }
}
