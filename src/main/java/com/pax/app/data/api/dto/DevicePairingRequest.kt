/*
 * Pairing body made of the full DeviceObj plus a client timestamp string.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class DevicePairingRequest(
    @SerializedName("device") val device: DeviceObj,
    @SerializedName("clientTimestamp") val clientTimestamp: String,
)
