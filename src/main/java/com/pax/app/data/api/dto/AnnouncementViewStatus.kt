/*
 * Gson-mapped body saying whether an announcement was viewed; a missing key reads as false.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class AnnouncementViewStatus(
    @SerializedName("viewed")
    var viewed: Boolean = false
)
