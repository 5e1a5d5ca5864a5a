/*
 * Holds one FirmwareDetails per device model, and firmwareDetails returns the entry for a given
 * Model. FirmwareDetails is Parcelable, so it can be passed in an Android Bundle.
 */
package com.pax.app.data.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.pax.peace.models.FirmwareVersion
import com.pax.peace.models.Model
import kotlinx.parcelize.Parcelize

data class VersionMapping(
    val era: FirmwareDetails,
    val pax3: FirmwareDetails,
    val pax35: FirmwareDetails,
    val internal: FirmwareDetails
) {
    @Keep
    @Parcelize
    data class FirmwareDetails(val version: FirmwareVersion, val downloadUrl: String) : Parcelable

    fun firmwareDetails(model: Model) = when (model) {
        Model.ERA -> era
        Model.PAX3 -> pax3
        Model.PAX35 -> pax35
        Model.INTERNAL -> internal
    }
}
