/*
 * Shows each kind of dashboard bottom sheet on demand, filled with fixed sample data, so its
 * layouts can be checked without a device. Five buttons each build a view model or info object
 * from a private factory method, create the matching sheet view, bind it, and place it in
 * secret_bottom_sheet_layout. The activity keeps no fields: the layout's children are the only
 * state, and the first child that is a BottomSheetBase counts as the sheet now showing. The two
 * Era connected buttons share one sheet class, so they also rebind the sheet already on screen
 * rather than relying on the new instance.
 */
package com.pax.app.secret

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.pax.app.R
import com.pax.app.dashboard.BottomSheetBase
import com.pax.app.dashboard.model.ColorBrightnessViewModel
import com.pax.app.dashboard.model.ConnectedDeviceViewModel
import com.pax.app.dashboard.model.DisconnectedInfo
import com.pax.app.dashboard.model.LockedInfo
import com.pax.app.dashboard.model.SessionDisplay
import com.pax.app.dashboard.views.BottomSheetView
import com.pax.app.dashboard.views.DisconnectedBottomSheetView
import com.pax.app.dashboard.views.LockedBottomSheetView
import com.pax.app.dashboard.views.Pax3BottomSheetView
import com.pax.app.data.model.TempMeasurement
import com.pax.app.util.TemperatureFormatter
import com.pax.app.widgets.GaugeWidget
import com.pax.peace.model.DeviceLimits
import com.pax.peace.model.DeviceModel
import com.pax.peace.model.DeviceThemes.EraTheme
import com.pax.peace.model.DeviceThemes.Pax3Theme
import com.pax.peace.model.Dose
import com.pax.peace.model.GameSelection
import com.pax.peace.model.Setpoint
import com.pax.peace.model.ThemeState
import kotlinx.android.synthetic.main.activity_secret_pax_bottom_sheet.*

class SecretPAXBottomSheetActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The synthetic references used below, such as secret_bottom_sheet_layout, look views up
        // in this inflated layout, so every listener must be set after this call.
        setContentView(R.layout.activity_secret_pax_bottom_sheet)

        // The new DisconnectedBottomSheetView is built and bound before the check below. If a
        // disconnected sheet is already showing, this instance is dropped and the showing one
        // keeps its earlier binding.
        secret_bottom_sheet_disconnected_btn.setOnClickListener {
            val info = disconnectedInfo()

            val newView = DisconnectedBottomSheetView(this).apply {
                bind(info)
            }

            secret_bottom_sheet_layout.apply {
                // Only the first BottomSheetBase child is taken, because the break stops the loop
                // there. The swap below keeps at most one sheet in the layout, so this child is
                // the sheet on screen.
                var currentBottomSheet: View? = null
                for (index in 0 until childCount) {
                    val child = getChildAt(index)
                    if (child is BottomSheetBase) {
                        currentBottomSheet = child
                        break
                    }
                }

                // Only swap the sheet when a different kind of sheet is showing
                if (currentBottomSheet == null) {
                    // This is the empty case, as on the first tap. The new sheet is appended as
                    // the last child of the layout.
                    addView(newView)
                } else if (currentBottomSheet::class != newView::class) {
                    // Classes are compared exactly with ::class. If a LockedBottomSheetView is
                    // showing when this button is tapped, it is removed first. Without the removal
                    // two sheets would sit in the layout, and the search above would keep finding
                    // only the first one.
                    removeView(currentBottomSheet)
                    addView(newView)
                }
            }
        }

        // Both Era connected buttons create a BottomSheetView. After the first of them has been
        // tapped, the swap never fires between them, and the rebind afterwards carries the change
        // of model.
        secret_bottom_sheet_era_connnected_no_session_btn.setOnClickListener {
            val model = connectedNoSession()

            val newView = BottomSheetView(this).apply {
                bind(model)
            }

            secret_bottom_sheet_layout.apply {
                var currentBottomSheet: View? = null
                for (index in 0 until childCount) {
                    val child = getChildAt(index)
                    if (child is BottomSheetBase) {
                        currentBottomSheet = child
                        break
                    }
                }

                if (currentBottomSheet == null) {
                    addView(newView)
                } else if (currentBottomSheet::class != newView::class) {
                    removeView(currentBottomSheet)
                    addView(newView)
                }
            }

            // Rebind the sheet that is actually showing, which may be an earlier instance
            secret_bottom_sheet_layout.apply {
                var connectedView: BottomSheetView? = null
                for (index in 0 until childCount) {
                    val child = getChildAt(index)
                    if (child is BottomSheetView) {
                        connectedView = child
                        break
                    }
                }
                connectedView?.bind(model)
            }
        }

        secret_bottom_sheet_era_connnected_small_session_btn.setOnClickListener {
            val model = connectedSmallSession()

            val newView = BottomSheetView(this).apply {
                bind(model)
            }

            secret_bottom_sheet_layout.apply {
                var currentBottomSheet: View? = null
                for (index in 0 until childCount) {
                    val child = getChildAt(index)
                    if (child is BottomSheetBase) {
                        currentBottomSheet = child
                        break
                    }
                }

                if (currentBottomSheet == null) {
                    addView(newView)
                } else if (currentBottomSheet::class != newView::class) {
                    removeView(currentBottomSheet)
                    addView(newView)
                }
            }

            // Example: tap no-session, then small-session. The first tap adds sheet A bound to the
            // no-session model. The second tap builds B, finds A with the same class and drops B.
            // This loop then finds A and binds it to the small-session model.
            secret_bottom_sheet_layout.apply {
                var connectedView: BottomSheetView? = null
                for (index in 0 until childCount) {
                    val child = getChildAt(index)
                    if (child is BottomSheetView) {
                        connectedView = child
                        break
                    }
                }
                connectedView?.bind(model)
            }
        }

        // The locked button uses the same swap rule, so a locked sheet that is already showing
        // keeps its first binding.
        secret_bottom_sheet_locked_btn.setOnClickListener {
            val info = lockedInfo()

            val newView = LockedBottomSheetView(this).apply {
                bind(info)
            }

            secret_bottom_sheet_layout.apply {
                var currentBottomSheet: View? = null
                for (index in 0 until childCount) {
                    val child = getChildAt(index)
                    if (child is BottomSheetBase) {
                        currentBottomSheet = child
                        break
                    }
                }

                if (currentBottomSheet == null) {
                    addView(newView)
                } else if (currentBottomSheet::class != newView::class) {
                    removeView(currentBottomSheet)
                    addView(newView)
                }
            }
        }

        // The Pax3 button uses the same swap rule, with a Pax3BottomSheetView bound to the colour
        // and brightness model.
        secret_bottom_sheet_connected_pax3_btn.setOnClickListener {
            val state = colorBrightness()

            val newView = Pax3BottomSheetView(this).apply {
                bind(state)
            }

            secret_bottom_sheet_layout.apply {
                var currentBottomSheet: View? = null
                for (index in 0 until childCount) {
                    val child = getChildAt(index)
                    if (child is BottomSheetBase) {
                        currentBottomSheet = child
                        break
                    }
                }

                if (currentBottomSheet == null) {
                    addView(newView)
                } else if (currentBottomSheet::class != newView::class) {
                    removeView(currentBottomSheet)
                    addView(newView)
                }
            }
        }
    }

    // This is the disconnected sample. All four callbacks it passes have empty bodies, so none of
    // them does anything when invoked.
    private fun disconnectedInfo() = DisconnectedInfo(
        "Queen Elizapiff",
        R.drawable.era_black,
        openDetailsAction = {

        },
        reconnectAction = {

        },
        learnMoreAction = {

        },
        onBuyAction = {

        }
    )

    // This is the locked sample. It passes two integer values and an icon after the name and
    // image, and its three callbacks have empty bodies.
    private fun lockedInfo() = LockedInfo(
        "Queen Elizapiff",
        R.drawable.era_black,
        50,
        0,
        R.drawable.ic_lock_open_outline,
        openDetailsAction = {

        },
        onOpenAction = {

        },
        onBuyAction = {

        }
    )

    // Each call builds a fresh model, including a new GaugeWidget tied to this activity, so every
    // tap creates new widgets even if the sheet is only rebound.
    private fun connectedNoSession(): ConnectedDeviceViewModel {
        // This single model value feeds every format, limit lookup and gauge below, so changing it
        // changes all of them together.
        val model = DeviceModel.ERA

        // The current reading is formatted with toString(true), while the max and min limits use
        // toString(false). The same raw value, 2930, drives both the reading text and the gauge,
        // so the two agree.
        return ConnectedDeviceViewModel(
            "Queen Elizapiff",
            50,
            R.drawable.ic_lock_open_outline,
            0,
            50,
            EraTheme.SunsetTheme(),
            GameSelection.NONE,
            50,
            TemperatureFormatter.format(2930, model, TempMeasurement.IMPERIAL).toString(true),
            TemperatureFormatter.format(DeviceLimits.forModel(model).maxTemp(), model, TempMeasurement.IMPERIAL).toString(false),
            TemperatureFormatter.format(DeviceLimits.forModel(model).minTemp(), model, TempMeasurement.IMPERIAL).toString(false),
            GaugeWidget(this, model, 2930),
            true,
            Setpoint.Off(),
            SessionDisplay.NoSessionState(this) { dose ->

            },
            1.0f,
            true,
            8,
            "Firmware 0.7.0",
            { },
            { percent ->
                // Map the 0..100 slider position onto the device's temperature range
                val temp = TemperatureFormatter.scale(percent, 0..100, DeviceLimits.forModel(model))
                // The slider lambda returns a new gauge and its label as a Pair, both derived from
                // the same scaled temp, so the view receives a matching widget and text for each
                // position.
                Pair(
                    GaugeWidget(this, model, temp),
                    TemperatureFormatter.format(temp, model, TempMeasurement.IMPERIAL).toString(true)
                )
            },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { }
        )
    }

    // This matches connectedNoSession except for three things: the setpoint, the session display,
    // and the fourth and fifth integers, which are swapped (50, 0 here against 0, 50 there).
    private fun connectedSmallSession(): ConnectedDeviceViewModel {
        val model = DeviceModel.ERA

        // The setpoint and the ProgressState each get their own Setpoint.Scaled, built from
        // identical arguments: Default level and 0.5.
        return ConnectedDeviceViewModel(
            "Queen Elizapiff",
            50,
            R.drawable.ic_lock_open_outline,
            50,
            0,
            EraTheme.SunsetTheme(),
            GameSelection.NONE,
            50,
            TemperatureFormatter.format(2930, model, TempMeasurement.IMPERIAL).toString(true),
            TemperatureFormatter.format(DeviceLimits.forModel(model).maxTemp(), model, TempMeasurement.IMPERIAL).toString(false),
            TemperatureFormatter.format(DeviceLimits.forModel(model).minTemp(), model, TempMeasurement.IMPERIAL).toString(false),
            GaugeWidget(this, model, 2930),
            true,
            Setpoint.Scaled(Dose.Level.Default(), 0.5),
            SessionDisplay.ProgressState(this, Setpoint.Scaled(Dose.Level.Default(), 0.5)) { dose ->

            },
            1.0f,
            true,
            8,
            "Firmware 0.7.0",
            { },
            { percent ->
                val temp = TemperatureFormatter.scale(percent, 0..100, DeviceLimits.forModel(model))
                Pair(
                    GaugeWidget(this, model, temp),
                    TemperatureFormatter.format(temp, model, TempMeasurement.IMPERIAL).toString(true)
                )
            },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { }
        )
    }

    // This is the Pax3 sample. It uses Pax3Theme instead of EraTheme. It formats the raw value
    // 2040 for the reading, for the gauge, and for a second status text further down.
    private fun colorBrightness(): ColorBrightnessViewModel {
        // The format, limit and gauge calls below use this value the same way the Era samples do,
        // but here it is the Pax3 model.
        val model = DeviceModel.PAX3

        // Beyond the fields the Era samples share, this model takes a ThemeState, an oven-off
        // status string loaded from resources, and a gradient array resource id.
        return ColorBrightnessViewModel(
            "Queen Elizapiff",
            50,
            false,
            R.drawable.ic_lock_open_outline,
            50,
            0,
            Pax3Theme.SunsetTheme(),
            GameSelection.NONE,
            50,
            1.0f,
            TemperatureFormatter.format(2040, model, TempMeasurement.IMPERIAL).toString(true),
            TemperatureFormatter.format(DeviceLimits.forModel(model).maxTemp(), model, TempMeasurement.IMPERIAL).toString(false),
            TemperatureFormatter.format(DeviceLimits.forModel(model).minTemp(), model, TempMeasurement.IMPERIAL).toString(false),
            GaugeWidget(this, model, 2040),
            ThemeState.Default,
            TemperatureFormatter.format(2040, model, TempMeasurement.IMPERIAL).toString(true),
            getString(R.string.dashboard_control_center_status_oven_off),
            R.array.dashboard_control_center_cooling_gradient,
            70,
            8,
            "Firmware 0.7.0",
            { },
            { percent ->
                val temp = TemperatureFormatter.scale(percent, 0..100, DeviceLimits.forModel(model))
                // The scaling here uses the Pax3 limits rather than the Era ones, so the slider
                // percent is mapped onto this model's range.
                Pair(
                    GaugeWidget(this, model, temp),
                    TemperatureFormatter.format(temp, model, TempMeasurement.IMPERIAL).toString(true)
                )
            },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { }
        )
    }
}
