/*
 * Binds a ControlDialViewModel to the dial: picks the logo or temperature display, loads the logo
 * and wires click and dial callbacks. Dial values become Temperature in the view model's unit; UI
 * updates follow every move, while a device update goes out only on touch up, with the
 * recommendation last picked, if any.
 */
package com.pax.app.widgets.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.pax.app.binding.DrawerControlDialBinding
import com.pax.app.data.model.Temperature
import com.pax.app.widgets.RadialControlsLayout
import com.pax.app.widgets.TempRecommendation
import com.pax.app.widgets.drawer.state.ControlDialViewModel

/** Temperature dial of the device drawer, with the current pod's brand logo in its centre. */
class DrawerControlDialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Compared with viewModel.dialState; only BRAND_LOGO shows the logo views.
     */
    enum class DisplayMode { TEMPERATURE, BRAND_LOGO }

    private val binding = DrawerControlDialBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Callbacks in order: brand logo tap, overlay text tap, a temperature the device should take
     * (on touch up), a temperature to show while the dial moves, pod control button tap.
     */
    fun bind(
        viewModel: ControlDialViewModel,
        minusButton: ImageButton,
        plusButton: ImageButton,
        onBrandLogoClick: () -> Unit,
        onOverlayClick: () -> Unit,
        onUpdateDeviceTemperature: (UpdateDeviceTemperature) -> Unit,
        onUpdateUiTemperature: (UpdateUiTemperature) -> Unit,
        onPodControlClick: () -> Unit
    ) {
        // Read once per bind; every listener below converts raw dial values with this unit.
        val unit = viewModel.temperature.tempMeasurement
        val showLogo = viewModel.dialState == DisplayMode.BRAND_LOGO
        binding.drawerControlBrandLogoIv.isVisible = showLogo
        // Needs both logo mode and overlay text; logo mode with a null overlayTextResId hides it.
        binding.drawerControlBrandLogoOverlayTv.isVisible = showLogo && viewModel.overlayTextResId != null
        viewModel.overlayTextResId?.let { binding.drawerControlBrandLogoOverlayTv.setText(it) }
        // Glide loads only in logo mode; otherwise the image view is hidden without a new load.
        if (showLogo) Glide.with(this).load(viewModel.brandLogoUrl).into(binding.drawerControlBrandLogoIv)
        // Each bind replaces the previous bind's listeners.
        binding.drawerControlBrandLogoIv.setOnClickListener { onBrandLogoClick() }
        binding.drawerControlBrandLogoOverlayTv.setOnClickListener { onOverlayClick() }
        binding.drawerControlBrandLogoPodControlImgBtn.setOnClickListener { onPodControlClick() }

        binding.drawerControlRadialDial.apply {
            setMinusButton(minusButton)
            setPlusButton(plusButton)
            updateForModel(viewModel.model, unit)
            labels = viewModel.dialPoints
            setTemperature(viewModel.temperature.rawValue)
            // Shared by the listener methods: a label selection sets it, a drag clears it, touch
            // up sends it.
            var snapPoint: TempRecommendation? = null
            radialControlsListener = object : RadialControlsLayout.RadialControlsListener {
                override fun onTemperatureChanged(temperature: Int) {
                    onUpdateUiTemperature(UpdateUiTemperature(Temperature.fromRawValueAndUnit(unit, temperature)))
                }

                override fun onLabelSelected(label: TempRecommendation) {
                    snapPoint = label
                }

                override fun onTemperatureDragged(temperature: Int) {
                    snapPoint = null
                    onUpdateUiTemperature(UpdateUiTemperature(Temperature.fromRawValueAndUnit(unit, temperature)))
                }

                // Example: tap a label, release, and the update carries that label; drag after the
                // tap and it carries null.
                override fun onTouchUp(temperature: Int, type: RadialControlsLayout.TouchTarget) {
                    onUpdateDeviceTemperature(
                        UpdateDeviceTemperature(Temperature.fromRawValueAndUnit(unit, temperature), type, snapPoint)
                    )
                }
            }
        }
    }
}
