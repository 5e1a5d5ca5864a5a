/*
 * Body that records strain usage with a client timestamp and a wasScanned flag; podSerialNumber is
 * its only nullable field.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class StrainUsageRequest(
    @SerializedName("podSerialNumber")
    val podSerialNumber: String?,
    @SerializedName("clientTimestamp")
    val clientTimestamp: String,
    @SerializedName("wasScanned")
    val wasScanned: Boolean
)
