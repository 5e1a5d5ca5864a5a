/*
 * Follows the same single-choice flow as DosePicker, but uses the session title string and labels
 * built through displayNameForEra. Each show call builds a new dialog whose row index maps back
 * into Intensity.IntensityLevel.levels.
 */
package com.pax.app.picker

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.pax.app.R
import com.pax.app.extensions.displayNameForEra
import com.pax.peace.models.Intensity

/**
 * Single-choice dialog. Lists the intensity levels by their Era display names
 * and fires [onDoseSelected] with the chosen level.
 */
class EraPicker(
    private val context: Context,
    private val onDoseSelected: (Intensity.IntensityLevel) -> Unit,
) {
    private val titleRes = R.string.bottom_sheet_set_session

    private val items: List<Intensity.IntensityLevel> = Intensity.IntensityLevel.levels

    private val labelFormatter: (Intensity.IntensityLevel) -> String = { level ->
        context.getString(level.displayNameForEra())
    }

    fun show() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(titleRes)

        // Labels follow the order of items, so which in the click handler indexes items directly.
        // For example, tapping the second row passes items[1].
        val labelsArray: Array<CharSequence?> = Array(items.size) { idx -> labelFormatter(items[idx]) }
        // The first level is always shown as checked, whatever was chosen before.
        val checkedIndex = 0

        // The callback runs before dismiss, so one tap both selects and closes the dialog. No
        // confirm button is added.
        builder.setSingleChoiceItems(labelsArray, checkedIndex) { d, which ->
            onDoseSelected(items[which])
            d.dismiss()
        }

        builder.show()
    }
}
