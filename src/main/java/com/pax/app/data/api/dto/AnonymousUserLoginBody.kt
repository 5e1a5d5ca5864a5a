/*
 * Request body carrying only a uuid, which Gson writes under the JSON key uuid.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class AnonymousUserLoginBody(
    @SerializedName("uuid") val uuid: String,
)
