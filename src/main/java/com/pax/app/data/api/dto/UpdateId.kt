/*
 * Single-field body that sends one id string under the key id.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class UpdateId(
    @SerializedName("id")
    val id: String
)
