/*
 * Gson-mapped firmware release with version and publish date, plus a nested blob holding file ID
 * and download URL; every field defaults to null.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class FirmwareInfoResponse(
    @SerializedName("version") val version: String? = null,
    @SerializedName("blob") val blob: FirmwareBlob? = null,
    @SerializedName("datePublished") val datePublished: String? = null,
) {
    data class FirmwareBlob(
        @SerializedName("fileId") val fileId: String? = null,
        @SerializedName("downloadUrl") val downloadUrl: String? = null,
    )
}
