/*
 * Defines the fixed set of analytics events the app can report, each pairing an event name with a
 * string-to-string parameter map. Every subclass passes both values to the sealed parent's
 * constructor, so callers only read eventName and params. Many events share one name and differ
 * only by the value of a key such as action, type or result. Most parameterless events are
 * singleton objects, while events that carry values are classes built per use. Three events write
 * the current time into params when they are constructed.
 */
package com.pax.app.analytics

import com.pax.peace.models.Model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Because the class is sealed, every event type is declared in this file, so a when over
 * AnalyticsEvent can be exhaustive. Every params value is a string, so non-string inputs are
 * converted during construction.
 */
sealed class AnalyticsEvent(val eventName: String, val params: Map<String, String>) {

    data class CoaStrainEvent(val strainId: String) : AnalyticsEvent("CoA", mapOf("strainId" to strainId))
    /**
     * Same "CoA" event name as CoaStrainEvent; batchId is the only added key.
     */
    data class CoaBatchEvent(val strainId: String, val batchId: String) : AnalyticsEvent("CoA", mapOf("strainId" to strainId, "batchId" to batchId))

    data class DeviceConnectEvent(val model: Model) : AnalyticsEvent("ConnectDevice", mapOf("model" to model.name))
    data class DeviceDisconnectEvent(val model: Model) : AnalyticsEvent("DisconnectDevice", mapOf("model" to model.name))

    /**
     * Both AddDevice events put their prompt text in action, so the two differ only in that
     * string.
     */
    object AddDeviceBluetoothEvent : AnalyticsEvent("AddDevice", mapOf("action" to "please enable Bluetooth Service"))
    object AddDeviceLocationEvent : AnalyticsEvent("AddDevice", mapOf("action" to "please enable Location Service"))

    /**
     * The age gate outcome is carried under result, and these are the only events here that use
     * that key.
     */
    object AgeGateFailEvent : AnalyticsEvent("AgeGate", mapOf("result" to "fail"))
    object AgeGatePassEvent : AnalyticsEvent("AgeGate", mapOf("result" to "pass"))

    data class PodAutoSet(val strainId: String, val vendorId: String) : AnalyticsEvent("AutoPod", mapOf("strainId" to strainId, "vendorId" to vendorId))

    /**
     * ErrorEvent and SadStateEvent build the same msg and type map and differ only in eventName.
     */
    data class ErrorEvent(val msg: String, val type: String) : AnalyticsEvent("Error", mapOf("msg" to msg, "type" to type))
    data class SadStateEvent(val msg: String, val type: String) : AnalyticsEvent("SadState", mapOf("msg" to msg, "type" to type))

    data class FavoriteEvent(val strainId: String) : AnalyticsEvent("Favorite", mapOf("strainId" to strainId))
    data class UnFavoriteEvent(val strainId: String) : AnalyticsEvent("UnFavorite", mapOf("strainId" to strainId))

    object AuthSignUpEvent : AnalyticsEvent("Auth", mapOf("action" to "sign up"))
    object AuthLoginEvent : AnalyticsEvent("Auth", mapOf("action" to "login"))
    object AuthLogoutEvent : AnalyticsEvent("Auth", mapOf("action" to "logout"))

    object FindMyPaxSignalStartEvent : AnalyticsEvent("FindMyPaxSignal", mapOf("action" to "start"))
    object FindMyPaxSignalGaveUpEvent : AnalyticsEvent("FindMyPaxSignal", mapOf("action" to "gave up"))
    object FindMyPaxSignalFoundEvent : AnalyticsEvent("FindMyPaxSignal", mapOf("action" to "found it"))
    object FindMyPaxSignalFollowUpEvent : AnalyticsEvent("FindMyPaxSignal", mapOf("action" to "follow up prompt"))
    object FindMyPaxSignalLockedEvent : AnalyticsEvent("FindMyPaxSignal", mapOf("action" to "locked via prompt"))

    object FindMyPaxGpsEnableEvent : AnalyticsEvent("FindMyPaxGPS", mapOf("action" to "enable"))
    object FindMyPaxGpsDisableEvent : AnalyticsEvent("FindMyPaxGPS", mapOf("action" to "disable"))
    object FindMyPaxGpsViewMapEvent : AnalyticsEvent("FindMyPaxGPS", mapOf("action" to "view map"))
    /**
     * Puts a fixed prefix before source in action, so source "banner" gives "announcement prompt :
     * banner".
     */
    data class FindMyPaxGpsPromptEvent(val source: String) : AnalyticsEvent("FindMyPaxGPS", mapOf("action" to "announcement prompt : $source"))

    /**
     * source goes into action unchanged, unlike FindMyPaxGpsPromptEvent, which adds a prefix.
     */
    data class AnnouncementAction(val source: String) : AnalyticsEvent("Announcement", mapOf("action" to source))
    object DeviceAnnouncementShown : AnalyticsEvent("Announcement", mapOf("action" to "device page shown"))

    object MiscFuelGageEvent : AnalyticsEvent("Misc Announcement", mapOf("type" to "FuelGage"))

    object NotificationViewEvent : AnalyticsEvent("Notifications", mapOf("action" to "view"))
    object NotificationVerifyEvent : AnalyticsEvent("Notifications", mapOf("action" to "verify"))
    object NotificationFirmwareEvent : AnalyticsEvent("Notifications", mapOf("action" to "firmware"))

    data class PodLowAlertEvent(val strainId: String) : AnalyticsEvent("PodLowAlert", mapOf("strainId" to strainId))

    object AppReviewSuggestedEvent : AnalyticsEvent("AppReview", mapOf("action" to "suggested"))
    object AppReviewShownEvent : AnalyticsEvent("AppReview", mapOf("action" to "shown"))
    object AppReviewCompletedEvent : AnalyticsEvent("AppReview", mapOf("action" to "completed"))
    object AppReviewErrorEvent : AnalyticsEvent("AppReview", mapOf("action" to "error"))

    object InAppUpdatePromptedEvent : AnalyticsEvent("InAppUpdate", mapOf("action" to "prompted"))
    object InAppUpdateDeclinedEvent: AnalyticsEvent("InAppUpdate", mapOf("action" to "declined"))
    object InAppUpdateStartedEvent : AnalyticsEvent("InAppUpdate", mapOf("action" to "started"))
    object InAppUpdateDownloadedEvent : AnalyticsEvent("InAppUpdate", mapOf("action" to "downloaded"))
    object InAppUpdateInstallingEvent : AnalyticsEvent("InAppUpdate", mapOf("action" to "installing"))

    object InAppUpdateFailedEvent : AnalyticsEvent("InAppUpdate", mapOf("action" to "failed"))
    object InAppUpdateCanceledEvent : AnalyticsEvent("InAppUpdate", mapOf("action" to "canceled"))

    data class DeepLinkEvent(val uri: String) : AnalyticsEvent("DeepLink", mapOf("uri" to uri))

    /**
     * time is formatted once in the constructor, to milliseconds, in the default time zone. Data
     * class equality uses only notificationType, so two events of the same type made at different
     * times compare equal and hash alike.
     */
    data class AppNotificationShownEvent(val notificationType: String) : AnalyticsEvent("AppNotification", mapOf(
            "action" to "shown",
            "type" to notificationType,
            "time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
    ))

    /**
     * As an object, this event builds its map once, when the object is first accessed, so every
     * later use reports that same time, to the second.
     */
    object AppAlarmBootEvent : AnalyticsEvent("AppAlarm", mapOf(
            "action" to "boot",
            "time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
    ))
    /**
     * Made each time the alarm fires, so its time is that firing's.
     */
    class AppAlarmFourTwentyEvent : AnalyticsEvent("AppAlarm", mapOf(
            "action" to "4:20 shown",
            "time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
    ))

    /**
     * The Re-authing events carry their step in type. The anonymous and registered flows each have
     * a Pre and a Post value.
     */
    object ReAuthAnonymousPreEvent : AnalyticsEvent("Re-authing", mapOf("type" to "anonymousPre"))
    object ReAuthAnonymousPostEvent : AnalyticsEvent("Re-authing", mapOf("type" to "anonymousPost"))
    object ReAuthRegisteredPreEvent : AnalyticsEvent("Re-authing", mapOf("type" to "registeredPre"))
    object ReAuthRegisteredPostEvent : AnalyticsEvent("Re-authing", mapOf("type" to "registeredPost"))
    object ReAuthErrorEvent : AnalyticsEvent("Re-authing", mapOf("type" to "error"))
    object ReAuthSilentLogoutEvent : AnalyticsEvent("Re-authing", mapOf("type" to "silent logout"))
    /**
     * workerName is wrapped in brackets, so "Sync" gives "worker request [Sync]".
     */
    data class WorkerReAuthRequestEvent(val workerName: String) : AnalyticsEvent("Re-authing", mapOf("type" to "worker request [$workerName]"))
    object ReAuthWorkerEvent : AnalyticsEvent("Re-authing", mapOf("type" to "re-auth worker"))

    /**
     * String interpolation turns the Boolean into "true" or "false", because params holds only
     * strings.
     */
    data class RemoveUsage(val strainId: String, val wasQrCodeScan: Boolean) : AnalyticsEvent("RemoveUsage", mapOf("strainId" to strainId, "wasQrCodeScan" to "${wasQrCodeScan}"))

    /**
     * This event name contains a space, as do "Misc Announcement" and "Re-authing".
     */
    data class ShareLink(val strainId: String) : AnalyticsEvent("Share Link", mapOf("strainId" to strainId))
}
