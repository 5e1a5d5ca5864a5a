/*
 * A base activity that receives Nordic DFU progress and log events through empty callbacks that
 * subclasses override. Two forwarders wrap this activity as the library's listener types. They are
 * registered in onResume and unregistered in onPause, so events arrive only while the activity is
 * in the foreground.
 */
package com.pax.peace.dfu.nordic

import androidx.appcompat.app.AppCompatActivity
import no.nordicsemi.android.dfu.DfuLogListener
import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

/**
 * Adds most used progress and log listeners to simplify integration of upgrade library
 */
open class DfuProgressActivity : AppCompatActivity(), DfuEventListener, NordicLogListener {

    /**
     * Created lazily on first use and then kept, so onPause unregisters the same instance that
     * onResume registered.
     */
    private val progressListener: DfuProgressListener by lazy { NordicProgressForwarder(this) }

    private val logListener: DfuLogListener by lazy { NordicLogForwarder(this) }

    /**
     * Unregistering here keeps library events from reaching a paused activity.
     */
    override fun onPause() {
        super.onPause()
        DfuServiceListenerHelper.unregisterProgressListener(this, progressListener)
        DfuServiceListenerHelper.unregisterLogListener(this, logListener)
    }

    override fun onResume() {
        super.onResume()
        DfuServiceListenerHelper.registerProgressListener(this, progressListener)
        DfuServiceListenerHelper.registerLogListener(this, logListener)
    }

    /**
     * Each callback below is empty, so a subclass overrides only the ones it needs.
     */
    override fun onProgress(deviceAddress: String?, percent: Int) {
        // no ops
    }

    override fun onDeviceConnected(deviceAddress: String?) {
        // no ops
    }

    override fun onDeviceConnecting(deviceAddress: String?) {
        // no ops
    }

    override fun onDeviceDisconnected(deviceAddress: String?) {
        // no ops
    }

    override fun onDeviceDisconnecting(deviceAddress: String?) {
        // no ops
    }

    override fun onDfuAborted(deviceAddress: String?) {
        // no ops
    }

    override fun onDfuCompleted(deviceAddress: String?) {
        // no ops
    }

    override fun onDfuProcessStarted(deviceAddress: String?) {
        // no ops
    }

    override fun onDfuProcessStarting(deviceAddress: String?) {
        // no ops
    }

    override fun onEnablingDfuMode(deviceAddress: String?) {
        // no ops
    }

    override fun onError(deviceAddress: String?, error: Int, errorType: Int, message: String?) {
        // no ops
    }

    override fun onFirmwareValidating(deviceAddress: String?) {
        // no ops
    }

    /**
     * Receives the log events that NordicLogForwarder passes on.
     */
    override fun onLogEvent(deviceAddress: String?, level: Int, message: String?) {
        //no ops
    }
}
