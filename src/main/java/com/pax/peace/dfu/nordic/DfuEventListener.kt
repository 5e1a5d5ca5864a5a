package com.pax.peace.dfu.nordic

/**
 * Basic callbacks from nordic dfu library
 */
interface DfuEventListener {

    /**
     * Called then progress changed
     */
    fun onProgress(deviceAddress: String?, percent: Int)

    /**
     * Called then target is connected
     */
    fun onDeviceConnected(deviceAddress: String?)

    /**
     * Called then connection starts
     */
    fun onDeviceConnecting(deviceAddress: String?)

    /**
     * Called then operation to disconnect is done
     */
    fun onDeviceDisconnected(deviceAddress: String?)

    /**
     * Called then device starts to disconnect
     */
    fun onDeviceDisconnecting(deviceAddress: String?)

    /**
     * Called then dfu operation aborted
     */
    fun onDfuAborted(deviceAddress: String?)

    /**
     * Called then dfu operation ends successfully
     */
    fun onDfuCompleted(deviceAddress: String?)

    /**
     * Called then dfu process starts
     */
    fun onDfuProcessStarted(deviceAddress: String?)

    /**
     * Called then upgrade process starting
     */
    fun onDfuProcessStarting(deviceAddress: String?)

    /**
     * Called then dfu mode is being enabled on the target; like every callback here, the address
     * may be null.
     */
    fun onEnablingDfuMode(deviceAddress: String?)

    /**
     * Called then dfu fails unexpectedly
     */
    fun onError(deviceAddress: String?, error: Int, errorType: Int, message: String?)

    /**
     * Called then dfu process starts validation
     */
    fun onFirmwareValidating(deviceAddress: String?)
}
