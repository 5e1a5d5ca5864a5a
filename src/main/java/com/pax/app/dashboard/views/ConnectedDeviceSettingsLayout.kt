/*
 * Provides a full-screen settings panel for a connected device. The constructor inflates the
 * layout and puts circular icons on the theme and game buttons. One of three bindViewModel
 * overloads then fills the views from a view model and wires every control back to it. Each
 * overload shows the firmware version and restores brightness, theme and game. It sets the haptics
 * row's visibility and sends seekbar progress, checked buttons and button clicks into the view
 * model's change and click streams. The overloads differ in their theme family (ThemeStateFirst,
 * ThemeStateSecond or ThemeStateThird) and in how they treat missing haptics or brightness values.
 */
package com.pax.app.dashboard.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.support.constraint.ConstraintLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.pax.app.R
import com.pax.app.ViewIds.Ids
import com.pax.app.extensions.setOnProgressChange
import com.pax.app.dashboard.viewmodels.ColorBrightnessViewModel
import com.pax.app.dashboard.viewmodels.ConnectedDeviceViewModel
import com.pax.app.dashboard.viewmodels.HapticsViewModel
import com.pax.app.widgets.CircleDrawable
import com.pax.app.widgets.PAXCompoundButton
import com.pax.app.widgets.PAXRadioButton
import com.pax.app.widgets.SingleCheckCompoundButtonGroup
import com.pax.peace.models.GameSelection
import com.pax.peace.models.ThemeStates.ThemeStateFirst
import com.pax.peace.models.ThemeStates.ThemeStateSecond
import com.pax.peace.models.ThemeStates.ThemeStateThird

/**
 * The children come from R.layout.layout_connected_device_settings. Every findViewById below uses
 * ids from Ids, so every lookup relies on the inflation done in the two-argument constructor.
 */
class ConnectedDeviceSettingsLayout : ConstraintLayout {

    /**
     * Code-only constructor. It passes a null attribute set, so inflation, layout params,
     * background and button decoration run whichever constructor is used.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Inflates with this view as the root, so the layout's views become children of this
        // ConstraintLayout and findViewById on this finds them from here on.
        inflate(context, R.layout.layout_connected_device_settings, this)
        // Makes the panel fill its parent. The params are CoordinatorLayout params, matching the
        // parent this panel is meant to sit in.
        layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Solid background color from resources, so content behind the panel does not show through
        // it.
        background = ColorDrawable(ContextCompat.getColor(context, R.color.bottom_sheet_background))

        // The four theme radio buttons each get a circle swatch of their theme color. The
        // arguments are left, top, right, bottom, so the swatch is the top drawable and sits above
        // the button's label.
        findViewById<PAXRadioButton>(Ids.connected_device_settings_default_color_theme_btn).setCompoundDrawablesWithIntrinsicBounds(null, createColorCircle(R.color.default_display_color), null, null)
        findViewById<PAXRadioButton>(Ids.connected_device_settings_ocean_color_theme_btn).setCompoundDrawablesWithIntrinsicBounds(null, createColorCircle(R.color.ocean_display_color), null, null)
        findViewById<PAXRadioButton>(Ids.connected_device_settings_sunset_color_theme_btn).setCompoundDrawablesWithIntrinsicBounds(null, createColorCircle(R.color.sunset_display_color), null, null)
        findViewById<PAXRadioButton>(Ids.connected_device_settings_red_color_theme_btn).setCompoundDrawablesWithIntrinsicBounds(null, createColorCircle(R.color.red_display_color), null, null)

        // The three game buttons get their game icon wrapped in CircleDrawable, also in the top
        // position.
        findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_spin_btn).setCompoundDrawablesWithIntrinsicBounds(null, CircleDrawable(context, R.drawable.ic_game_pax_spin), null, null)
        findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_says_btn).setCompoundDrawablesWithIntrinsicBounds(null, CircleDrawable(context, R.drawable.ic_game_pax_says), null, null)
        findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_run_btn).setCompoundDrawablesWithIntrinsicBounds(null, CircleDrawable(context, R.drawable.ic_game_pax_run), null, null)
    }

    /**
     * Binds a ConnectedDeviceViewModel, which has no haptics value. The haptics row is hidden, and
     * brightness, theme, game and the three action buttons are wired to the view model.
     */
    fun bindViewModel(viewModel: ConnectedDeviceViewModel) {
        findViewById<TextView>(Ids.connected_device_settings_firmware_version_tv).text = viewModel.firmwareVersion
        // All four haptics views are hidden together, and the other two overloads show the same
        // four. The row is therefore wholly present or wholly absent, whichever overload ran last
        // on this instance.
        findViewById<ImageView>(Ids.connected_device_settings_haptics_decrease_iv).visibility = View.GONE
        findViewById<ImageView>(Ids.connected_device_settings_haptics_increase_iv).visibility = View.GONE
        findViewById<SeekBar>(Ids.connected_device_settings_haptics_seekbar).visibility = View.GONE
        findViewById<TextView>(Ids.connected_device_settings_haptics_title_tv).visibility = View.GONE

        // A null brightness disables the seekbar and leaves it at whatever progress it already
        // had. Any value enables the bar and moves it there; for example, brightness 30 gives an
        // enabled bar at 30.
        if(viewModel.brightness == null) {
            findViewById<SeekBar>(Ids.connected_device_settings_brightness_seekbar).isEnabled = false
        } else {
            findViewById<SeekBar>(Ids.connected_device_settings_brightness_seekbar).isEnabled = true
            findViewById<SeekBar>(Ids.connected_device_settings_brightness_seekbar).progress = viewModel.brightness!!
        }
        // Whatever value setOnProgressChange passes is forwarded unchanged to brightnessChanges.
        // Nothing here scales or clamps it.
        findViewById<SeekBar>(Ids.connected_device_settings_brightness_seekbar).setOnProgressChange {
            viewModel.brightnessChanges.accept(it)
        }

        val theme = viewModel.theme
        // The theme group's listener is cleared before the saved theme is checked. Checking a
        // button from code therefore cannot be reported back to themeChanges as if the user had
        // picked it.
        findViewById<SingleCheckCompoundButtonGroup>(Ids.connected_device_settings_color_theme_layout).setOnCheckChangeListener(null)
        // Checks exactly one theme button for each of the four ThemeStateFirst cases. A theme
        // matching none of them leaves all four buttons as they were.
        when(theme) {
            is ThemeStateFirst.OceanTheme -> findViewById<PAXRadioButton>(Ids.connected_device_settings_ocean_color_theme_btn).isChecked = true
            is ThemeStateFirst.SunsetTheme -> findViewById<PAXRadioButton>(Ids.connected_device_settings_sunset_color_theme_btn).isChecked = true
            is ThemeStateFirst.RedTheme -> findViewById<PAXRadioButton>(Ids.connected_device_settings_red_color_theme_btn).isChecked = true
            is ThemeStateFirst.DefaultTheme -> findViewById<PAXRadioButton>(Ids.connected_device_settings_default_color_theme_btn).isChecked = true
        }
        // Attached only after the restore. Only check events send a value; uncheck events are
        // ignored, so each newly selected button produces one fresh ThemeStateFirst instance. For
        // example, tapping the ocean button sends ThemeStateFirst.OceanTheme(). Buttons are
        // matched by identity against fresh lookups of the four ids.
        findViewById<SingleCheckCompoundButtonGroup>(Ids.connected_device_settings_color_theme_layout).setOnCheckChangeListener { compoundButton, isChecked ->
            if (compoundButton == findViewById<PAXRadioButton>(Ids.connected_device_settings_default_color_theme_btn)) {
                if(isChecked) viewModel.themeChanges.accept(ThemeStateFirst.DefaultTheme())
            } else if (compoundButton == findViewById<PAXRadioButton>(Ids.connected_device_settings_ocean_color_theme_btn)) {
                if(isChecked) viewModel.themeChanges.accept(ThemeStateFirst.OceanTheme())
            } else if (compoundButton == findViewById<PAXRadioButton>(Ids.connected_device_settings_sunset_color_theme_btn)) {
                if(isChecked) viewModel.themeChanges.accept(ThemeStateFirst.SunsetTheme())
            } else if (compoundButton == findViewById<PAXRadioButton>(Ids.connected_device_settings_red_color_theme_btn)) {
                if(isChecked) viewModel.themeChanges.accept(ThemeStateFirst.RedTheme())
            }
        }

        // The listener is detached while the current game is restored
        findViewById<SingleCheckCompoundButtonGroup>(Ids.connected_device_settings_game_layout).setOnCheckChangeListener(null)
        // NONE unchecks all three game buttons. Each game case only checks its own button, and
        // nothing here unchecks the other two in those cases. Any other value falls into the empty
        // else branch and changes no button.
        when(viewModel.game) {
            GameSelection.NONE -> {
                findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_says_btn).isChecked = false
                findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_run_btn).isChecked = false
                findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_spin_btn).isChecked = false
            }
            GameSelection.PAX_SPIN -> findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_spin_btn).isChecked = true
            GameSelection.PAX_SAYS -> findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_says_btn).isChecked = true
            GameSelection.PAX_RUN -> findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_run_btn).isChecked = true
            else -> {}
        }
        // Unlike the theme listener, this one reports unchecks too. Checking the run button sends
        // PAX_RUN and unchecking it sends NONE. A callback from a button that is none of the three
        // also sends NONE, so every callback sends exactly one value to gameChanges.
        findViewById<SingleCheckCompoundButtonGroup>(Ids.connected_device_settings_game_layout).setOnCheckChangeListener { compoundButton, isChecked ->
            val game = if (compoundButton == findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_says_btn)) {
                if(isChecked) GameSelection.PAX_SAYS else GameSelection.NONE
            } else if (compoundButton == findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_run_btn)) {
                if(isChecked) GameSelection.PAX_RUN else GameSelection.NONE
            } else if (compoundButton == findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_spin_btn)) {
                if(isChecked) GameSelection.PAX_SPIN else GameSelection.NONE
            } else {
                GameSelection.NONE
            }
            viewModel.gameChanges.accept(game)
        }

        // The three action buttons only fire a click signal on the view model; what rename, forget
        // and manage lead to is decided by whoever observes those signals. setOnClickListener
        // replaces any earlier listener, so clicks reach only the view model bound last.
        findViewById<Button>(Ids.connected_device_settings_rename_btn).setOnClickListener {
            viewModel.renameClick.fire()
        }
        findViewById<Button>(Ids.connected_device_settings_forget_btn).setOnClickListener {
            viewModel.forgetClick.fire()
        }
        findViewById<TextView>(Ids.connected_device_settings_manage_devices_btn).setOnClickListener {
            viewModel.manageClick.fire()
        }
    }

    /**
     * Follows the same sequence as the ConnectedDeviceViewModel overload, with two differences:
     * the four haptics views are shown and the haptics seekbar is bound, and themes map to
     * ThemeStateSecond.
     */
    fun bindViewModel(viewModel: HapticsViewModel) {
        findViewById<TextView>(Ids.connected_device_settings_firmware_version_tv).text = viewModel.firmwareVersion
        findViewById<ImageView>(Ids.connected_device_settings_haptics_decrease_iv).visibility = View.VISIBLE
        findViewById<ImageView>(Ids.connected_device_settings_haptics_increase_iv).visibility = View.VISIBLE
        findViewById<SeekBar>(Ids.connected_device_settings_haptics_seekbar).visibility = View.VISIBLE
        findViewById<TextView>(Ids.connected_device_settings_haptics_title_tv).visibility = View.VISIBLE

        // Applies the same rule as brightness. A null haptics value disables the bar and leaves
        // its progress untouched; any value sets the progress first and then enables the bar.
        if(viewModel.haptics != null) {
            findViewById<SeekBar>(Ids.connected_device_settings_haptics_seekbar).progress = viewModel.haptics!!
            findViewById<SeekBar>(Ids.connected_device_settings_haptics_seekbar).isEnabled = true
        } else {
            findViewById<SeekBar>(Ids.connected_device_settings_haptics_seekbar).isEnabled = false
        }
        // Haptics progress goes to hapticsChanges through the same setOnProgressChange extension
        // the brightness bar uses.
        findViewById<SeekBar>(Ids.connected_device_settings_haptics_seekbar).setOnProgressChange {
            viewModel.hapticsChanges.accept(it)
        }
        // Brightness is handled exactly as in the first overload: null disables the bar, and any
        // value enables it and sets its progress.
        if(viewModel.brightness == null) {
            findViewById<SeekBar>(Ids.connected_device_settings_brightness_seekbar).isEnabled = false
        } else {
            findViewById<SeekBar>(Ids.connected_device_settings_brightness_seekbar).isEnabled = true
            findViewById<SeekBar>(Ids.connected_device_settings_brightness_seekbar).progress = viewModel.brightness!!
        }
        findViewById<SeekBar>(Ids.connected_device_settings_brightness_seekbar).setOnProgressChange {
            viewModel.brightnessChanges.accept(it)
        }

        val theme = viewModel.theme
        // Only the four ThemeStateSecond cases are matched below; a theme that is none of them
        // checks no button.
        findViewById<SingleCheckCompoundButtonGroup>(Ids.connected_device_settings_color_theme_layout).setOnCheckChangeListener(null)
        when(theme) {
            is ThemeStateSecond.OceanTheme -> findViewById<PAXRadioButton>(Ids.connected_device_settings_ocean_color_theme_btn).isChecked = true
            is ThemeStateSecond.SunsetTheme -> findViewById<PAXRadioButton>(Ids.connected_device_settings_sunset_color_theme_btn).isChecked = true
            is ThemeStateSecond.RedTheme -> findViewById<PAXRadioButton>(Ids.connected_device_settings_red_color_theme_btn).isChecked = true
            is ThemeStateSecond.DefaultTheme -> findViewById<PAXRadioButton>(Ids.connected_device_settings_default_color_theme_btn).isChecked = true
        }
        // Sends fresh ThemeStateSecond instances on check events and nothing on unchecks, the same
        // handling as the first overload's theme listener.
        findViewById<SingleCheckCompoundButtonGroup>(Ids.connected_device_settings_color_theme_layout).setOnCheckChangeListener { compoundButton, isChecked ->
            if (compoundButton == findViewById<PAXRadioButton>(Ids.connected_device_settings_default_color_theme_btn)) {
                if(isChecked) viewModel.themeChanges.accept(ThemeStateSecond.DefaultTheme())
            } else if (compoundButton == findViewById<PAXRadioButton>(Ids.connected_device_settings_ocean_color_theme_btn)) {
                if(isChecked) viewModel.themeChanges.accept(ThemeStateSecond.OceanTheme())
            } else if (compoundButton == findViewById<PAXRadioButton>(Ids.connected_device_settings_sunset_color_theme_btn)) {
                if(isChecked) viewModel.themeChanges.accept(ThemeStateSecond.SunsetTheme())
            } else if (compoundButton == findViewById<PAXRadioButton>(Ids.connected_device_settings_red_color_theme_btn)) {
                if(isChecked) viewModel.themeChanges.accept(ThemeStateSecond.RedTheme())
            }
        }

        // The listener is detached while the current game is restored
        findViewById<SingleCheckCompoundButtonGroup>(Ids.connected_device_settings_game_layout).setOnCheckChangeListener(null)
        when(viewModel.game) {
            GameSelection.NONE -> {
                findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_says_btn).isChecked = false
                findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_run_btn).isChecked = false
                findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_spin_btn).isChecked = false
            }
            GameSelection.PAX_SPIN -> findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_spin_btn).isChecked = true
            GameSelection.PAX_SAYS -> findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_says_btn).isChecked = true
            GameSelection.PAX_RUN -> findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_run_btn).isChecked = true
            else -> {}
        }
        // Uses the same game mapping as the first overload. This listener captures this overload's
        // viewModel and takes the place of the listener cleared just above.
        findViewById<SingleCheckCompoundButtonGroup>(Ids.connected_device_settings_game_layout).setOnCheckChangeListener { compoundButton, isChecked ->
            val game = if (compoundButton == findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_says_btn)) {
                if(isChecked) GameSelection.PAX_SAYS else GameSelection.NONE
            } else if (compoundButton == findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_run_btn)) {
                if(isChecked) GameSelection.PAX_RUN else GameSelection.NONE
            } else if (compoundButton == findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_spin_btn)) {
                if(isChecked) GameSelection.PAX_SPIN else GameSelection.NONE
            } else {
                GameSelection.NONE
            }
            viewModel.gameChanges.accept(game)
        }

        // Rename, forget and manage once more only fire click signals, now on the
        // HapticsViewModel.
        findViewById<Button>(Ids.connected_device_settings_rename_btn).setOnClickListener {
            viewModel.renameClick.fire()
        }
        findViewById<Button>(Ids.connected_device_settings_forget_btn).setOnClickListener {
            viewModel.forgetClick.fire()
        }
        findViewById<TextView>(Ids.connected_device_settings_manage_devices_btn).setOnClickListener {
            viewModel.manageClick.fire()
        }
    }

    /**
     * Binds a device whose haptics value is not nullable. Both seekbars are restored without any
     * null branch, and both seekbars are enabled here.
     */
    fun bindViewModel(viewModel: ColorBrightnessViewModel) {
        findViewById<TextView>(Ids.connected_device_settings_firmware_version_tv).text = viewModel.firmwareVersion
        // The haptics row is shown again, so a panel that an earlier ConnectedDeviceViewModel bind
        // left with it hidden shows it after this bind.
        findViewById<ImageView>(Ids.connected_device_settings_haptics_decrease_iv).visibility = View.VISIBLE
        findViewById<ImageView>(Ids.connected_device_settings_haptics_increase_iv).visibility = View.VISIBLE
        findViewById<SeekBar>(Ids.connected_device_settings_haptics_seekbar).visibility = View.VISIBLE
        findViewById<TextView>(Ids.connected_device_settings_haptics_title_tv).visibility = View.VISIBLE

        // No null check here, so haptics always sets the progress. The seekbar is enabled even if
        // an earlier bind disabled it.
        findViewById<SeekBar>(Ids.connected_device_settings_haptics_seekbar).progress = viewModel.haptics
        findViewById<SeekBar>(Ids.connected_device_settings_haptics_seekbar).isEnabled = true
        // Later user changes of the haptics bar go to this view model's hapticsChanges.
        findViewById<SeekBar>(Ids.connected_device_settings_haptics_seekbar).setOnProgressChange {
            viewModel.hapticsChanges.accept(it)
        }

        // Unlike the other overloads, a null brightness falls back to progress 50 instead of
        // disabling the bar. For example, null gives an enabled bar at 50, and 80 gives an enabled
        // bar at 80.
        findViewById<SeekBar>(Ids.connected_device_settings_brightness_seekbar).progress = viewModel.brightness ?: 50
        // The bar is enabled even if an earlier bind with a null brightness disabled it.
        findViewById<SeekBar>(Ids.connected_device_settings_brightness_seekbar).isEnabled = true
        findViewById<SeekBar>(Ids.connected_device_settings_brightness_seekbar).setOnProgressChange {
            viewModel.brightnessChanges.accept(it)
        }

        val theme = viewModel.theme
        // The same order as the other overloads: clear the listener, check the saved theme's
        // button, then attach the new listener.
        findViewById<SingleCheckCompoundButtonGroup>(Ids.connected_device_settings_color_theme_layout).setOnCheckChangeListener(null)
        // Only the four ThemeStateThird cases are matched; any other theme checks no button.
        when(theme) {
            is ThemeStateThird.OceanTheme -> findViewById<PAXRadioButton>(Ids.connected_device_settings_ocean_color_theme_btn).isChecked = true
            is ThemeStateThird.SunsetTheme -> findViewById<PAXRadioButton>(Ids.connected_device_settings_sunset_color_theme_btn).isChecked = true
            is ThemeStateThird.RedTheme -> findViewById<PAXRadioButton>(Ids.connected_device_settings_red_color_theme_btn).isChecked = true
            is ThemeStateThird.DefaultTheme -> findViewById<PAXRadioButton>(Ids.connected_device_settings_default_color_theme_btn).isChecked = true
        }
        // Sends a fresh ThemeStateThird instance for each newly checked theme button. Uncheck
        // events send nothing.
        findViewById<SingleCheckCompoundButtonGroup>(Ids.connected_device_settings_color_theme_layout).setOnCheckChangeListener { compoundButton, isChecked ->
            if (compoundButton == findViewById<PAXRadioButton>(Ids.connected_device_settings_default_color_theme_btn)) {
                if(isChecked) viewModel.themeChanges.accept(ThemeStateThird.DefaultTheme())
            } else if (compoundButton == findViewById<PAXRadioButton>(Ids.connected_device_settings_ocean_color_theme_btn)) {
                if(isChecked) viewModel.themeChanges.accept(ThemeStateThird.OceanTheme())
            } else if (compoundButton == findViewById<PAXRadioButton>(Ids.connected_device_settings_sunset_color_theme_btn)) {
                if(isChecked) viewModel.themeChanges.accept(ThemeStateThird.SunsetTheme())
            } else if (compoundButton == findViewById<PAXRadioButton>(Ids.connected_device_settings_red_color_theme_btn)) {
                if(isChecked) viewModel.themeChanges.accept(ThemeStateThird.RedTheme())
            }
        }

        // The listener is detached while the current game is restored
        findViewById<SingleCheckCompoundButtonGroup>(Ids.connected_device_settings_game_layout).setOnCheckChangeListener(null)
        // Restores the game exactly as the other overloads do. NONE unchecks all three buttons,
        // each game checks only its own, and the group listener is still null here.
        when(viewModel.game) {
            GameSelection.NONE -> {
                findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_says_btn).isChecked = false
                findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_run_btn).isChecked = false
                findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_spin_btn).isChecked = false
            }
            GameSelection.PAX_SPIN -> findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_spin_btn).isChecked = true
            GameSelection.PAX_SAYS -> findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_says_btn).isChecked = true
            GameSelection.PAX_RUN -> findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_run_btn).isChecked = true
            else -> {}
        }
        // The same mapping as before: checks send the game, unchecks and unknown buttons send
        // NONE, and each callback sends one value to this view model's gameChanges.
        findViewById<SingleCheckCompoundButtonGroup>(Ids.connected_device_settings_game_layout).setOnCheckChangeListener { compoundButton, isChecked ->
            val game = if (compoundButton == findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_says_btn)) {
                if(isChecked) GameSelection.PAX_SAYS else GameSelection.NONE
            } else if (compoundButton == findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_run_btn)) {
                if(isChecked) GameSelection.PAX_RUN else GameSelection.NONE
            } else if (compoundButton == findViewById<PAXCompoundButton>(Ids.connected_device_settings_pax_spin_btn)) {
                if(isChecked) GameSelection.PAX_SPIN else GameSelection.NONE
            } else {
                GameSelection.NONE
            }
            viewModel.gameChanges.accept(game)
        }

        // The action buttons forward click signals to this ColorBrightnessViewModel only.
        findViewById<Button>(Ids.connected_device_settings_rename_btn).setOnClickListener {
            viewModel.renameClick.fire()
        }
        findViewById<Button>(Ids.connected_device_settings_forget_btn).setOnClickListener {
            viewModel.forgetClick.fire()
        }
        findViewById<TextView>(Ids.connected_device_settings_manage_devices_btn).setOnClickListener {
            viewModel.manageClick.fire()
        }
    }

    // Circle swatch filled with the given color resource
    private fun createColorCircle(colorId: Int) : Drawable {
        // mutate() gives this swatch its own drawable state, so setting its color does not recolor
        // other drawables loaded from R.drawable.circle. The cast requires that resource to load
        // as a GradientDrawable.
        val drawable = ContextCompat.getDrawable(context, R.drawable.circle)?.mutate() as GradientDrawable
        // Fills the shape with the resolved color. For example, the ocean button's swatch takes
        // R.color.ocean_display_color.
        drawable.setColor(ContextCompat.getColor(context, colorId))
        // The colored shape is wrapped in CircleDrawable, the same wrapper the game icons use, so
        // theme swatches and game buttons are decorated the same way.
        return CircleDrawable(context, drawable)
    }
}
