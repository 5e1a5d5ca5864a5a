/*
 * Extensions for views, text views, seek bars and fragments that forward insets, tint drawables
 * and text, guard navigation and report progress. The inset helpers only install listeners backed
 * by ChildInsetsDispatcher and NavigationBarInsetListener, so they act on the next inset dispatch.
 * Both seek bar helpers set the bar's single change listener, so the later call replaces the
 * earlier one.
 */
package com.pax.app.extensions

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.pax.app.adapters.SimpleSeekBarListener

/**
 * Hands the received window insets on to every child view that is added afterwards.
 */
internal fun ViewGroup.passAlongWindowInsetsToChildren() {
    // Every inset dispatch installs a new hierarchy listener holding the newest insets, replacing
    // any other hierarchy listener on the group. Children already present are not sent insets by
    // this code.
    setOnApplyWindowInsetsListener { _: View?, insets: WindowInsets ->
        setOnHierarchyChangeListener(ChildInsetsDispatcher(insets))
        insets
    }
}

/**
 * Tints the compound drawables, also at OS versions where
 * TextView.setCompoundDrawableTintList does not exist.
 */
internal fun TextView.tintDrawable(@ColorRes colorRes: Int) {
    val color = ContextCompat.getColor(context, colorRes)
    // compoundDrawableTintList exists from API 23 on, and older versions take the per-drawable
    // path.
    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        this.compoundDrawableTintList = ColorStateList.valueOf(color)
    } else {
        this.compoundDrawables.filterNotNull().forEach { drawable ->
            DrawableCompat.wrap(drawable).let { wrapped ->
                DrawableCompat.setTint(wrapped, color)
                DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN)
                wrapped
            }
        }
    }
}

/**
 * Sets the view's bottom margin to the bottom system window inset.
 */
internal fun View.applyNavigationBarWindowInset() = ViewCompat.setOnApplyWindowInsetsListener(this, NavigationBarInsetListener)

/**
 * Navigates only when the current destination knows the direction's action.
 */
internal fun Fragment.safeNav(direction: NavDirections) {
    val navController = findNavController()
    // NavController.navigate throws when the current destination has no such action. A call made
    // after the destination has changed, or with no destination, is skipped silently.
    if (navController.currentDestination?.getAction(direction.actionId) != null) {
        navController.navigate(direction)
    }
}

/**
 * Without a distinct JVM name, this function would compile to the same signature as the extension
 * above and clash with it.
 */
@JvmName("safeNavOf")
internal fun safeNav(fragment: Fragment, direction: NavDirections) = fragment.safeNav(direction)

internal fun TextView.setTextColorResource(@ColorRes colorRes: Int) {
    this.setTextColor(ContextCompat.getColor(context,
        colorRes))
}

@Suppress("UNUSED")
internal fun ImageView.setTint(@ColorRes color: Int) {
    androidx.core.widget.ImageViewCompat.setImageTintList(this, ContextCompat.getColorStateList(context, color))
}

internal fun SeekBar.onProgressChanged(onProgress: (progress: Int) -> Unit) {
    setOnSeekBarChangeListener(object : SimpleSeekBarListener() {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Reports the bar's current progress for every change, whether or not the user made
            // it.
            onProgress.invoke(seekBar.progress)
        }
    })
}

internal fun SeekBar.onStopTrackingTouch(onStop: (progress: Int) -> Unit) {
    setOnSeekBarChangeListener(object : SimpleSeekBarListener() {
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            onStop.invoke(seekBar.progress)
        }
    })
}
