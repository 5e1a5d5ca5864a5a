/*
 * Gson-mapped device record, sent as the device body of a pairing request. The first six fields
 * have no default, so every caller must supply them. The rest default to null, so Kotlin callers
 * may omit them.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Timestamps travel as plain strings. pairedApps holds untyped elements.
 */
data class DeviceObj(
    @SerializedName("serialNumber") val serialNumber: String,
    @SerializedName("model") val model: PodModel,
    @SerializedName("deviceName") val deviceName: String,
    @SerializedName("shellColor") val shellColor: PodColor,
    @SerializedName("logSyncOffset") val logSyncOffset: Long,
    @SerializedName("lastLogReadIndex") val lastLogReadIndex: Long,
    @SerializedName("dataSharingPreferences") val dataSharingPreferences: DataSharingPrefs? = null,
    @SerializedName("peripheralId") val peripheralId: String? = null,
    @SerializedName("pairedApps") val pairedApps: List<Any>? = null,
    @SerializedName("encryptionKey") val encryptionKey: EncryptionKey? = null,
    @SerializedName("desiredFirmwareVersion") val desiredFirmwareVersion: FirmwareInfoResponse? = null,
    @SerializedName("location") val location: DeviceLocation? = null,
    @SerializedName("earliestClientTimestamp") val earliestClientTimestamp: String? = null,
    @SerializedName("latestClientTimestamp") val latestClientTimestamp: String? = null,
)
