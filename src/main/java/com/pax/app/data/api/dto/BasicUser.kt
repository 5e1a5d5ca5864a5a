/*
 * User record whose fields are all nullable vars, so any key missing from a response leaves that
 * field null instead of failing to parse.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class BasicUser(
    @SerializedName("uuid")
    var uuid: String?,
    @SerializedName("peripheralId")
    var peripheralId: String?,
    @SerializedName("type")
    var type: UserType?,
    @SerializedName("location")
    var location: LocationInfo?,
    @SerializedName("devices")
    var devices: List<DeviceObj>?,
)
