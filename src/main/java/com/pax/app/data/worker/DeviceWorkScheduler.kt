/*
 * Declares the operations the app uses to schedule, start, stop and cancel background work for
 * paired devices, such as monitors, heartbeats, pod requests, battery checks and device
 * registration. DeviceConnectionEndWorker uses WorkRequestScheduler as its implementation. Every
 * method takes a Context, and most take a device serial number to tell one device's work from
 * another's.
 */
package com.pax.app.data.worker

import android.content.Context
import com.pax.peace.models.Model

interface DeviceWorkScheduler {

    /**
     * DeviceConnectionEndWorker calls this with a known device's name, model and serial when that
     * device's battery is at or below 25 and low-battery reminders are on.
     */
    fun enqueueModelCheck(context: Context, name: String, model: Model, serialNumber: String)

    fun startDeviceMonitor(context: Context)

    fun stopDeviceMonitor(context: Context, serialNumber: String)

    fun startConnectionWatch(context: Context)

    fun stopConnectionWatch(context: Context, serialNumber: String)

    fun scheduleHeartbeat(context: Context, serialNumber:String)

    fun cancelHeartbeat(context: Context, serialNumber: String)

    fun pausePodWork(context: Context, serialNumber: String)

    /**
     * rafId defaults to null, so callers that have only a network request id can leave it out.
     */
    fun enqueuePodNetworkRequest(
        context: Context,
        networkRequestId: String,
        rafId: String? = null
    )

    fun enqueuePodRequest(context: Context, serialNumber: String)

    fun flushPodEvents(context: Context)

    fun schedulePodUpdate(context: Context, taskId: String, groupId: String?)

    fun removePodWork(context: Context, serialNumber: String)

    fun clearPodQueue(context: Context)

    fun resumeWorkers(context: Context)

    /**
     * The two overloads take different keys: a region plus a device id, or a single strain id.
     */
    fun scheduleDeviceSync(context: Context, region: String, deviceId: String)
    fun scheduleDeviceSync(context: Context, strainId: String)

    fun unregisterDevice(context: Context, deviceSerialNumber: String)

    fun forgetDevice(context: Context, serialNumber: String)

    fun refreshDeviceState(context: Context)

    /**
     * A deferred add waits 30 s before it runs.
     */
    fun recordDeviceForCurrentUser(context: Context, serialNumber: String, deferred: Boolean = false)

    fun notifyDeviceLost(context: Context, deviceName: String)

    fun clearAllDevices(context: Context)

    fun reportDeviceError(context: Context, serialNumber: String)
    fun enqueueBatteryCheck(context: Context, serialNumber: String)
    /**
     * The serial number may be null here, unlike in enqueueBatteryCheck.
     */
    fun cancelBatteryCheck(context: Context, serialNumber: String?)

    fun resetWorkState(context: Context)

    fun restoreWorkers(context: Context)

    fun cancelDeviceWork(context: Context, serialNumber: String)
    /**
     * This overload takes no serial number, unlike the one above it.
     */
    fun cancelDeviceWork(context: Context)

}
