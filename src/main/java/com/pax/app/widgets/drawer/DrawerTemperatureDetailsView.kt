/*
 * Shows a temperature value with its unit inside the drawer and exposes the increase and decrease
 * buttons for callers to wire up. bind handles a possibly missing reading, while setTemperature
 * writes a known value directly.
 */
package com.pax.app.widgets.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.R
import com.pax.app.binding.TemperatureDetailsBinding
import com.pax.app.data.model.Temperature
import com.pax.app.widgets.drawer.state.TemperatureDetailsViewModel

class DrawerTemperatureDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding: TemperatureDetailsBinding

    /**
     * Looked up by id on first access, after init has inflated the layout, then cached.
     */
    private val plusButtonLazy by lazy {
        findViewById<View>(R.id.temperature_details_inc_btn) as ImageButton
    }
    private val minusButtonLazy by lazy {
        findViewById<View>(R.id.temperature_details_dec_btn) as ImageButton
    }

    init {
        binding = TemperatureDetailsBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Public accessors over the lazy lookups, so callers can attach their own click handling.
     */
    val plusButton: ImageButton get() = plusButtonLazy
    val minusButton: ImageButton get() = minusButtonLazy

    fun bind(viewModel: TemperatureDetailsViewModel) {
        binding.temperature.text = when {
            // A missing reading shows dashes instead of the number, but the unit is still taken
            // from viewModel.temperature.
            viewModel.isMissing -> "---"
            else -> viewModel.temperature.rawValue.toString()
        }
        binding.unit.text = viewModel.temperature.degreeSymbolAndUnit()
    }

    /**
     * Has no missing check, so it always shows the number.
     */
    fun setTemperature(temperature: Temperature) {
        binding.temperature.text = temperature.rawValue.toString()
        binding.unit.text = temperature.degreeSymbolAndUnit()
    }
}
