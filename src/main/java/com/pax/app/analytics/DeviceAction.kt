/*
 * Names three device actions as plain constants carrying no data.
 */
package com.pax.app.analytics

enum class DeviceAction {
    ON_OFF,
    VIEW_MAP,
    OPEN_MAPS,
}
