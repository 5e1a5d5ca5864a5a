/*
 * Runs the app's scheduled work against ApiServer under Robolectric: view models queue work, each
 * test waits on WorkManager's work info, on the server's store or on shadow notifications and
 * alarms, and then checks what the work left behind. The server is started once for the class, and
 * anonymousAccount must run before anything that needs the anonymous user on the server.
 */
package com.pax.app

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.pax.app.TestSupport.context
import com.pax.app.activity.vms.AccessEvent
import com.pax.app.activity.vms.AuthViewModel
import com.pax.app.activity.vms.NotificationViewModel
import com.pax.app.activity.vms.PodViewModel
import com.pax.app.broadcastreceiver.AlarmBroadcastReceiver
import com.pax.app.data.worker.AnonymousUserWorker
import com.pax.app.data.worker.UploadAllUserPodInfoWorker
import com.pax.app.data.worker.WorkRequestScheduler
import com.pax.app.data.worker.notifications.DeviceConnectionEndWorker
import com.pax.app.data.database.KnownDeviceDatabase
import com.pax.app.data.database.entity.KnownDeviceData
import com.pax.peace.models.Model
import kotlin.concurrent.thread
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.fragments.account.SignUpFragment
import com.pax.stubs.server.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Work the app schedules, run against the API server stand-in; the 4:20 alarm and its receiver. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    /**
     * A getter, so each use reads the current shadow AlarmManager state.
     */
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))

    private fun anonymousAccount() {
        TestSupport.mainScreen()
        // Polls until the anonymous-user work under its unique name has succeeded at least once.
        TestSupport.waitFor("anonymous account") {
            WorkManager.getInstance(context).getWorkInfosForUniqueWork(AnonymousUserWorker.describeCreation()).get()
                .any { it.state == WorkInfo.State.SUCCEEDED }
        }
    }

    /** Favourites and reviews go to the server for registered users only: the account is made first. */
    @Test
    fun signUpUploadsWhatWasKeptAndAFavouriteGoesUpByItsWork() {
        anonymousAccount()
        // The last user key in the server's store is taken as the anonymous account made just
        // above, and is handed to CreateAccount.
        val anonymous = ApiServer.store.users.keys.last()
        AuthViewModel(context as Application).submitAction(
            AccessEvent.CreateAccount("kept@example.com", "Passw0rd!", anonymous, SignUpFragment.Country.US, false))
        // Signing up queues the upload of what was kept so far; its success is the precondition
        // for the favourite below.
        TestSupport.waitFor("upload of everything") {
            WorkManager.getInstance(context).getWorkInfosForUniqueWork(UploadAllUserPodInfoWorker.describe()).get()
                .any { it.state == WorkInfo.State.SUCCEEDED }
        }

        PodViewModel(context as Application).dispatch(PodViewModel.Action.UpdatePodFavoriting("ng-blue-dawn", true, "north-grove", "test"))
        // Passes once the server's record for the new email lists the pod id as a favourite.
        TestSupport.waitFor("favourite on the server") {
            ApiServer.store.users.values.any { it.email == "kept@example.com" && "ng-blue-dawn" in it.favorites }
        }
    }

    /** What NotificationViewModel schedules every few seconds while a device is connected; the last one runs after it leaves. */
    @Test
    fun deviceLeftUnlockedAndLowGetsLockAndChargeReminders() {
        // The insert runs on its own thread and join() waits for it, so the device row exists
        // before the battery check is queued.
        thread {
            KnownDeviceDatabase.getInstance(context).knownDeviceDao().insert(
                KnownDeviceData("ERA0001", Model.ERA, null, null, null, false, null, null, 20, "My Era", null, null, null, null))
        }.join()
        SharedPrefsSettingsStore(context).setLockDeviceEnabled(true)
        WorkRequestScheduler().enqueueBatteryCheck(context, "ERA0001")
        // single() fails unless exactly one heartbeat work is queued for this serial.
        val end = WorkManager.getInstance(context).getWorkInfosForUniqueWork(DeviceConnectionEndWorker.describeHeartbeat("ERA0001")).get().single()
        // Marks that work's initial delay as met, so the test driver runs it without waiting.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(end.id)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // the charge reminder waits for the phone to charge (the network helper meets that constraint too)
        TestSupport.waitFor("lock and charge reminders") { notifications.getNotification(666002) != null && notifications.getNotification(666004) != null }
    }

    @Test
    fun alarmSwitchSchedulesThe420AlertWhichTheReceiverShowsAndSchedulesAgainAlsoAfterBoot() {
        val switches = NotificationViewModel(context as Application)
        switches.getSettings().blockingFirst() // the switches show once the settings are read
        // Turning the switch on should schedule one alarm; waitFor polls until the shadow
        // AlarmManager holds it.
        switches.submitAction(NotificationViewModel.NotificationAction.Alarm420(true))
        TestSupport.waitFor("4:20 alarm") { alarms.scheduledAlarms.isNotEmpty() }
        // The intent saved in the alarm's PendingIntent, which is what the system would deliver.
        val fired = shadowOf(alarms.nextScheduledAlarm!!.operation).savedIntent
        assertEquals(AlarmBroadcastReceiver::class.java.name, fired.component?.className)
        // Delivered by hand: the receiver must post notification 420420 with the body string and
        // leave exactly one alarm scheduled.
        AlarmBroadcastReceiver().onReceive(context, fired)
        assertEquals(context.getString(R.string.app_notification_420_body),
            shadowOf(shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(420420)).contentText)
        assertEquals(1, alarms.scheduledAlarms.size)

        // With the switch off a boot broadcast must schedule nothing; with the setting turned on
        // directly in the store, the same broadcast must schedule one alarm.
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        switches.submitAction(NotificationViewModel.NotificationAction.Alarm420(false))
        TestSupport.waitFor("alarm cancelled") { alarms.scheduledAlarms.isEmpty() }
        AlarmBroadcastReceiver().onReceive(context, boot)
        assertNull(alarms.nextScheduledAlarm)
        SharedPrefsSettingsStore(context).setAlarm420Enabled(true)
        AlarmBroadcastReceiver().onReceive(context, boot)
        assertEquals(1, alarms.scheduledAlarms.size)
    }
}
