/*
 * Handles device boot and the 4:20 alarm broadcast, but only while the 4:20 alert setting is on.
 * On boot it logs an event and schedules the alarm. On the alarm it shows the reminder, schedules
 * the alarm again and logs an event.
 */
package com.pax.app.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.util.AlarmScheduler
import com.pax.app.util.ReminderNotifier

class AlarmBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // While the 4:20 alert is off nothing runs, including rescheduling after boot.
        if (!SharedPrefsSettingsStore(context = context).isAlarm420Enabled()) return

        val analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance(context)

        // The two checks are independent ifs; any other action passes both and does nothing beyond
        // fetching the tracker.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            analyticsTracker.onEventReceived(AnalyticsEvent.AppAlarmBootEvent)
            AlarmScheduler().scheduleAlarm(context)
        }

        if (intent.action == AlarmScheduler.ACTION_ALARM_420) {
            ReminderNotifier().showReminder(context, ReminderNotifier.Reminder.Alarm420Reminder)
            AlarmScheduler().scheduleAlarm(context)
            analyticsTracker.onEventReceived(AnalyticsEvent.AppAlarmFourTwentyEvent())
        }
    }
}
