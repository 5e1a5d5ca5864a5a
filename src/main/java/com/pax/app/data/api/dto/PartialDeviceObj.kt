/*
 * Gson-mapped device object whose fields are all nullable and default to null, so one instance can
 * carry any subset of device settings such as name, shell color or encryption key.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class PartialDeviceObj(
    @SerializedName("deviceName") val deviceName: String? = null,
    @SerializedName("shellColor") val shellColor: PodColor? = null,
    @SerializedName("logSyncOffset") val logSyncOffset: Long? = null,
    @SerializedName("dataSharingPreferences") val dataSharingPreferences: DataSharingPrefs? = null,
    @SerializedName("encryptionKey") val encryptionKey: EncryptionKey? = null,
    @SerializedName("location") val location: DeviceLocation? = null,
)
