/*
 * Receives device events; by default an AnalyticEvent sent to onEventReceived goes straight to
 * onStateChanged.
 */
package com.pax.app.analytics

interface DeviceListener {
    fun onStateChanged(event: AnalyticEvent)
    fun onEventReceived(event: AnalyticsEvent)
    fun onEventReceived(event: AnalyticEvent) = onStateChanged(event)
}
