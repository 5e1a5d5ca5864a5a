/*
 * Holds the app and firmware version bounds from a versioning response as FirmwareVersion values.
 */
package com.pax.app.data.model

import com.pax.app.data.api.response.VersioningResponse
import com.pax.peace.model.FirmwareVersion

data class VersioningInfo(
        val lowestAppVersion: FirmwareVersion,
        val lowestFirmwareVersion: FirmwareVersion,
        val highestFirmwareVersion: FirmwareVersion
) {
    /**
     * Parses each of the three response strings with FirmwareVersion.parse, in field order.
     */
    constructor(response: VersioningResponse) : this(FirmwareVersion.parse(response.lowestAppVersion),
            FirmwareVersion.parse(response.lowestFirmwareVersion),
            FirmwareVersion.parse(response.highestFirmwareVersion))
}
