/*
 * Renders the device settings section of the drawer and turns user input into callbacks. The init
 * block inflates the layout and gives each colour-theme button a tinted circle swatch. bind then
 * receives a DeviceState and shows or hides the haptics, colour and game controls by device type.
 * It loads current values into the sliders and checked buttons, and only after that installs the
 * listeners that report changes through the lambdas passed to that call. The check listeners are
 * detached while values are loaded, so loading state in bind does not echo back as a user change.
 */
package com.pax.app.widgets.drawer

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pax.app.R
import com.pax.app.binding.ViewDrawerSettingsBinding
import com.pax.app.extensions.onStopTrackingTouch
import com.pax.app.widgets.CheckedBorderDrawable
import com.pax.app.widgets.drawer.state.DeviceState
import com.pax.peace.models.AnimationType
import com.pax.peace.models.ColorScheme
import com.pax.peace.util.exhaustive

class DrawerSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init; every helper reaches its child views through it.
     */
    private var binding: ViewDrawerSettingsBinding

    init {
        binding = ViewDrawerSettingsBinding.inflate(LayoutInflater.from(context), this)
        // Each theme button gets its swatch as the top compound drawable, above its text, sized to
        // the drawable's intrinsic bounds.
        binding.defaultColorThemeBtn.setCompoundDrawablesWithIntrinsicBounds(
            null,
            createColorSwatch(R.color.default_display_color),
            null,
            null
        )
        binding.oceanColorThemeBtn.setCompoundDrawablesWithIntrinsicBounds(
            null,
            createColorSwatch(R.color.ocean_display_color),
            null,
            null
        )
        binding.sunsetColorThemeBtn.setCompoundDrawablesWithIntrinsicBounds(
            null,
            createColorSwatch(R.color.sunset_display_color),
            null,
            null
        )
        binding.redColorThemeBtn.setCompoundDrawablesWithIntrinsicBounds(
            null,
            createColorSwatch(R.color.red_display_color),
            null,
            null
        )
    }

    /**
     * Builds the circle swatch for one theme colour and wraps it in CheckedBorderDrawable.
     */
    private fun createColorSwatch(@ColorRes colorRes: Int): Drawable {
        val drawable =
            ContextCompat.getDrawable(context, R.drawable.circle_40dp)?.mutate() as GradientDrawable
        drawable.setColor(ContextCompat.getColor(context, colorRes))

        return CheckedBorderDrawable(context, drawable)
    }

    /**
     * Toggled per device type in bind: hidden for Internal, shown for Era and PAX3.
     */
    private fun setColorAndGameVisibility(visibility: Int) {
        binding.colorModeTitleTv.visibility = visibility
        binding.colorModeGroup.visibility = visibility
        binding.gamesTitleTv.visibility = visibility
        binding.gamesGroup.visibility = visibility
    }

    /**
     * Counterpart of setColorAndGameVisibility for the four haptics views; the Era branch hides
     * them and setUpHaptics shows them again.
     */
    private fun setHapticsVisibility(visibility: Int) {
        binding.hapticsDecIv.visibility = visibility
        binding.hapticsSlider.visibility = visibility
        binding.hapticsIncIv.visibility = visibility
        binding.hapticsTitleTv.visibility = visibility
    }

    private fun setUpBrightness(brightness: Int, updateBrightness: (Int) -> Unit) {
        // Progress is written before listeners are attached, and the slider only reports through
        // onStopTrackingTouch on user release, so loading the value does not call
        // updateBrightness.
        binding.brightnessSlider.progress = brightness
        // Step targets use the brightness captured at bind time: bound at 40, the increase button
        // sends 45 and the decrease button 35 until bind runs again with a new value.
        binding.brightnessIncIv.setOnClickListener { updateBrightness(brightness + 5) }
        binding.brightnessDecIv.setOnClickListener { updateBrightness(brightness - 5) }
        // The Int passed by the onStopTrackingTouch extension is forwarded unchanged as the new
        // brightness.
        binding.brightnessSlider.onStopTrackingTouch {
            updateBrightness(it)
        }
    }

    private fun setUpHaptics(haptics: Int, updateHaptics: (Int) -> Unit) {
        // Shown again explicitly because an earlier Era bind may have hidden these views.
        setHapticsVisibility(View.VISIBLE)
        binding.hapticsSlider.progress = haptics
        // Same stepping as brightness: bound at 20, the buttons send 25 and 15.
        binding.hapticsIncIv.setOnClickListener { updateHaptics(haptics + 5) }
        binding.hapticsDecIv.setOnClickListener { updateHaptics(haptics - 5) }
        binding.hapticsSlider.onStopTrackingTouch {
            updateHaptics(it)
        }
    }

    /**
     * Loads Era state into the buttons, matching only DaySkin colour subtypes.
     */
    private fun setUpGamesAndColors(state: DeviceState.Era) {
        // A game mode other than the three named ones, such as NONE, unchecks all three game
        // buttons.
        when (state.gameMode) {
            AnimationType.PAX_SAYS -> { binding.gamesPaxSaysBtn.isChecked = true }
            AnimationType.PAX_RUN -> { binding.gamesPaxRunBtn.isChecked = true }
            AnimationType.PAX_SPIN -> { binding.gamesPaxSpinBtn.isChecked = true }
            else -> {
                binding.gamesPaxSaysBtn.isChecked = false
                binding.gamesPaxRunBtn.isChecked = false
                binding.gamesPaxSpinBtn.isChecked = false
            }
        }.exhaustive
        // Any scheme that is not DaySkin Ocean, Sunset or Red, including a NightSkin one, checks
        // the default button.
        when (state.colorMode) {
            is ColorScheme.DaySkin.Ocean -> { binding.oceanColorThemeBtn.isChecked = true }
            is ColorScheme.DaySkin.Sunset -> { binding.sunsetColorThemeBtn.isChecked = true }
            is ColorScheme.DaySkin.Red -> { binding.redColorThemeBtn.isChecked = true }
            else -> { binding.defaultColorThemeBtn.isChecked = true }
        }.exhaustive

    }

    /**
     * Same as the Era overload but matched against NightSkin schemes, where Mars is shown on the
     * red button.
     */
    private fun setUpGamesAndColors(state: DeviceState.PAX3) {
        when (state.gameMode) {
            AnimationType.PAX_SAYS -> { binding.gamesPaxSaysBtn.isChecked = true }
            AnimationType.PAX_RUN -> { binding.gamesPaxRunBtn.isChecked = true }
            AnimationType.PAX_SPIN -> { binding.gamesPaxSpinBtn.isChecked = true }
            else -> {
                binding.gamesPaxSaysBtn.isChecked = false
                binding.gamesPaxRunBtn.isChecked = false
                binding.gamesPaxSpinBtn.isChecked = false
            }
        }.exhaustive
        when (state.colorMode) {
            is ColorScheme.NightSkin.Ocean -> { binding.oceanColorThemeBtn.isChecked = true }
            is ColorScheme.NightSkin.Sunset -> { binding.sunsetColorThemeBtn.isChecked = true }
            is ColorScheme.NightSkin.Mars -> { binding.redColorThemeBtn.isChecked = true }
            else -> { binding.defaultColorThemeBtn.isChecked = true }
        }.exhaustive

    }

    /**
     * Must be called again whenever the device state changes, because values, step targets and
     * callbacks are all captured from this call's arguments.
     */
    fun bind(
        viewModel: DeviceState,
        updateBrightness: (Int) -> Unit,
        updateHaptics: (Int) -> Unit,
        updateColor: (ColorScheme) -> Unit,
        updateGame: (AnimationType) -> Unit,
        onManageDevices: () -> Unit,
        onSettingsMoved: () -> Unit
    ) {
        // Listeners are removed first so the isChecked writes in setUpGamesAndColors do not invoke
        // updateColor or updateGame; they are set again after the state is loaded.
        binding.colorModeGroup.setOnCheckChangeListener(null)
        binding.gamesGroup.setOnCheckChangeListener(null)

        // Every state that isn't Era, including Internal, maps to NightSkin schemes.
        val isEra = viewModel is DeviceState.Era
        when (viewModel) {
            is DeviceState.Internal -> {
                setUpBrightness(viewModel.brightness, updateBrightness)
                setUpHaptics(viewModel.haptics, updateHaptics)
                setColorAndGameVisibility(View.GONE)
                binding.firmwareTv.text = viewModel.firmwareVersion
            }
            is DeviceState.Era -> {
                setUpBrightness(viewModel.brightness, updateBrightness)
                // Era has no haptics control, so these views stay hidden until a later Internal or
                // PAX3 bind shows them.
                setHapticsVisibility(View.GONE)
                setColorAndGameVisibility(View.VISIBLE)
                binding.firmwareTv.text = viewModel.firmwareVersion
                setUpGamesAndColors(viewModel)
            }
            is DeviceState.PAX3 -> {
                setUpHaptics(viewModel.haptics, updateHaptics)
                setUpBrightness(viewModel.brightness, updateBrightness)
                setColorAndGameVisibility(View.VISIBLE)
                binding.firmwareTv.text = viewModel.firmwareVersion
                setUpGamesAndColors(viewModel)
            }
        }.exhaustive

        binding.manageDeviceTv.setOnClickListener {
            onManageDevices()
        }

        // Unchecked events are ignored, so only a button becoming checked sends a scheme; isEra
        // picks the family, e.g. the red button sends DaySkin.Red for Era and NightSkin.Mars
        // otherwise.
        binding.colorModeGroup.setOnCheckChangeListener { button, isChecked ->
            if (!isChecked) return@setOnCheckChangeListener

            when (button) {
                binding.defaultColorThemeBtn -> {
                    updateColor(if (isEra) ColorScheme.DaySkin.Default() else ColorScheme.NightSkin.Default())
                }

                binding.redColorThemeBtn -> {
                    updateColor(if (isEra) ColorScheme.DaySkin.Red() else ColorScheme.NightSkin.Mars())
                }

                binding.sunsetColorThemeBtn -> {
                    updateColor(if (isEra) ColorScheme.DaySkin.Sunset() else ColorScheme.NightSkin.Sunset())
                }

                binding.oceanColorThemeBtn -> {
                    updateColor(if (isEra) ColorScheme.DaySkin.Ocean() else ColorScheme.NightSkin.Ocean())
                }
            }
        }

        // Unlike colours, unchecked events are reported too and map to NONE, e.g. unchecking
        // gamesPaxRunBtn sends AnimationType.NONE.
        binding.gamesGroup.setOnCheckChangeListener { button, isChecked ->
            val gameMode = when (button) {
                binding.gamesPaxSaysBtn -> if (isChecked) AnimationType.PAX_SAYS else AnimationType.NONE
                binding.gamesPaxRunBtn -> if (isChecked) AnimationType.PAX_RUN else AnimationType.NONE
                binding.gamesPaxSpinBtn -> if (isChecked) AnimationType.PAX_SPIN else AnimationType.NONE
                else -> AnimationType.NONE
            }

            updateGame(gameMode)
        }

        binding.tempSettingsMovedTv.setOnClickListener {
            onSettingsMoved()
        }

        // Registering a listener makes this view clickable, so taps on its empty areas are
        // consumed here instead of reaching views behind it.
        setOnClickListener {
            // intentionally does nothing
        }
    }
}
