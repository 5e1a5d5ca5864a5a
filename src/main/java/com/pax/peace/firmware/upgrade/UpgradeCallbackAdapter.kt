/*
 * Converts mcumgr's FirmwareUpgradeCallback calls into UpgradeCallback calls. Each nullable
 * FirmwareUpgradeManager.State is turned into an UpgradeState through UpgradeState.fromState, and
 * null stays null. The upgrade start is passed on as an UpgradeStartedEvent. Progress and
 * completion calls are forwarded unchanged.
 */
package com.pax.peace.firmware.upgrade

import com.pax.peace.firmware.upgrade.UpgradeCallback.UpgradeState
import io.runtime.mcumgr.dfu.FirmwareUpgradeCallback
import io.runtime.mcumgr.dfu.FirmwareUpgradeController
import io.runtime.mcumgr.dfu.FirmwareUpgradeManager
import io.runtime.mcumgr.exception.McuMgrException

/**
 * Wraps the callback messages from the mcumgr firmware upgrade into a more generic type
 */
class UpgradeCallbackAdapter(private val callback: UpgradeCallback) :
    FirmwareUpgradeCallback {

    /**
     * The first parameter is the previous state and the second is the new one, which keeps the
     * order that the listener receives.
     */
    override fun onStateChanged(state: FirmwareUpgradeManager.State?, state1: FirmwareUpgradeManager.State?) {
        val oldState = if (state != null) UpgradeState.fromState(state) else null
        val newState = if (state1 != null) UpgradeState.fromState(state1) else null
        callback.onStateChanged(oldState, newState)
    }

    override fun onUpgradeCanceled(state: FirmwareUpgradeManager.State?) {
        val upgradeState = if (state != null) UpgradeState.fromState(state) else null
        callback.onUpgradeCanceled(upgradeState)
    }

    override fun onUpgradeCompleted() {
        callback.onUpgradeCompleted()
    }

    /**
     * The McuMgrException is passed on as a plain Exception.
     */
    override fun onUpgradeFailed(state: FirmwareUpgradeManager.State?, mcuMgrException: McuMgrException) {
        val upgradeState = if (state != null) UpgradeState.fromState(state) else null
        callback.onUpgradeFailed(upgradeState, mcuMgrException)
    }

    /**
     * A new event is created for every start notification.
     */
    override fun onUpgradeStarted(controller: FirmwareUpgradeController) {
        val event = UpgradeStartedEvent(controller)
        callback.onUpgradeStarted(event)
    }

    override fun onUploadProgressChanged(bytesSent: Int, imageSize: Int, timestamp: Long) {
        callback.onUploadProgressChanged(bytesSent, imageSize, timestamp)
    }

    class UpgradeStartedEvent(controller: FirmwareUpgradeController) : UpgradeEvent {
    }
}
