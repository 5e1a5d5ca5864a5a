/*
 * Shows a low-battery reminder for one device as a WorkManager job. The device's model and name
 * come from the input data. The reminder is shown only if the user's low-battery preference is on
 * when the job runs. The two-argument constructor is the signature that WorkManager's default
 * factory calls. It builds the shared-preferences store, notifier and Bugsnag client that the main
 * constructor receives.
 */
package com.pax.app.data.worker.notifications

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bugsnag.android.Client
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.dialog.PreferenceStore
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.util.BugsnagHolder
import com.pax.app.util.ReminderNotifier
import com.pax.peace.models.Model

class ChargeDeviceNotificationWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    analytics: AnalyticsTracker,
    private val prefs: PreferenceStore,
    private val manager: ReminderNotifier,
    private val bugsnag: Client
): Worker(appContext, workerParams){

    constructor(appContext: Context, workerParams: WorkerParameters)
            : this(appContext,
        workerParams,
        AnalyticsTracker.getInstance(appContext),
        SharedPrefsSettingsStore(appContext),
        ReminderNotifier(),
        BugsnagHolder.getInstance(appContext)
    )


    companion object {
        /**
         * builds a name that may
         * be used to uniquely
         * reference a ChargeDeviceNotificationWorker
         */
        fun describeWorker(deviceSerialNumber: String) : String {
            // Putting the serial in the name gives each device its own name, for example "charge
            // device notification worker : ABC".
            return "charge device notification worker : $deviceSerialNumber"
        }
    }


    override fun doWork(): Result {
        // If a key is missing, the job fails without retrying and no reminder is shown.
        val deviceModelKey = inputData.getString(Tag.DEVICE_MODEL_KEY) ?: return Result.failure()
        // The stored string must match a Model constant name exactly.
        val deviceModel : Model = Model.valueOf(deviceModelKey)
        val deviceName = inputData.getString(Tag.DEVICE_NAME_KEY) ?: return Result.failure()

        // The preference is read when the job runs, not when it was queued. If the user turns
        // reminders off after scheduling, no reminder is shown, but the job still succeeds.
        if(prefs.isLowBatteryEnabled()) {
            manager.showReminder(applicationContext, ReminderNotifier.Reminder.LowBatteryReminder(deviceName, deviceModel))
        }

        return Result.success()
    }

    /**
     * The code that builds this worker's input Data must use these exact keys.
     */
    object Tag {
        const val DEVICE_MODEL_KEY = "device model key"
        const val DEVICE_NAME_KEY = "device name key"
    }
}
