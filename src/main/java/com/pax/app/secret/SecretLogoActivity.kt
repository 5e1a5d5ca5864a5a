/*
 * Shows a preview screen where a device model is picked from a spinner and a seek bar position is
 * turned, through TemperatureFormatter.scale and the model's range, into a temperature that drives
 * a freshly built GaugeWidget drawn by one shared PAXLogoDrawable. A model change redraws at the
 * bar's current position and refreshes the start and end labels, while a bar move redraws using
 * the spinner's current selection. Each redraw writes the petal alphas and five delimiter labels,
 * dims every delimiter view, and then brightens the two that bound the petal holding the
 * temperature.
 */
package com.pax.app.secret

import android.os.Bundle
import android.support.v4.widget.TextViewCompat
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.pax.app.App
import com.pax.app.R
import com.pax.app.util.TemperatureFormatter
import com.pax.app.util.onItemSelected
import com.pax.app.util.onProgress
import com.pax.app.util.tintText
import com.pax.app.widgets.GaugeWidget
import com.pax.app.widgets.PAXLogoDrawable
import com.pax.peace.models.DeviceModel
import com.pax.peace.models.rangeOf
import kotlinx.android.synthetic.main.activity_secret_logo.*
import org.jetbrains.anko.childrenRecursiveSequence

class SecretLogoActivity : AppCompatActivity() {
    /**
     * Created once and kept; each redraw only swaps its gauge, so the ImageView never needs a new
     * drawable.
     */
    private val logoDrawable by lazy { PAXLogoDrawable(this) }
    /**
     * Read once on first use, so a unit change made while this screen is open is not shown.
     */
    private val temperatureUnit by lazy { App.get().preferences().temperatureUnit() }
    private val spinnerAdapter: ArrayAdapter<DeviceModel> by lazy {
        val items = DeviceModel.values()

        object : ArrayAdapter<DeviceModel>(this, android.R.layout.simple_list_item_1, items) {
            // Builds a new TextView on every call and ignores convertView; only the collapsed
            // spinner view is styled, because dropdown rows still come from the base layout.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                return TextView(context).apply {
                    text = items[position].name
                    gravity = Gravity.CENTER
                    TextViewCompat.setTextAppearance(this, R.style.Text_Body_Bold)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_secret_logo)

        logo_model_spinner.adapter = spinnerAdapter

        logo_model_spinner.onItemSelected {
            onModelChanged(it)
        }

        logo_seek_bar.onProgress {
            // The bar listener has no model of its own, so it reads the spinner's current
            // selection.
            val model = logo_model_spinner.selectedItem as DeviceModel
            updateLogoDisplay(it, model)
        }

        logo_logo_iv.setImageDrawable(logoDrawable)
    }

    private fun updateLogoDisplay(progress: Int, model: DeviceModel) {
        // The bar's 0..100 span and the model's range go to the formatter, so one bar position
        // gives different temperatures for different models.
        val temp = TemperatureFormatter.scale(progress, 0..100, rangeOf(model))

        logo_current_value_tv.text = TemperatureFormatter.format(temp, model, temperatureUnit).toString(true)

        // A new gauge is built on every change, and its petals and delimiters are read back for
        // the labels below.
        val gauge = GaugeWidget(this, model, temp)
        logoDrawable.setGauge(gauge)

        // Reads petals 0 to 3 directly, so the gauge must have at least four petals.
        logo_petal_0_details_tv.text = "alpha: ${gauge.petals()[0].alpha()}"
        logo_petal_1_details_tv.text = "alpha: ${gauge.petals()[1].alpha()}"
        logo_petal_2_details_tv.text = "alpha: ${gauge.petals()[2].alpha()}"
        logo_petal_3_details_tv.text = "alpha: ${gauge.petals()[3].alpha()}"

        logo_delimiter_one_title_tv.text = formatTemperature(gauge.delimiterOne().value())
        logo_delimiter_two_title_tv.text = formatTemperature(gauge.delimiterTwo().value())
        logo_delimiter_three_title_tv.text = formatTemperature(gauge.delimiterThree().value())
        logo_delimiter_four_title_tv.text = formatTemperature(gauge.delimiterFour().value())
        logo_delimiter_five_title_tv.text = formatTemperature(gauge.delimiterFive().value())

        // Highlight the two delimiters bounding the petal that contains the current temperature
        val currentPetalIndex = gauge.petals().indexOfFirst { it.range().contains(temp) }
        // Petal i is bounded by the delimiters at one-based positions i+1 and i+2. If indexOfFirst
        // finds no petal it returns -1, the list is empty and every delimiter stays dimmed.
        val currentDelimiters = when (currentPetalIndex) {
            0 -> listOf(logo_delimiter_one_layout, logo_delimiter_two_layout)
            1 -> listOf(logo_delimiter_two_layout, logo_delimiter_three_layout)
            2 -> listOf(logo_delimiter_three_layout, logo_delimiter_four_layout)
            3 -> listOf(logo_delimiter_four_layout, logo_delimiter_five_layout)
            else -> emptyList()
        }

        // The dimming must run before the highlight so the last highlight is cleared. Every nested
        // view is set to half alpha.
        logo_delimiter_layouts.childrenRecursiveSequence().forEach {
            it.alpha = 0.5f
            it.childrenRecursiveSequence().filterIsInstance<TextView>().forEach {
                tintText(it, R.color.textColorSecondary)
            }
        }

        currentDelimiters.forEach {
            it.alpha = 1f
            // Child views were dimmed one by one above, so they need their own reset. Alpha
            // multiplies down the tree, so the children would still show at half alpha.
            it.childrenRecursiveSequence().forEach { child -> child.alpha = 1f }
            it.childrenRecursiveSequence().filterIsInstance<TextView>().forEach {
                tintText(it, R.color.textColorPrimary)
            }
        }
    }

    private fun onModelChanged(model: DeviceModel) {
        val progress = logo_seek_bar.progress

        updateLogoDisplay(progress, model)

        // These labels are formatted by formatTemperature, which takes its model from the spinner
        // rather than from the model argument.
        logo_start_value_tv.text = formatTemperature(rangeOf(model).start)
        logo_end_value_tv.text = formatTemperature(rangeOf(model).endInclusive)
    }

    private fun formatTemperature(value: Int): String {
        // The selected item is used here, so formatting always follows the spinner.
        val model = logo_model_spinner.selectedItem as DeviceModel
        return TemperatureFormatter.format(value, model, temperatureUnit).toString(true)
    }
}
