/*
 * Holds the settings shown for a connected device as one of three variants, each with a firmware
 * version and serial number plus only the controls that variant has.
 */
package com.pax.app.widgets.drawer.state

import com.pax.peace.models.AnimationType
import com.pax.peace.models.ColorScheme

/**
 * serialNumber is open so each variant can override it as a constructor property, which puts it
 * into that data class's equals, hashCode and copy.
 */
sealed class DeviceState(open val serialNumber: String) {
    data class Internal(
        val brightness: Int,
        val haptics: Int,
        val firmwareVersion: String,
        override val serialNumber: String
    ) : DeviceState(serialNumber)

    /**
     * PAX3 and Era differ in colorMode type, NightSkin versus DaySkin; only Internal and PAX3
     * carry haptics.
     */
    data class PAX3(
        val brightness: Int,
        val haptics: Int,
        val gameMode: AnimationType?,
        val colorMode: ColorScheme.NightSkin?,
        val firmwareVersion: String,
        override val serialNumber: String
    ) : DeviceState(serialNumber)

    data class Era(
        val brightness: Int,
        val gameMode: AnimationType?,
        val colorMode: ColorScheme.DaySkin?,
        val firmwareVersion: String,
        override val serialNumber: String
    ) : DeviceState(serialNumber)
}
