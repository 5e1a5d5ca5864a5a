package com.pax.app.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import kotlin.math.roundToInt

/**
 * Hide the Keyboard from an [Activity]
 */
fun Activity.hideKeyboard() {
    val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // Check if no view has focus:
    val currentFocusedView = this.currentFocus ?: View(this)
    currentFocusedView.clearFocus()
    imm.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
}

fun Activity.setStatusBarThemeToCurrentMode(isBackgroundDark: Boolean) {
    val decor = this.window.decorView
    if (isBackgroundDark) {
        // Dark background: clearing the light-status-bar flag gives light icons; the
        // navigation-bar flag is left as it was.
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    } else {
        // Light background: dark icons on both bars. The flags are OR-ed in, so other UI flags
        // stay set.
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }
}

fun Activity.showKeyboard() {
    val inputManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // This toggles, so calling it while the keyboard is already shown can hide it.
    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

/**
 * Determine if we're in Dark Mode or not.
 */
fun Activity.isInDarkMode(): Boolean {
    // The mask keeps only the night bits of uiMode; undefined or unknown values count as light.
    val currentNightMode: Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return when (currentNightMode) {
        Configuration.UI_MODE_NIGHT_NO -> false // Night mode is not active, we're using the light theme
        Configuration.UI_MODE_NIGHT_UNDEFINED -> false
        Configuration.UI_MODE_NIGHT_YES -> true // Night mode is active, we're using dark theme
        else -> false
    }
}

/**
 * When called on an inheriting [Context] class, returns a `Bool` indicating if the battery is currently
 * charging or full.
 */
fun Context.isCharging(): Boolean {
    // A null receiver only reads the last sticky battery broadcast, so nothing is registered or
    // needs unregistering. A missing status reads as -1, giving false.
    val batteryManager = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    val status = batteryManager?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
    return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
}

/**
 * When called on an inheriting [Context] class, returns a `Bool` indicating if the [Context] has an available
 * network.
 */
@Suppress("DEPRECATION") // activeNetworkInfo is deprecated
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network and a network that is not connected both give false.
    return connectivityManager.activeNetworkInfo?.isConnected ?: false
}

/**
 * When called on an inheriting [Context] class, returns an `Int` indicating the current battery percentage of the
 * device.
 */
fun Context.batteryPercentage(): Int? {
    val batteryStatus: Intent? = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    return if (batteryStatus != null) {
        // Percentage is level over scale, rounded; e.g. level 45, scale 50 gives 90.
        val level: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        (level / scale.toFloat() * 100).roundToInt()
    } else {
        null
    }
}

fun Activity.keepScreenOn(keepOn: Boolean) {
    if (keepOn) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

/** The extensions above called as plain functions of the activity. */
object ActivityUtils {
    fun hideKeyboard(activity: Activity) = activity.hideKeyboard()
    fun showKeyboard(activity: Activity) = activity.showKeyboard()
    fun isInDarkMode(activity: Activity) = activity.isInDarkMode()
    fun keepScreenOn(activity: Activity, keepOn: Boolean) = activity.keepScreenOn(keepOn)
    fun setStatusBarThemeToCurrentMode(activity: Activity, isBackgroundDark: Boolean) =
        activity.setStatusBarThemeToCurrentMode(isBackgroundDark)
}
