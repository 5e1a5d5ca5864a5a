/*
 * Turns app events into system notifications. Each Reminder subclass supplies the channel,
 * notification id, priority, text, icons, tap intent, optional actions, timeout and group for one
 * kind of alert. showReminder either cancels the notification or builds and posts it. For
 * EraSession, buildNotification keeps one builder across calls, so the ongoing session
 * notification is updated in place and its buttons are rebuilt only when strain, review or
 * test-result state changes. postNotification posts by id and logs a send event, and the
 * current-pod event is sent only once until CurrentSessionReminder resets the flag. setUp must run
 * first so that, on API 26 and later, the two channels the reminders name exist.
 */
package com.pax.app.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.pax.app.R
import com.pax.app.activity.BottomNavActivity
import com.pax.app.activity.vms.NotificationViewModel
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticEvent.Factory.LogAndroidNotification
import com.pax.app.analytics.AnalyticEvent.Factory.LogAndroidNotification.NotificationAction.SEND_NOTIFICATION
import com.pax.app.analytics.AnalyticEvent.Factory.LogAndroidNotification.NotificationType.ALARM_420
import com.pax.app.analytics.AnalyticEvent.Factory.LogAndroidNotification.NotificationType.CHARGE_DEVICE
import com.pax.app.analytics.AnalyticEvent.Factory.LogAndroidNotification.NotificationType.CURRENT_POD
import com.pax.app.analytics.AnalyticEvent.Factory.LogAndroidNotification.NotificationType.FULLY_CHARGED
import com.pax.app.analytics.AnalyticEvent.Factory.LogAndroidNotification.NotificationType.LOCK_DEVICE
import com.pax.app.analytics.AnalyticEvent.Factory.LogAndroidNotification.NotificationType.OVEN_READY
import com.pax.app.analytics.AnalyticEvent.Factory.LogAndroidNotification.NotificationType.REVIEW_POD
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.model.textResId
import com.pax.app.extensions.titleResId
import com.pax.app.util.ReminderNotifier.Reminder
import com.pax.app.util.ReminderNotifier.Reminder.Alarm420Reminder
import com.pax.app.util.ReminderNotifier.Reminder.ClearAlertReminder
import com.pax.app.util.ReminderNotifier.Reminder.CurrentSessionReminder
import com.pax.app.util.ReminderNotifier.Reminder.EraSession
import com.pax.app.util.ReminderNotifier.Reminder.FullyChargedNotification
import com.pax.app.util.ReminderNotifier.Reminder.LockDeviceReminder
import com.pax.app.util.ReminderNotifier.Reminder.LowBatteryReminder
import com.pax.app.util.ReminderNotifier.Reminder.OvenReadyAlert
import com.pax.app.util.ReminderNotifier.Reminder.PodReviewReminder
import com.pax.peace.models.DevicePreset
import com.pax.peace.models.Model
import timber.log.Timber
import java.util.Objects
import java.util.concurrent.TimeUnit

class ReminderNotifier {
    companion object {
        /**
         * Default small icon, returned by getSmallIcon unless a subclass overrides it.
         */
        private val iconResId = R.drawable.ic_notification_x
        /**
         * A single ReminderIntentFactory shared by every reminder, created on first use. It builds
         * all content and action PendingIntents.
         */
        private val factory by lazy { ReminderIntentFactory() }
    }

    /**
     * channelId must match a channel created in setUp; on API 26+ a
     * notification for an unknown channel is not shown.
     */
    sealed class Reminder(
        private val channelId: String,
        private val notificationId: Int,
        private val priority: Int,
    ) {
        fun getChannelId(): String = channelId

        fun getNotificationId(): Int = notificationId

        fun getPriority(): Int = priority

        /**
         * CurrentSessionReminder and ClearAlertReminder return 0 here. showReminder only cancels
         * those two, so buildNotification never receives them.
         */
        open fun getSmallIcon(context: Context): Int = iconResId

        abstract fun getTitle(context: Context): String

        abstract fun getBody(context: Context): String

        /**
         * A non-null subtext is shown as a one-line InboxStyle. No subclass here overrides it.
         */
        open fun getSubText(context: Context): String? = null

        open fun getLargeIcon(context: Context): Bitmap? = null

        abstract fun getContentIntent(context: Context): PendingIntent

        open fun createSecondaryAction(context: Context): NotificationCompat.Action? = null

        open fun createPrimaryAction(context: Context): NotificationCompat.Action? = null

        /**
         * Ongoing notifications cannot be swiped away. Only EraSession returns true.
         */
        open fun isOngoing(): Boolean = false

        /**
         * When true, tapping the notification also dismisses it. EraSession turns this off so the
         * session notification stays after a tap.
         */
        open fun isAutoCancel(): Boolean = true

        /**
         * A null return means no timeout. Otherwise buildNotification passes the value to
         * setTimeoutAfter, and the system cancels the notification that many milliseconds after it
         * is posted.
         */
        open fun getTimeoutMillis(context: Context): Long? = null

        /**
         * A non-null tag becomes the notification's group key. Only Alarm420Reminder sets one.
         */
        open fun getTag(): String? = null

        /**
         * A cancel-only marker. showReminder cancels its id, which EraSession shares, and resets
         * the current-pod analytics flag, so its empty title, body and zero icon are never shown.
         */
        object CurrentSessionReminder : Reminder(
            channelId = "Session Channel : 2021/05/07",
            notificationId = 666001,
            priority = NotificationCompat.PRIORITY_LOW,
        ) {
            override fun getSmallIcon(context: Context): Int = 0

            override fun getTitle(context: Context) = ""

            override fun getBody(context: Context) = ""

            override fun getContentIntent(context: Context) = factory.buildPendingIntent(context, this)
        }

        data class LockDeviceReminder(private val deviceName: String) : Reminder(
            channelId = "Alert Channel : 2021/05/04",
            notificationId = 666002,
            priority = NotificationCompat.PRIORITY_LOW,
        ) {
            /**
             * The device name fills the placeholder in the title string.
             */
            override fun getTitle(context: Context) = context.getString(R.string.app_notification_lock_device_title, deviceName)

            override fun getBody(context: Context) = context.getString(R.string.app_notification_lock_device_body)

            override fun getContentIntent(context: Context) = factory.buildPendingIntent(context, this)
        }

        /**
         * The tap opens the strain's review page. A second button opens notification settings.
         */
        data class PodReviewReminder(
            private val strainName: String,
            private val strainId: String,
            private val logoUrl: String?,
        ) : Reminder(
            channelId = "Alert Channel : 2021/05/04",
            notificationId = 666003,
            priority = NotificationCompat.PRIORITY_LOW,
        ) {
            override fun getTitle(context: Context) = context.getString(R.string.app_notification_pod_review_title, strainName)

            override fun getBody(context: Context) = context.getString(R.string.app_notification_pod_review_body)

            /**
             * Loads the logo as a circle-cropped bitmap. get blocks the calling thread for up to 5
             * seconds, and any failure, including a timeout, is logged and gives no large icon. A
             * null logoUrl skips the load entirely.
             */
            override fun getLargeIcon(context: Context) = logoUrl?.let {
                try {
                    Glide.with(context)
                        .asBitmap()
                        .transform(CircleCrop())
                        .load(logoUrl)
                        .submit()
                        .get(5, TimeUnit.SECONDS)
                } catch (ex: Exception) {
                    Timber.e("[PNM] error loading pod icon : $ex")
                    null
                }
            }

            /**
             * Passing the URL makes it the intent's data, so the activity receives the review page
             * as a deep link.
             */
            override fun getContentIntent(context: Context) =
                factory.buildPendingIntent(context, this, "https://web-app.example/explore/pods/$strainId/review")

            /**
             * TAP_SECONDARY_ACTION gives this button a request code different from the content
             * intent's, so the two PendingIntents keep separate extras.
             */
            override fun createSecondaryAction(context: Context): NotificationCompat.Action? =
                factory.buildPendingIntent(context,
                    this,
                    "https://web-app.example/my-pax/account/notifications",
                    LogAndroidNotification.NotificationAction.TAP_SECONDARY_ACTION)
                    .let { intent ->
                        NotificationCompat.Action(
                            0,
                            context.getString(R.string.app_notification_pod_review_settings_action),
                            intent,
                        )
                    }
        }

        /**
         * Uses the default priority, one step above the other alerts. On API 26+ the alert
         * channel's importance decides instead.
         */
        data class LowBatteryReminder(private val deviceName: String, private val model: Model) : Reminder(
            channelId = "Alert Channel : 2021/05/04",
            notificationId = 666004,
            priority = NotificationCompat.PRIORITY_DEFAULT,
        ) {
            override fun getTitle(context: Context) = context.getString(R.string.app_notification_low_battery_title, deviceName)

            override fun getBody(context: Context) = context.getString(R.string.app_notification_low_battery_body)

            override fun getContentIntent(context: Context) = factory.buildPendingIntent(context, this)

            /**
             * Removed 30 minutes after posting, which is 1,800,000 ms.
             */
            override fun getTimeoutMillis(context: Context) = TimeUnit.MINUTES.toMillis(30)
        }

        data class FullyChargedNotification(private val deviceName: String) : Reminder(
            channelId = "Alert Channel : 2021/05/04",
            notificationId = 666005,
            priority = NotificationCompat.PRIORITY_LOW,
        ) {
            override fun getTitle(context: Context) = context.getString(R.string.app_notification_fully_charged_title, deviceName)

            override fun getBody(context: Context) = ""

            override fun getContentIntent(context: Context) = factory.buildPendingIntent(context, this)
        }

        data class OvenReadyAlert(
            private val deviceName: String,
            private val formattedTemp: String,
            private val dynamicMode: DevicePreset,
        ) : Reminder(
            channelId = "Alert Channel : 2021/05/04",
            notificationId = 666006,
            priority = NotificationCompat.PRIORITY_LOW,
        ) {
            override fun getTitle(context: Context) = context.getString(R.string.app_notification_oven_ready_title, deviceName)

            /**
             * The body combines the formatted temperature with the title string of the preset's
             * mode.
             */
            override fun getBody(context: Context) =
                context.getString(R.string.app_notification_oven_ready_body, formattedTemp, context.getString(dynamicMode.titleResId()))

            override fun getContentIntent(context: Context) = factory.buildPendingIntent(context, this)

            /**
             * Removed 30 seconds after posting, which is 30,000 ms.
             */
            override fun getTimeoutMillis(context: Context) = TimeUnit.SECONDS.toMillis(30)
        }

        /**
         * Uses high priority, so on devices below API 26 it can appear as a heads-up alert. It is
         * the only reminder with a tag.
         */
        object Alarm420Reminder : Reminder(
            channelId = "Alert Channel : 2021/05/04",
            notificationId = 420420,
            priority = NotificationCompat.PRIORITY_HIGH,
        ) {
            override fun getTag() = "alarm"

            /**
             * random() picks from 0 through 5 inclusive. Case 5 falls to else and reuses title2,
             * so title2 comes up with chance 2 in 6 and each other title with 1 in 6.
             */
            override fun getTitle(context: Context): String = when ((0..5).random()) {
                0 -> context.getString(R.string.app_notification_420_title1)
                1 -> context.getString(R.string.app_notification_420_title2)
                2 -> context.getString(R.string.app_notification_420_title3)
                3 -> context.getString(R.string.app_notification_420_title4)
                4 -> context.getString(R.string.app_notification_420_title5)
                else -> context.getString(R.string.app_notification_420_title2)
            }

            override fun getBody(context: Context) = context.getString(R.string.app_notification_420_body)

            override fun getContentIntent(context: Context) = factory.buildPendingIntent(context, this)

            /**
             * Removed 10 minutes after posting, which is 600,000 ms.
             */
            override fun getTimeoutMillis(context: Context): Long? = TimeUnit.MINUTES.toMillis(10)
        }

        /**
         * The id comes from the caller, so this can cancel any notification. It is only ever
         * cancelled, never posted.
         */
        data class ClearAlertReminder(private val notificationID: Int) : Reminder(
            channelId = "Session Channel : 2021/05/07",
            notificationId = notificationID,
            priority = NotificationCompat.PRIORITY_LOW,
        ) {
            override fun getSmallIcon(context: Context): Int = 0

            override fun getTitle(context: Context) = ""

            override fun getBody(context: Context) = ""

            override fun getContentIntent(context: Context) = factory.buildPendingIntent(context, this)
        }

        /**
         * Shares CurrentSessionReminder's id. Each post replaces the same notification, and
         * showing CurrentSessionReminder cancels it.
         */
        data class EraSession(val info: NotificationViewModel.EraInfoState.EraInfo) : Reminder(
            channelId = "Session Channel : 2021/05/07",
            notificationId = CurrentSessionReminder.getNotificationId(),
            priority = NotificationCompat.PRIORITY_LOW,
        ) {
            override fun getTitle(context: Context) =
                context.getString(R.string.app_notification_era_session_title, info.strainName, context.getString(info.type.textResId()), info.brandName)

            /**
             * If displayDose is null or blank, the no-dose string is used. For example, a dose of
             * "  " gives the body with temperature and potency only.
             */
            override fun getBody(context: Context): String = info.displayDose
                ?.takeIf { it.isNotBlank() }
                ?.let { dose ->
                    context.getString(R.string.app_notification_era_session_body, info.displayTemp, dose, info.displayPotency)
                } ?: context.getString(R.string.app_notification_era_session_body_no_dose, info.displayTemp, info.displayPotency)

            override fun getLargeIcon(context: Context) = info.logoUrl?.let {
                try {
                    Glide.with(context)
                        .asBitmap()
                        .transform(CircleCrop())
                        .load(info.logoUrl)
                        .submit()
                        .get(5, TimeUnit.SECONDS)
                } catch (ex: Exception) {
                    Timber.e("[PNM] error loading pod icon : $ex")
                    null
                }
            }

            override fun isOngoing() = true

            override fun isAutoCancel() = false

            /**
             * The strain page URL carries a query tag marking that the visit came from the session
             * notification.
             */
            override fun getContentIntent(context: Context) =
                factory.buildPendingIntent(context, this, "https://web-app.example/explore/pods/${info.strainId}?utm_source=session_notification")

            /**
             * The review button appears only when strainId is non-null and the user has not
             * reviewed the strain. Otherwise it returns null, and applyAppActions then returns
             * null as well.
             */
            override fun createPrimaryAction(context: Context): NotificationCompat.Action? = info.strainId
                ?.takeIf { info.hasReviewed.not() }
                ?.let { strainId ->
                    factory.buildPendingIntent(context, this, "https://web-app.example/explore/pods/$strainId/review")
                }?.let { intent ->
                    NotificationCompat.Action(
                        0,
                        context.getString(R.string.app_notification_era_session_review_action),
                        intent,
                    )
                }

            /**
             * The batch-list button appears only when hasTestResults is true. Its URL interpolates
             * strainId even when that is null.
             */
            override fun createSecondaryAction(context: Context): NotificationCompat.Action? =
                info.takeIf { it.hasTestResults }
                    ?.let {
                        factory.buildPendingIntent(context,
                            this,
                            "https://web-app.example/explore/pods/${info.strainId}/batch-list?utm_source=session_notification",
                            LogAndroidNotification.NotificationAction.TAP_SECONDARY_ACTION)
                    }?.let { intent ->
                        NotificationCompat.Action(
                            0,
                            context.getString(R.string.app_notification_era_session_coa_action),
                            intent,
                        )
                    }

            /**
             * Each post sets a 3-second timeout on the ongoing session notification.
             */
            override fun getTimeoutMillis(context: Context) = TimeUnit.SECONDS.toMillis(3)
        }
    }

    /**
     * The builder last used for an EraSession. It is reused on the next EraSession so the
     * notification updates in place. It is stored only after all setters have run.
     */
    private var builder: NotificationCompat.Builder? = null

    private fun buildNotification(context: Context, reminder: Reminder): Notification {
        // tags the session builder with its strain and adds the session actions
        fun NotificationCompat.Builder.applyAppActions(): NotificationCompat.Builder? {
            // applyAppActions is only called from the EraSession branch, so these casts hold. The
            // three extras record the state the current actions were built from, and the check at
            // the reuse step compares against them.
            extras.putString("strain ID", (reminder as EraSession).info.strainId)
            extras.putBoolean("has reviewed", (reminder as EraSession).info.hasReviewed)
            extras.putBoolean("has test results", (reminder as EraSession).info.hasTestResults)
            reminder.createSecondaryAction(context)?.let(::addAction)
            // addAction returns the builder, so this returns null only when there is no primary
            // action. The secondary action has been added by then either way, and both call sites
            // discard the result.
            reminder.createPrimaryAction(context)?.let(::addAction) ?: return null
            return this
        }

        val notifBuilder: NotificationCompat.Builder = when (reminder) {
            is EraSession -> {
                // The cached builder's actions are rebuilt only when the strain, review state or
                // test-results state changes. Otherwise its existing actions are kept, and only the
                // title, text, icon, intent and other setters below are overwritten.
                builder?.takeIf { builder ->
                    builder.extras.getString("strain ID") != reminder.info.strainId ||
                        builder.extras.getBoolean("has reviewed") != reminder.info.hasReviewed ||
                        builder.extras.getBoolean("has test results") != reminder.info.hasTestResults
                }?.run {
                    // Removes the stale buttons before new ones are added, so they don't pile up
                    // across updates.
                    clearActions()
                    applyAppActions()
                }

                // On the first session, or after the builder was dropped, a new builder is created
                // on the session channel and given its actions. Otherwise the cached builder,
                // possibly just rebuilt, is reused.
                builder ?: NotificationCompat.Builder(context, reminder.getChannelId())
                    .also { it.applyAppActions() }
            }
            else -> NotificationCompat.Builder(context, reminder.getChannelId())
        }

        return notifBuilder
            .setSmallIcon(reminder.getSmallIcon(context))
            .setContentTitle(reminder.getTitle(context))
            .setContentText(reminder.getBody(context))
            .setPriority(reminder.getPriority())
            .setContentIntent(reminder.getContentIntent(context))
            .setShowWhen(true)
            .setAutoCancel(reminder.isAutoCancel())
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS or NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
            .setOngoing(reminder.isOngoing()).apply {
                // setTimeoutAfter on NotificationCompat only has an effect on API 26 and later.
                reminder.getTimeoutMillis(context)?.let(::setTimeoutAfter)
                // getLargeIcon may block for up to 5 seconds while the logo loads.
                reminder.getLargeIcon(context)?.let(::setLargeIcon)
                reminder.getSubText(context)?.let { text ->
                    NotificationCompat.InboxStyle().also {
                        it.addLine(text)
                    }.let(::setStyle)
                }
                // Only create secondary action for some cases
                if (reminder !is EraSession) {
                    // EraSession buttons come only from applyAppActions. Adding them here too
                    // would stack another copy onto the cached builder on every update.
                    reminder.createSecondaryAction(context)?.let(::addAction)
                }
                reminder.getTag()?.let(::setGroup)
                if (reminder is EraSession) {
                    // Caches the builder after all setters run, so the next EraSession starts from
                    // this notification's state.
                    builder = this
                }
            }.build()
    }

    private fun cancelNotification(context: Context, id: Int) {
        // Removes whatever notification is posted under this id, whichever reminder posted it.
        NotificationManagerCompat.from(context).cancel(id)
    }

    private fun postNotification(context: Context, id: Int, notification: Notification) {
        NotificationManagerCompat.from(context).notify(id, notification)
        // log only these channel types to analytics
        val channelType = when (id) {
            CurrentSessionReminder.getNotificationId() -> CURRENT_POD
            Alarm420Reminder.getNotificationId() -> ALARM_420
            666003 -> REVIEW_POD
            666004 -> CHARGE_DEVICE
            666005 -> FULLY_CHARGED
            666002 -> LOCK_DEVICE
            666006 -> OVEN_READY
            else -> return
        }
        // EraSession posts under the CURRENT_POD id on every update, so the event is logged once.
        // For example, three session updates in a row log one event, and after
        // CurrentSessionReminder is shown the next update logs again.
        if (channelType == CURRENT_POD) {
            if (isCurrentPodShown.not()) {
                isCurrentPodShown = true
                AnalyticsTracker.getInstance(context).onEventReceived(AnalyticEvent.notificationState(LogAndroidNotification(channelType, SEND_NOTIFICATION)))
            }
        } else {
            AnalyticsTracker.getInstance(context).onEventReceived(AnalyticEvent.notificationState(LogAndroidNotification(channelType, SEND_NOTIFICATION)))
        }
    }

    /**
     * Channel ids here must equal the literal ids passed to the Reminder subclasses. Below API 26
     * channels don't exist and per-notification priority applies; from 26 on, the channel
     * importance wins. Re-creating an existing channel updates its name and description, and
     * lowers its importance only if the user has not changed the channel's settings.
     */
    fun setUp(context: Context) {
        // Channels exist only from API 26 (O) on. Below that, nothing is created and
        // per-notification priority applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val sessionName = context.getString(R.string.app_notification_channel_session_name)
            val sessionDesc = context.getString(R.string.app_notification_channel_session_desc)
            // Low importance makes session updates post without sound or a heads-up alert.
            val sessionNotificationChannel = NotificationChannel("Session Channel : 2021/05/07", sessionName, NotificationManager.IMPORTANCE_LOW).apply {
                description = sessionDesc
            }
            notificationManager.createNotificationChannel(sessionNotificationChannel)

            val alertName = context.getString(R.string.app_notification_channel_alert_name)
            val alertDesc = context.getString(R.string.app_notification_channel_alert_desc)
            // High importance lets alerts make sound and show as heads-up. Vibration is enabled
            // for this channel.
            val alertNotificationChannel = NotificationChannel("Alert Channel : 2021/05/04", alertName, NotificationManager.IMPORTANCE_HIGH).apply {
                description = alertDesc
                enableVibration(true)
            }
            notificationManager.createNotificationChannel(alertNotificationChannel)
        }
    }

    /**
     * Set when the first current-pod send event is logged. Cleared only when
     * CurrentSessionReminder is shown, which allows the next one to be logged.
     */
    private var isCurrentPodShown = false

    /** Schedules the daily 4:20 alert. */
    fun schedule(context: Context) = AlarmScheduler().scheduleAlarm(context)

    /** Cancels the daily 4:20 alert. */
    fun cancel(context: Context) = AlarmScheduler().cancelAlarm(context)

    /**
     * CurrentSessionReminder and ClearAlertReminder cancel by id. Every other reminder is built,
     * posted, then reported to analytics as shown, in that order.
     */
    fun showReminder(context: Context, base: Reminder) {
        when (base) {
            CurrentSessionReminder,
            is ClearAlertReminder,
            -> {
                if (base is CurrentSessionReminder) {
                    isCurrentPodShown = false
                }
                cancelNotification(context, base.getNotificationId())
            }
            else -> {
                val notification = buildNotification(context, base)
                postNotification(context, base.getNotificationId(), notification)

                // The when covers every subclass of the sealed class, so adding a subclass
                // requires adding a branch here. The first branch cannot be reached in this else
                // path.
                val notificationShownEvent = when (base) {
                    CurrentSessionReminder, is ClearAlertReminder -> null
                    is EraSession -> AnalyticsEvent.AppNotificationShownEvent("era session")
                    is LockDeviceReminder -> AnalyticsEvent.AppNotificationShownEvent("lock device")
                    is FullyChargedNotification -> AnalyticsEvent.AppNotificationShownEvent("fully charged")
                    is LowBatteryReminder -> AnalyticsEvent.AppNotificationShownEvent("low battery")
                    is PodReviewReminder -> AnalyticsEvent.AppNotificationShownEvent("pod review")
                    Alarm420Reminder -> AnalyticsEvent.AppNotificationShownEvent("4:20 reminder")
                    is OvenReadyAlert -> AnalyticsEvent.AppNotificationShownEvent("oven ready")
                }

                // For every reminder that reaches this point the event is non-null, so each shown
                // notification is logged once here, alongside the send event from
                // postNotification.
                notificationShownEvent?.let { event ->
                    Timber.d("Showing notification $base")
                    AnalyticsTracker.getInstance(context).onEventReceived(event)
                }
            }
        }
    }
}

/**
 * Builds the PendingIntents that open BottomNavActivity. Each one carries an optional deep-link
 * URL, the reminder's deeplinkType and the tapped action.
 */
private class ReminderIntentFactory {
    /**
     * Must stay in step with the id mapping in postNotification. EraSession maps to CURRENT_POD
     * through its shared id; a ClearAlertReminder id not listed here gets no deeplinkType.
     */
    private fun channelTypeFor(id: Int): LogAndroidNotification.NotificationType? = when (id) {
        CurrentSessionReminder.getNotificationId() -> CURRENT_POD
        Alarm420Reminder.getNotificationId() -> ALARM_420
        666003 -> REVIEW_POD
        666004 -> CHARGE_DEVICE
        666005 -> FULLY_CHARGED
        666002 -> LOCK_DEVICE
        666006 -> OVEN_READY
        else -> null
    }

    /**
     * The default action marks a tap on the notification itself or on its primary button.
     * Secondary buttons pass TAP_SECONDARY_ACTION.
     */
    fun buildPendingIntent(
        context: Context,
        reminder: Reminder,
        url: String? = null,
        action: LogAndroidNotification.NotificationAction = LogAndroidNotification.NotificationAction.TAP_PRIMARY_ACTION,
    ) =
        Intent(context, BottomNavActivity::class.java).apply {
            url?.let {
                // Intent data is part of PendingIntent matching. Two intents with the same request
                // code but different URLs, such as EraSession's strain page and review button,
                // therefore stay separate.
                data = Uri.parse(it)
            }
            channelTypeFor(reminder.getNotificationId())?.let {
                putExtra("deeplinkType", it.serverVal)
            }
            // deeplinkAction is always set, so the activity can always tell which part of the
            // notification was tapped.
            putExtra("deeplinkAction", action.serverVal)
        }.let { intent ->
            // One request code per reminder and action, so each keeps its own extras.
            PendingIntent.getActivity(context, Objects.hash(reminder.getNotificationId(), action), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
}
