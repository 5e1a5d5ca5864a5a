/*
 * Update body made of a PartialDeviceObj plus a client timestamp string, shaped like the pairing
 * request.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class DeviceUpdateRequest(
    @SerializedName("device") val device: PartialDeviceObj,
    @SerializedName("clientTimestamp") val clientTimestamp: String,
)
