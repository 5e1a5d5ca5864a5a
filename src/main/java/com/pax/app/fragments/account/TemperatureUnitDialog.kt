/*
 * Shows a dialog that lets the user pick Celsius or Fahrenheit and reports the choice through a
 * callback. inflateLayout stores the binding that onCreate then uses, so it has to run before the
 * code after super.onCreate. onCreate fills the spinner with the two localized labels and
 * preselects the current unit's label. On update, it maps the selected label back to a
 * TempMeasurement, calls the callback and dismisses.
 */
package com.pax.app.fragments.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pax.app.R
import com.pax.app.binding.EditAccountPreferencesDialogBinding
import com.pax.app.data.model.TempMeasurement
import com.pax.app.dialog2.BaseInfoDialog
import com.pax.app.widgets.ChevronSpinnerAdapter

/**
 * Temperature unit changer [BaseInfoDialog].
 *
 * Handles switching between Celsius and Fahrenheit.
 *
 * @property prevTempUnit The current temperature unit.
 * @property onUpdateButtonClicked Invoked whenever the user selects a temperature unit and
 * presses the update button.
 */
class TemperatureUnitDialog(
    context: Context,
    private val prevTempUnit: TempMeasurement,
    private val onUpdateButtonClicked: (TempMeasurement) -> Unit
) : BaseInfoDialog(
    context,
    R.string.preferences_title,
    R.drawable.ic_edit,
    R.layout.dialog_edit_account_preferences
) {

    /**
     * Assigned only in inflateLayout; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var subBinding: EditAccountPreferencesDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tempSpinnerAdapter = createTemperatureAdapter()
        subBinding.editAccountPreferencesDialogTemperatureSpinner.adapter = tempSpinnerAdapter
        // Preselection works only when asWord returns exactly one of the two adapter labels for
        // the current unit.
        subBinding.editAccountPreferencesDialogTemperatureSpinner.setSelection(
            tempSpinnerAdapter.getPosition(
                prevTempUnit.asWord(context)
            )
        )

        subBinding.updateButton.setOnClickListener {
            // Falls back to imperial when no unit matches the selected label
            val tempMeasurement = TempMeasurement.values().find {
                it.asWord(context) == subBinding.editAccountPreferencesDialogTemperatureSpinner.selectedItem as String
            } ?: TempMeasurement.IMPERIAL
            onUpdateButtonClicked.invoke(tempMeasurement)
            dismiss()
        }
    }

    /**
     * Both label methods return the item unchanged, so the spinner shows the localized strings as
     * stored. The selected item is that same string, which the update handler compares against
     * asWord.
     */
    private fun createTemperatureAdapter(): ChevronSpinnerAdapter<String> {
        val temperatureMeasurements = listOf(
            context.getString(R.string.app_settings_celsius),
            context.getString(R.string.app_settings_fahrenheit)
        )
        return object : ChevronSpinnerAdapter<String>(context, temperatureMeasurements) {
            override fun getDropDownLabel(item: String, context: Context): String {
                return item
            }

            override fun getDisplayLabel(item: String, context: Context): String {
                return item
            }
        }
    }

    override fun inflateLayout(layoutId: Int, container: ViewGroup): View {
        // attachToParent is true, so the inflated view is already added to container when it is
        // returned.
        subBinding = EditAccountPreferencesDialogBinding.inflate(
            LayoutInflater.from(context),
            container,
            true
        )
        return subBinding.rootView
    }
}
