/*
 * Enumerates two view sections, DEVICE_CONTROLS and POD_HISTORY, which carry no extra data.
 */
package com.pax.app.analytics

enum class ViewSection {
    DEVICE_CONTROLS,
    POD_HISTORY
}
