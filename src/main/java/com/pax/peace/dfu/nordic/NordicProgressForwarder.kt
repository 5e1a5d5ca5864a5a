/*
 * Adapts the Nordic library's DfuProgressListener to DfuEventListener by passing each callback on
 * with its arguments unchanged. Addresses are declared non-null here and are widened to the
 * target's nullable parameters. The activity registers one forwarder that wraps itself, so library
 * events end up in its overridable methods.
 */
package com.pax.peace.dfu.nordic

import no.nordicsemi.android.dfu.DfuProgressListener

/**
 * Adapter to allow simple implementation of [DfuEventListener] interface
 */
internal class NordicProgressForwarder(private val nordicDfuProgressListener: DfuEventListener) : DfuProgressListener {
    override fun onDeviceConnected(deviceAddress: String) = nordicDfuProgressListener.onDeviceConnected(deviceAddress)
    override fun onDeviceConnecting(deviceAddress: String) = nordicDfuProgressListener.onDeviceConnecting(deviceAddress)
    override fun onDeviceDisconnected(deviceAddress: String) = nordicDfuProgressListener.onDeviceDisconnected(deviceAddress)
    override fun onDeviceDisconnecting(deviceAddress: String) = nordicDfuProgressListener.onDeviceDisconnecting(deviceAddress)
    override fun onDfuAborted(deviceAddress: String) = nordicDfuProgressListener.onDfuAborted(deviceAddress)
    override fun onDfuCompleted(deviceAddress: String) = nordicDfuProgressListener.onDfuCompleted(deviceAddress)
    override fun onDfuProcessStarted(deviceAddress: String) = nordicDfuProgressListener.onDfuProcessStarted(deviceAddress)
    override fun onDfuProcessStarting(deviceAddress: String) = nordicDfuProgressListener.onDfuProcessStarting(deviceAddress)
    override fun onEnablingDfuMode(deviceAddress: String) = nordicDfuProgressListener.onEnablingDfuMode(deviceAddress)
    /**
     * The message may be null and is passed on as it is, along with the error code and the error
     * type.
     */
    override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String?) =
        nordicDfuProgressListener.onError(deviceAddress, error, errorType, message)
    override fun onFirmwareValidating(deviceAddress: String) = nordicDfuProgressListener.onFirmwareValidating(deviceAddress)
    /**
     * Only the address and percent reach onProgress. Speed, average speed and the part counts are
     * dropped, so a two-part update reports its percent without saying which part it is in.
     */
    override fun onProgressChanged(deviceAddress: String, percent: Int, speed: Float, avgSpeed: Float, currentPart: Int,
                                   partsTotal: Int) = nordicDfuProgressListener.onProgress(deviceAddress, percent)
}
