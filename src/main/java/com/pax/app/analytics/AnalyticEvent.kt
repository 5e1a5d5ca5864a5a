/*
 * Defines analytics events as plain values: an event type string, a map of attributes whose values
 * may be null, and a requiresOptIn flag. The companion, AnalyticsEvents and Factory hold builder
 * functions that fix each event's type and attribute keys. Nested subclasses do the same for
 * screens, notifications, login, sign-up, search and device-log sync. Sealed families such as
 * LoginEvent, SignUpEvent, Search and SyncEvent add a shared step or action key on top of each
 * subclass's own map. Nothing in this code sends or stores an event.
 */
package com.pax.app.analytics

import com.pax.app.data.model.InternalDeviceLog
import com.segment.analytics.Properties
import java.util.Date

/**
 * A tracked event: its type (snake case) and attributes go to Segment through AnalyticsTracker.onStateChanged.
 */
open class AnalyticEvent(
    val eventType: String,
    val attributes: Map<String, Any?> = emptyMap(),
    val requiresOptIn: Boolean = false
) {
    companion object {
        /**
         * Exposes Factory as a static field, so Java callers can write AnalyticEvent.factory.
         */
        @JvmField val factory = Factory

        /**
         * These plain events carry an empty attribute map and leave requiresOptIn false.
         */
        @JvmStatic fun firstLaunch() = AnalyticEvent("first_launch")
        @JvmStatic fun launch() = AnalyticEvent("launch")
        /**
         * Either version may be null; the key is still put in the map with a null value.
         */
        @JvmStatic fun upgrade(fromVersion: String?, toVersion: String?) =
            AnalyticEvent("upgrade", mapOf("from_version" to fromVersion, "to_version" to toVersion))
        // Same keys as the experiments in AnalyticsTracker's context.
        fun experimentView(experimentCode: String, variationCode: String?) =
            AnalyticEvent("experiment_view", mapOf("experiment_code" to experimentCode, "variation_code" to variationCode))
        /**
         * Uses the same keys as experimentView; only the event type differs.
         */
        fun experimentSuccess(experimentCode: String, variationCode: String?) =
            AnalyticEvent("experiment_success", mapOf("experiment_code" to experimentCode, "variation_code" to variationCode))
        fun mailingListOptOut() = AnalyticEvent("mailing_list_opt_out")
        /**
         * Returns the given event unchanged, so this notification can be built through the
         * companion like the other builders.
         */
        fun notificationState(notification: Factory.LogAndroidNotification) = notification
        /**
         * enabled is stored as a Boolean, not converted to text.
         */
        fun bluetoothStatus(enabled: Boolean) = AnalyticEvent("bluetooth_status", mapOf("enabled" to enabled))
        fun bluetoothNotSupported() = AnalyticEvent("bluetooth_not_supported")
        /**
         * Like notificationState, this and the next builder return their argument unchanged.
         */
        fun signUp(event: Factory.SignUpEvent) = event
        fun login(event: Factory.LoginEvent) = event
        fun forgotPassword(timestamp: Date) = AnalyticEvent("forgot_password", mapOf("timestamp" to timestamp))
        /**
         * The third argument sets requiresOptIn to true for this event.
         */
        fun manualPodId(strainId: String?, brandId: String?, wasScanned: Boolean) =
            AnalyticEvent("manual_pod_id", mapOf("strain_id" to strainId, "brand_id" to brandId, "was_scanned" to wasScanned), true)
        /**
         * source is stored through toString, with null kept as null, while timestamp is stored as
         * the Date object itself.
         */
        fun favoriteUsage(strainId: String?, brandId: String?, isFavorited: Boolean, source: Any?, timestamp: Date) =
            AnalyticEvent("favorite_usage", mapOf("strain_id" to strainId, "brand_id" to brandId, "is_favorited" to isFavorited, "source" to source?.toString(), "timestamp" to timestamp), true)
        /**
         * Returns the given Search event unchanged.
         */
        fun search(searchEvent: Factory.Search) = searchEvent
        fun viewAllInRegion(isoCode: String?) = AnalyticEvent("search_view_all_in_region", mapOf("iso_code" to isoCode))
        fun changeLocation(isManual: Boolean) = AnalyticEvent("search_change_location", mapOf("is_manual" to isManual))
        /**
         * brand_id and type are stored through toString; rating is stored as passed.
         */
        fun recommendedPod(strainId: String?, brandId: Any?, podId: String?, rating: Any?, isDefault: Boolean, type: Any?) =
            AnalyticEvent("recommended_pod", mapOf("strain_id" to strainId, "brand_id" to brandId?.toString(), "pod_id" to podId, "rating" to rating, "is_default" to isDefault, "type" to type?.toString()))
        /**
         * model is stored by its enum constant name, and hardware and from versions through
         * toString. A null model puts a null under "model".
         */
        fun firmwareUpdate(model: Enum<*>?, hardwareVersion: Any?, fromVersion: Any?, toVersion: String?) =
            AnalyticEvent("firmware_update", mapOf("model" to model?.name, "hardware_version" to hardwareVersion?.toString(), "from_version" to fromVersion?.toString(), "to_version" to toVersion))
        fun brandDetailView(brandId: String?) = AnalyticEvent("brand_detail_view", mapOf("brand_id" to brandId))
        fun brandDetail(brandId: String?, strainId: String?) = AnalyticEvent("brand_detail_pod_click", mapOf("brand_id" to brandId, "strain_id" to strainId))
        fun brandPods(brandId: String?) = AnalyticEvent("brand_view_all_pods", mapOf("brand_id" to brandId))
        /**
         * step is stored as its lowercased name, so FlowStep.NEXT becomes "next". page and
         * pageCount are stored without being checked against each other.
         */
        fun strainStory(strainId: String?, brandId: String?, step: Factory.FlowStep, page: Int, pageCount: Int) =
            AnalyticEvent("strain_story", mapOf("strain_id" to strainId, "brand_id" to brandId, "step" to step.name.lowercase(), "page" to page, "page_count" to pageCount))
        /**
         * action is stored as its lowercased enum name, and the event requires opt-in.
         */
        fun create(isOnline: Boolean, action: DeviceAction, deviceModel: Any?, deviceSerial: String?) =
            AnalyticEvent("find_my_pax_gps", mapOf("is_online" to isOnline, "action" to action.name.lowercase(), "device_model" to deviceModel?.toString(), "device_serial" to deviceSerial), true)
        /**
         * Keys follow the same pattern as firmwareUpdate: the model's enum name and
         * hardware_version through toString.
         */
        fun success(model: Enum<*>?, hardwareVersion: Any?) =
            AnalyticEvent("pairing_success", mapOf("model" to model?.name, "hardware_version" to hardwareVersion?.toString()))
    }

    /** Find My Pax signal screen events. */
    class Error(msg: String, type: String) : AnalyticEvent("error", mapOf("msg" to msg, "type" to type))
    /**
     * These four singletons share the type find_my_pax_signal and differ only in the action value;
     * all require opt-in.
     */
    object FindMyPaxGpsStart : AnalyticEvent("find_my_pax_signal", mapOf("action" to "gps_start"), true)
    object LockUpdate : AnalyticEvent("find_my_pax_signal", mapOf("action" to "lock_update"), true)
    object DeviceFound : AnalyticEvent("find_my_pax_signal", mapOf("action" to "device_found"), true)
    object Stop : AnalyticEvent("find_my_pax_signal", mapOf("action" to "stop"), true)

    /** Lab result (CoA) events. */
    object AnalyticsEvents {
        /**
         * is_all is stored as the Boolean passed in.
         */
        fun coaInfo(strainId: String, isAll: Boolean) = AnalyticEvent("coa_info", mapOf("strain_id" to strainId, "is_all" to isAll))
        /**
         * Builds exactly the same coa_info event as coaInfo.
         */
        fun clickBatchInfo(strainId: String, isAll: Boolean) = coaInfo(strainId, isAll)
        /**
         * screen names the place the report was opened from and is stored as given.
         */
        fun coaReport(strainId: String, batchId: String, screen: String) =
            AnalyticEvent("coa_report", mapOf("strain_id" to strainId, "batch_id" to batchId, "screen" to screen))
        /**
         * trackBatch and trackStrain take the same arguments and keys; only the event type tells
         * them apart.
         */
        fun trackBatch(strainId: String, batchId: String) = AnalyticEvent("coa_track_batch", mapOf("strain_id" to strainId, "batch_id" to batchId))
        fun trackStrain(strainId: String, batchId: String) = AnalyticEvent("coa_track_strain", mapOf("strain_id" to strainId, "batch_id" to batchId))
    }

    /**
     * Builders for onboarding, device, feed, strain and log events, plus the nested event types
     * they use.
     */
    object Factory {
        /**
         * The screen is recorded by its route. Each utm_* key is null when utmParameters is null.
         */
        fun deeplink(uri: String, screen: Screen, utmParameters: UtmParameters?) = AnalyticEvent("deeplink", mapOf(
            "uri" to uri, "screen" to screen.route,
            "utm_source" to utmParameters?.source, "utm_medium" to utmParameters?.medium, "utm_campaign" to utmParameters?.campaign))
        fun trackUsageAccepted(isOptedIn: Boolean) = AnalyticEvent("track_usage_accepted", mapOf("is_opted_in" to isOptedIn))
        /**
         * model is stored by its enum name; a null model gives a null value.
         */
        fun deviceRemoved(model: Enum<*>?, serialNumber: String?) = AnalyticEvent("device_removed", mapOf("model" to model?.name, "serial_number" to serialNumber))
        /**
         * The connection and disconnection events require opt-in; deviceRemoved does not.
         */
        fun peripheralConnected(model: Enum<*>?, hardwareVersion: Any?, firmwareVersion: String?) =
            AnalyticEvent("peripheral_connected", mapOf("model" to model?.name, "hardware_version" to hardwareVersion?.toString(), "firmware_version" to firmwareVersion), true)
        fun peripheralDisconnected(model: Enum<*>?, serialNumber: String?, reason: String?) =
            AnalyticEvent("peripheral_disconnected", mapOf("model" to model?.name, "serial_number" to serialNumber, "reason" to reason), true)
        /**
         * This and isOptInAppEvent both return the given notification unchanged.
         */
        fun userNotification(notification: UserNotification) = notification
        fun isOptInAppEvent(notification: UserNotification) = notification
        /**
         * These three builders return their argument unchanged.
         */
        fun login(event: LoginEvent) = event
        fun signUp(event: SignUpEvent) = event
        fun search(searchEvent: Search) = searchEvent
        /**
         * The three email_capture builders differ only in the action value: entered, declined or
         * never_again.
         */
        fun emailEntered() = AnalyticEvent("email_capture", mapOf("action" to "entered"))
        fun emailDeclined() = AnalyticEvent("email_capture", mapOf("action" to "declined"))
        fun emailNeverAgain() = AnalyticEvent("email_capture", mapOf("action" to "never_again"))
        /**
         * card_position is stored as the Int passed in.
         */
        fun feedTileTap(title: String?, cardPosition: Int) = AnalyticEvent("feed_tile_tap", mapOf("title" to title, "card_position" to cardPosition))
        fun viewAll(podId: String?) = AnalyticEvent("strain_view_all", mapOf("pod_id" to podId))
        /**
         * Uses the same type as the companion's brandDetailView but also carries strain_id.
         */
        fun brandDetailView(strainId: String?, brandId: String?) = AnalyticEvent("brand_detail_view", mapOf("strain_id" to strainId, "brand_id" to brandId))
        /**
         * Unlike the companion's launch, this builds strain_details_launch with a strain id and
         * pod serial.
         */
        fun launch(strainId: String?, podSerialNumber: String?) = AnalyticEvent("strain_details_launch", mapOf("strain_id" to strainId, "pod_serial_number" to podSerialNumber))
        /**
         * Unlike the companion's firstLaunch, this builds strain_details_view with usage flags.
         */
        fun firstLaunch(strainId: String?, brandId: String?, isFirstUse: Boolean, hasReview: Boolean) =
            AnalyticEvent("strain_details_view", mapOf("strain_id" to strainId, "brand_id" to brandId, "is_first_use" to isFirstUse, "has_review" to hasReview))
        /**
         * effect is stored through toString, while the percentage and brand values are stored as
         * passed.
         */
        fun effectsClick(strainId: String?, brandId: String?, effect: Any?, percentUsersSelected: Any?, brandSelected: Any?, position: Int) =
            AnalyticEvent("strain_effects_click", mapOf("strain_id" to strainId, "brand_id" to brandId, "effect" to effect?.toString(), "percent_users_selected" to percentUsersSelected, "brand_selected" to brandSelected, "position" to position))
        /**
         * Takes its attributes straight from StrainReviewData and requires opt-in.
         */
        fun strainReview(data: StrainReviewData) = AnalyticEvent("strain_review", data.attributes, true)
        /**
         * model, eventType and data are stored through toString. The times and index are stored as
         * passed.
         */
        fun logEvent(model: Any?, serialNumber: String?, eventType: Any?, adjustedEventTime: Any?, eventTime: Any?, index: Any?, data: Any?) =
            AnalyticEvent("device_log", mapOf("model" to model?.toString(), "serial_number" to serialNumber, "log_event_type" to eventType?.toString(),
                "adjusted_event_time" to adjustedEventTime, "event_time" to eventTime, "event_index" to index, "data" to data?.toString()), true)
        /**
         * Reads serial, type, times and index from the log, adds the two delays and carries no
         * data key, unlike logEvent.
         */
        fun logEventV2(log: InternalDeviceLog, model: Any?, uploadDelay: Long, pullDelay: Long) =
            AnalyticEvent("device_log", mapOf("model" to model?.toString(), "serial_number" to log.deviceSerialNumber, "log_event_type" to log.eventType.toString(),
                "adjusted_event_time" to log.adjustedTime, "event_time" to log.eventTime, "event_index" to log.eventIndex, "upload_delay" to uploadDelay, "pull_delay" to pullDelay), true)
        /**
         * source is stored as its lowercased name. The four arrays are stored as Array objects,
         * and count and total are not checked against their sizes.
         */
        fun podLow(source: ViewSection, count: Int, total: Int, id: Array<String>, name: Array<String>, isSmart: Array<Boolean>, device: Array<String?>) =
            AnalyticEvent("pod_low", mapOf("source" to source.name.lowercase(), "count" to count, "total" to total, "id" to id, "name" to name, "is_smart" to isSmart, "device" to device))

        /** The utm_* query parameters of a deep link. */
        data class UtmParameters(val source: String, val medium: String, val campaign: String)

        /**
         * attributes is computed once, at construction. Its keys match the parameter names,
         * including the camel-case analyticsSource.
         */
        class StrainReviewData(strain_id: String, rating: Int, has_rest: Boolean, has_unwind: Boolean, has_relief: Boolean, has_focus: Boolean,
                               has_uplifted: Boolean, has_energized: Boolean, notes: String?, is_new: Boolean, analyticsSource: String) {
            val attributes = mapOf("strain_id" to strain_id, "rating" to rating, "has_rest" to has_rest, "has_unwind" to has_unwind,
                "has_relief" to has_relief, "has_focus" to has_focus, "has_uplifted" to has_uplifted, "has_energized" to has_energized,
                "notes" to notes, "is_new" to is_new, "analyticsSource" to analyticsSource)
        }

        /**
         * strainStory stores these steps lowercased: start, next or end.
         */
        enum class FlowStep { START, NEXT, END }

        /** A screen view; AnalyticsTracker.trackScreen sends it as a Segment screen call. */
        open class Screen(val route: String, val properties: Properties? = null) : AnalyticEvent("screen_$route") {
            /**
             * Returns route, so name and route always agree.
             */
            val name: String get() = route
            /**
             * Each object is a screen with a fixed route and no properties; its type is "screen_"
             * plus the route, so Welcome gives screen_welcome.
             */
            object Welcome : Screen("welcome")
            object AgeVerification : Screen("age_verification")
            object DataPrivacy : Screen("data_privacy")
            object SignUp : Screen("sign_up")
            object LogIn : Screen("log_in")
            object ForgotPassword : Screen("forgot_password")
            object Search : Screen("search")
            object SearchLanding : Screen("search_landing")
            object SearchFilters : Screen("search_filters")
            object SearchLocation : Screen("search_location")
            object UserSettings : Screen("user_settings")
            object AppSettings : Screen("app_settings")
            object AndroidNotifications : Screen("android_notifications")
            object MyPax : Screen("my_pax")
            object MyPods : Screen("my_pods")
            object Education : Screen("education")
            object Article : Screen("article")
            object DeviceList : Screen("device_list")
            object DeviceNotifications : Screen("device_notifications")
            object PaxBeacon : Screen("pax_beacon")
            object GrantAccess : Screen("grant_access")
            object RenameDevice : Screen("rename_device")
            object AddDeviceSelection : Screen("add_device_selection")
            /**
             * These classes take a model per instance and put its enum name under the "model"
             * property.
             */
            class ShakeToPair(model: Enum<*>) : Screen("shake_to_pair", Properties().putValue("model", model.name))
            class ModelIntro(model: Enum<*>) : Screen("model_intro", Properties().putValue("model", model.name))
            class Email(model: Enum<*>) : Screen("email", Properties().putValue("model", model.name))
            class ManageDevice(model: Enum<*>) : Screen("manage_device", Properties().putValue("model", model.name))
            /**
             * Every subclass carries the model's enum name as a property, while its route fixes
             * the screen.
             */
            sealed class DeviceScreen(route: String, model: Enum<*>) : Screen(route, Properties().putValue("model", model.name)) {
                class DeviceSettings(model: Enum<*>) : DeviceScreen("device_settings", model)
                class DisconnectedDevice(model: Enum<*>) : DeviceScreen("disconnected_device", model)
                class DeviceControls(model: Enum<*>) : DeviceScreen("device_controls", model)
            }
            /**
             * The "id" property holds a strain id for the first four subclasses and a brand id for
             * the two brand screens.
             */
            sealed class StrainScopedScreen(route: String, id: String) : Screen(route, Properties().putValue("id", id)) {
                class StrainDetails(strainId: String) : StrainScopedScreen("strain_details", strainId)
                class StrainReview(strainId: String) : StrainScopedScreen("strain_review", strainId)
                class CoAList(strainId: String) : StrainScopedScreen("coa_list", strainId)
                class CoAResult(strainId: String) : StrainScopedScreen("coa_result", strainId)
                class BrandPartnerDetails(brandId: String) : StrainScopedScreen("brand_partner_details", brandId)
                class BrandPartnerPods(brandId: String) : StrainScopedScreen("brand_partner_pods", brandId)
            }
        }

        /** An Android notification sent or tapped; the enums carry the values the notification intents hold. */
        class LogAndroidNotification(val type: NotificationType, val action: NotificationAction) :
            AnalyticEvent("android_notification", mapOf("type" to type.serverVal, "action" to action.serverVal)) {
            /**
             * Only serverVal goes into the attributes; the enum constant name is not sent.
             */
            enum class NotificationType(val serverVal: String) {
                CURRENT_POD("current_pod"), ALARM_420("alarm_420"), REVIEW_POD("review_pod"), CHARGE_DEVICE("charge_device"),
                FULLY_CHARGED("fully_charged"), LOCK_DEVICE("lock_device"), OVEN_READY("oven_ready")
            }
            /**
             * As with NotificationType, the action is stored by serverVal.
             */
            enum class NotificationAction(val serverVal: String) {
                SEND_NOTIFICATION("send_notification"), TAP_PRIMARY_ACTION("tap_primary_action"), TAP_SECONDARY_ACTION("tap_secondary_action"),
                ENABLE_NOTIFICATION("enable_notification"), DISABLE_NOTIFICATION("disable_notification")
            }
        }

        /**
         * The action is stored as its lowercased name, so Action.CLICK becomes "click".
         */
        sealed class UserNotification(type: String, action: Action) : AnalyticEvent("user_notification", mapOf("type" to type, "action" to action.name.lowercase())) {
            enum class Action { VIEW, CLICK }
            /**
             * Each subclass fixes only the type string; for example,
             * VerifyEmailBanner(Action.VIEW) gives type verify_email_banner and action view.
             */
            class VerifyEmailBanner(action: Action) : UserNotification("verify_email_banner", action)
            class VerifyEmailNotification(action: Action) : UserNotification("verify_email", action)
            class FirmwareUpgradeNotification(action: Action) : UserNotification("firmware_upgrade", action)
            class NotificationBell(action: Action) : UserNotification("notification_bell", action)
            class FirmwareUpgradeBanner(action: Action) : UserNotification("firmware_upgrade_banner", action)
        }

        /**
         * attributes + ("step" to step) builds a new map in which step replaces any same key. For
         * example, LoginSuccess("u1", now) gives type login with user_id, timestamp and step
         * "success".
         */
        sealed class LoginEvent(step: String, attributes: Map<String, Any?>) : AnalyticEvent("login", attributes + ("step" to step)) {
            class LoginStarted(screen: Any?, anonymousId: String?, timestamp: Date) : LoginEvent("started", mapOf("screen" to screen?.toString(), "anonymous_id" to anonymousId, "timestamp" to timestamp))
            class LoginSuccess(userId: String?, timestamp: Date) : LoginEvent("success", mapOf("user_id" to userId, "timestamp" to timestamp))
            class LoginError(errorCode: Any?, userId: String?, timestamp: Date) : LoginEvent("error", mapOf("error_code" to errorCode?.toString(), "user_id" to userId, "timestamp" to timestamp))
        }

        /**
         * Built the same way as LoginEvent, with type sign_up.
         */
        sealed class SignUpEvent(step: String, attributes: Map<String, Any?>) : AnalyticEvent("sign_up", attributes + ("step" to step)) {
            class SignupStarted(screen: Any?, anonymousId: String?, timestamp: Date) : SignUpEvent("started", mapOf("screen" to screen?.toString(), "anonymous_id" to anonymousId, "timestamp" to timestamp))
            class SignupSuccess(userId: String?, timestamp: Date) : SignUpEvent("success", mapOf("user_id" to userId, "timestamp" to timestamp))
            class SignupError(errorCode: Any?, userId: String?, timestamp: Date) : SignUpEvent("error", mapOf("error_code" to errorCode?.toString(), "user_id" to userId, "timestamp" to timestamp))
        }

        /**
         * Every subclass gets an "action" key appended to its own map, and filter is always stored
         * through toString.
         */
        sealed class Search(action: String, attributes: Map<String, Any?>) : AnalyticEvent("search", attributes + ("action" to action)) {
            /**
             * Only filter is required; the other keys fall back to empty, null or false defaults.
             */
            class Load(filter: Any?, ids: List<String> = emptyList(), message: String? = null, isSuggested: Boolean = false, locationIso: String? = null, isRecent: Boolean = false) :
                Search("load", mapOf("filter" to filter?.toString(), "ids" to ids, "message" to message, "is_suggested" to isSuggested, "location_iso" to locationIso, "is_recent" to isRecent))
            class LoadNoResults(filter: Any?, message: String? = null, isSuggested: Boolean = false, locationIso: String? = null) :
                Search("load_no_results", mapOf("filter" to filter?.toString(), "message" to message, "is_suggested" to isSuggested, "location_iso" to locationIso))
            class Results(filter: Any?, ids: List<String>) : Search("results", mapOf("filter" to filter?.toString(), "ids" to ids))
            class NoResults(filter: Any?) : Search("no_results", mapOf("filter" to filter?.toString()))
            class Suggestion(filter: Any?, clickOffset: Any?, locationIso: String?, isSuggested: Boolean) :
                Search("suggestion", mapOf("filter" to filter?.toString(), "click_offset" to clickOffset, "location_iso" to locationIso, "is_suggested" to isSuggested))
            /**
             * pod is stored through toString; position and requestCount are stored as passed.
             */
            class PodClick(filter: Any?, pod: Any?, position: Int, requestCount: Int, isRecentlyViewed: Boolean = false) :
                Search("pod_click", mapOf("filter" to filter?.toString(), "pod" to pod?.toString(), "position" to position, "request_count" to requestCount, "is_recently_viewed" to isRecentlyViewed))
            class ViewAll(filter: Any?) : Search("view_all", mapOf("filter" to filter?.toString()))
        }

        /**
         * The true passed here makes every sync event require opt-in, whichever subclass builds
         * it.
         */
        sealed class SyncEvent(action: String, attributes: Map<String, Any?>) : AnalyticEvent("device_log_sync", attributes + ("action" to action), true) {
            /**
             * pulledFromDevice is stored as the Date itself; the counts and delays are stored as
             * Long values.
             */
            class Upload(lastIndex: Long, remaining: Long, uploadDelay: Long, pullDelay: Long, queueEmpty: Boolean, pulledFromDevice: Date) :
                SyncEvent("upload", mapOf("last_index" to lastIndex, "remaining" to remaining, "upload_delay" to uploadDelay, "pull_delay" to pullDelay, "queue_empty" to queueEmpty, "pulled_from_device" to pulledFromDevice))
            /**
             * count is an Int, while lastIndex and age are Long values.
             */
            class End(lastIndex: Long, count: Int, age: Long) : SyncEvent("end", mapOf("last_index" to lastIndex, "count" to count, "age" to age))
        }
    }
}
