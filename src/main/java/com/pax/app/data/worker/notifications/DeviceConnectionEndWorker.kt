/*
 * Runs as a WorkManager job after a device connection ends. It reads the device serial from the
 * input data, looks up the stored known-device record, and then takes up to three follow-up
 * actions in a fixed order. These are a lock reminder, a possible low-battery check queued through
 * DeviceWorkScheduler, and a clear-alert reminder for the PAX3 and PAX35 models. The two-argument
 * constructor wires in the database DAO, WorkRequestScheduler and the notifier for WorkManager's
 * default factory.
 */
package com.pax.app.data.worker.notifications

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bugsnag.android.Client
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.database.KnownDeviceDatabase
import com.pax.app.data.database.dao.KnownDeviceDao
import com.pax.app.data.database.entity.KnownDeviceData
import com.pax.app.data.worker.DeviceWorkScheduler
import com.pax.app.data.worker.WorkRequestScheduler
import com.pax.app.dialog.PreferenceStore
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.util.BugsnagHolder
import com.pax.app.util.ReminderNotifier
import com.pax.peace.models.Model

class DeviceConnectionEndWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    analytics: AnalyticsTracker,
    private val prefs: PreferenceStore,
    private val knownDeviceDao: KnownDeviceDao,
    private val workService: DeviceWorkScheduler,
    private val manager: ReminderNotifier,
    private val bugsnag: Client
): Worker(appContext, workerParams){

    constructor(appContext: Context, workerParams: WorkerParameters)
            : this(appContext,
        workerParams,
        AnalyticsTracker.getInstance(appContext),
        SharedPrefsSettingsStore(appContext),
        KnownDeviceDatabase.getInstance(appContext).knownDeviceDao,
        WorkRequestScheduler(),
        ReminderNotifier(),
        BugsnagHolder.getInstance(appContext)
    )

    companion object {
        /**
         * builds a name that may
         * be used to uniquely
         * reference a DeviceConnectionEndWorker
         */
        fun describeHeartbeat(deviceSerialNumber: String) : String {
            // The serial is embedded in the name, so each device's heartbeat work can be told
            // apart.
            return "connection heartbeat for $deviceSerialNumber"
        }
    }


    override fun doWork(): Result {
        // If the serial is missing, the job fails; nothing is looked up and no reminder is shown.
        val deviceId = inputData.getString(Tag.DEVICE_SERIAL_NUMBER_KEY) ?: return Result.failure()

          // blockingFirst holds the worker thread until the DAO's stream emits its first list.
          // Only the first record is used. If no record is found, no action is taken but the job
          // still succeeds.
          knownDeviceDao.getByOwner(deviceId).blockingFirst().firstOrNull()?.also { device ->
            notifyDeviceDisconnect(device)
            syncWorkService(device)
            notifyLegacyDevice(device)
        }
        return Result.success()
    }

    private fun syncWorkService(knownDevice: KnownDeviceData) {
        // If the battery level is unknown, no battery check is queued.
        val batteryLevel = knownDevice.peripheralBatteryLevel ?: return
        /*if a charge reminder is wanted*/
        if(prefs.isLowBatteryEnabled()){
            /*peripheral battery levels are less than or equal to 25%*/
            if(batteryLevel <= 25){
                // A level of 25 queues the check; a level of 26 does not.
                workService.enqueueModelCheck(applicationContext, knownDevice.name, knownDevice.model, knownDevice.serialNumber)
            }
        }
    }

    private fun notifyDeviceDisconnect(knownDevice: KnownDeviceData) {
        /*if a lock reminder is wanted*/
        if(prefs.isLockDeviceEnabled()){
            /*if device known to be unlocked*/
            if(knownDevice.locked == false){
                // locked is compared to false, so a record whose lock state is null gets no
                // reminder.
                manager.showReminder(applicationContext, ReminderNotifier.Reminder.LockDeviceReminder(knownDevice.name))
            }
        }
    }

    private fun notifyLegacyDevice(knownDevice: KnownDeviceData) {
        // This check ignores the user's reminder preferences and runs only for these two models.
        if(knownDevice.model == Model.PAX3 || knownDevice.model == Model.PAX35){
            manager.showReminder(applicationContext, ReminderNotifier.Reminder.ClearAlertReminder(666006))
        }
    }

    object Tag {
        /**
         * The key string is the same as the constant's name.
         */
        const val DEVICE_SERIAL_NUMBER_KEY = "DEVICE_SERIAL_NUMBER_KEY"
    }
}
