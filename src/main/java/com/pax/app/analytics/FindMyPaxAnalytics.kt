/*
 * Builds the analytics events for the find-my-device signal screen. Each FindMyPaxEvent subclass
 * fixes an action name and an attribute map when it is constructed, and event() merges that action
 * into the attributes and wraps the result in a single AnalyticEvent named "find_my_pax_signal".
 */
package com.pax.app.analytics

/** Events of the find-my-device signal screen, sent as opt-in "find_my_pax_signal" events. */
class FindMyPaxAnalytics {
    companion object {
        sealed class FindMyPaxEvent(val action: String, val attributes: Map<String, Any?>) {
            enum class ActionType { ENTER, HAPTICS, LOCK, LEDS }

            class Connected(serial: String) : FindMyPaxEvent("connected", mapOf("device_serial" to serial))
            class Disconnected(serial: String) : FindMyPaxEvent("disconnected", mapOf("device_serial" to serial))
            /**
             * toList() copies the samples, so later changes to the caller's list do not alter the
             * event. The nullable isLocked stays in the map as a null value rather than being
             * dropped.
             */
            class SearchResult(serial: String, isConnected: Boolean, isLocked: Boolean?, hasGpsEnabled: Boolean, rssiSamples: List<Int>) :
                FindMyPaxEvent("search_result", mapOf("device_serial" to serial, "is_connected" to isConnected, "is_locked" to isLocked,
                    "has_gps_enabled" to hasGpsEnabled, "rssi_samples" to rssiSamples.toList()))
            /**
             * The type is sent in lower case, so ActionType.LEDS is sent as "leds". A null
             * duration or null flag is kept as a null entry.
             */
            class DeviceAction(serial: String, isConnected: Boolean, isLocked: Boolean?, ledsEnabled: Boolean?, hapticsEnabled: Boolean?,
                               type: ActionType, duration: Int?) :
                FindMyPaxEvent("device_action", mapOf("device_serial" to serial, "is_connected" to isConnected, "is_locked" to isLocked,
                    "leds_enabled" to ledsEnabled, "haptics_enabled" to hapticsEnabled, "type" to type.name.lowercase(), "duration" to duration))
        }

        /**
         * The action pair is added last. Map plus pair replaces an existing key, so "action"
         * always carries event.action even if the attributes held that key.
         */
        fun event(event: FindMyPaxEvent) = AnalyticEvent("find_my_pax_signal", event.attributes + ("action" to event.action), true)
    }
}
