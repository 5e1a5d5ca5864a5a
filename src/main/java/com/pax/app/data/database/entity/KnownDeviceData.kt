/*
 * Holds the saved state of a known device and maps its raw nullable integer codes to typed shell
 * colour and colour scheme values, picking the lookup family by model.
 */
package com.pax.app.data.database.entity

import com.pax.peace.models.AnimationType
import com.pax.peace.models.ColorScheme
import com.pax.peace.models.DevicePreset
import com.pax.peace.models.DeviceStatus
import com.pax.peace.models.FirmwareVersion
import com.pax.peace.models.Model
import com.pax.peace.models.ShellColor

data class KnownDeviceData(
    val serialNumber: String,
    val model: Model,
    val shellColorValue: Int?,
    val firmwareVersion: FirmwareVersion?,
    val rawTemperature: Int?,
    val locked: Boolean?,
    val brightness: Int?,
    val selectedColorValue: Int?,
    val peripheralBatteryLevel: Int?,
    val name: String,
    val gameMode: AnimationType?,
    val dynamicMode: DevicePreset?,
    val hapticsAmplitude: Int?,
    val heatingState: DeviceStatus?
) {
    /**
     * PAX3 and PAX35 use the code family, while ERA and INTERNAL use the set family; a missing or
     * unknown value falls back to that family's Default, so the result is never null.
     */
    val shellColor: ShellColor
        get() = when (model) {
            Model.PAX3, Model.PAX35 -> ShellColor.ShellColorCode.fromValue(shellColorValue) ?: ShellColor.ShellColorCode.Default
            Model.ERA -> ShellColor.ShellColorSet.fromValue(shellColorValue) ?: ShellColor.ShellColorSet.Default
            Model.INTERNAL -> ShellColor.ShellColorSet.fromValue(shellColorValue) ?: ShellColor.ShellColorSet.Default
        }

    val selectedColor: ColorScheme?
        get() {
            // Both null and -1 mean no selection; any other value indexes the model's scheme list,
            // and getOrNull returns null when the index is out of range, such as 5 on a list of 3.
            if (selectedColorValue == null || selectedColorValue == -1) return null
            return when (model) {
                Model.PAX3, Model.PAX35 -> ColorScheme.NightSkin.getAll().getOrNull(selectedColorValue)
                Model.ERA -> ColorScheme.DaySkin.getAll().getOrNull(selectedColorValue)
                Model.INTERNAL -> ColorScheme.BasicSkin.getAll().getOrNull(selectedColorValue)
            }
        }

    // Null when the firmware version is not known yet.
    val isInternalFirmwareCurrent: Boolean?
        get() = firmwareVersion?.let {
            (model == Model.INTERNAL && it.major >= 5)
        }
}
