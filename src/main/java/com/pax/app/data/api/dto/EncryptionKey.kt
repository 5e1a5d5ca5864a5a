/*
 * Gson-mapped key material with identifiers and nonces for a peripheral and a central, plus a
 * service UUID; every field is a nullable string defaulting to null.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class EncryptionKey(
    @SerializedName("sharedKey") val sharedKey: String? = null,
    @SerializedName("peripheralId") val peripheralId: String? = null,
    @SerializedName("centralId") val centralId: String? = null,
    @SerializedName("peripheralNonce") val peripheralNonce: String? = null,
    @SerializedName("centralNonce") val centralNonce: String? = null,
    @SerializedName("serviceUuid") val serviceUuid: String? = null,
)
