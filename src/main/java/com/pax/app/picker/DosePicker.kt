/*
 * Labels are resolved from string resources on every show call. A tapped row's index maps straight
 * back to the level at that index in Intensity.IntensityLevel.levels.
 */
package com.pax.app.picker

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.pax.app.R
import com.pax.app.extensions.displayNameForInternal
import com.pax.peace.models.Intensity

/**
 * Single-choice dialog. Lists the intensity levels
 * and fires [onDoseSelected] with the chosen level.
 */
class DosePicker(
    private val context: Context,
    private val onDoseSelected: (Intensity.IntensityLevel) -> Unit,
) {
    private val titleRes = R.string.bottom_sheet_set_dose

    private val doses: List<Intensity.IntensityLevel> = Intensity.IntensityLevel.levels

    private val labelFormatter: (Intensity.IntensityLevel) -> String = { level ->
        context.getString(level.displayNameForInternal())
    }

    fun show() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(titleRes)

        // Labels are built in the same order as doses, so which in the click handler indexes doses
        // directly. For example, tapping the third row passes doses[2].
        val labelsArray: Array<CharSequence?> = Array(doses.size) { idx -> labelFormatter(doses[idx]) }
        // The first level is always shown as checked, whatever was chosen before.
        val checkedIndex = 0

        // The callback runs before dismiss, so one tap both selects and closes the dialog. No
        // confirm button is added.
        builder.setSingleChoiceItems(labelsArray, checkedIndex) { d, which ->
            onDoseSelected(doses[which])
            d.dismiss()
        }

        builder.show()
    }
}
