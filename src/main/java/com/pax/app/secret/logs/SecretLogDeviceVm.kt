/*
 * Device fields used for spinner labels, log selection, deletion and sharing.
 */
package com.pax.app.secret.logs

import com.pax.peace.models.Model

data class SecretLogDeviceVm(
    val name: String,
    val serialNumber: String,
    val model: Model,
    val firmwareVersion: String
)
