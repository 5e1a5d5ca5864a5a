/*
 * Gson reference to a stored file, where the JSON keys fileId and downloadUrl map to id and url.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class BlobReferenceResponse(
    @SerializedName("fileId") val id: String?,
    @SerializedName("downloadUrl") val url: String?,
    @SerializedName("type") val type: ImageType?
)
