/*
 * Request body that Gson serializes as a single email field.
 */
package com.pax.app.data.api

import com.google.gson.annotations.SerializedName

data class EmailBody(@SerializedName("email") private val email: String)
