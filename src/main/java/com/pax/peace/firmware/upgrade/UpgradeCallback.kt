package com.pax.peace.firmware.upgrade

import io.runtime.mcumgr.dfu.FirmwareUpgradeManager

/**
 * Receives status updates during the fimrware update
 */
interface UpgradeCallback {
    /**
     * Called when the state of the firmware upgrade changes
     *
     * @param from the previous state
     * @param to the new state
     */
    fun onStateChanged(from: UpgradeState?, to: UpgradeState?)

    /**
     * Called when the firmware update is canceled
     *
     * @param state The current state of the upgrade
     */
    fun onUpgradeCanceled(state: UpgradeState?)

    /**
     * Called when the firmware upgrade succeeds
     */
    fun onUpgradeCompleted()

    /**
     * Called when the firmware update failed
     *
     * @param state The current state of the upgrade
     * @param e The raised exception
     */
    fun onUpgradeFailed(state: UpgradeState?, e: Exception)

    /**
     * Called when the firmware upgrade starts
     */
    fun onUpgradeStarted(event: UpgradeEvent)

    /**
     * Called when the upload process reports a bytes-sent progress update
     *
     * @param bytesSent The number of bytes uploaded to the target device
     * @param imageSize The complete size of the firmware image
     * @param timestamp The timestamp of when the progress was reported
     */
    fun onUploadProgressChanged(bytesSent: Int, imageSize: Int, timestamp: Long)

    /**
     * Enumeration of the states of the firmware update process
     */
    enum class UpgradeState {
        // Mirrors FirmwareUpgradeManager.State one to one; fromState must change whenever either
        // list changes.
        NONE,
        VALIDATE,
        UPLOAD,
        TEST,
        RESET,
        CONFIRM,
        SUCCESS;

        // NONE and SUCCESS are the only states not counted as in progress.
        val isInProgress: Boolean
            get() = this == VALIDATE || this == UPLOAD || this == TEST || this == RESET || this == CONFIRM

        companion object {
            /**
             * Every library state has its own branch and there is no else fallback.
             */
            fun fromState(state: FirmwareUpgradeManager.State): UpgradeState {
                return when (state) {
                    FirmwareUpgradeManager.State.NONE -> NONE
                    FirmwareUpgradeManager.State.VALIDATE -> VALIDATE
                    FirmwareUpgradeManager.State.UPLOAD -> UPLOAD
                    FirmwareUpgradeManager.State.TEST -> TEST
                    FirmwareUpgradeManager.State.RESET -> RESET
                    FirmwareUpgradeManager.State.CONFIRM -> CONFIRM
                    FirmwareUpgradeManager.State.SUCCESS -> SUCCESS
                }
            }
        }
    }
}
