package com.pax.app.extensions

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import timber.log.Timber

/**
 * A singleton object, so the listener holds no reference to the View it is applied to.
 */
internal object NavigationBarInsetListener : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        view.layoutParams.apply {
            if (this is ViewGroup.MarginLayoutParams) {
                // Replaces any bottom margin set in the layout rather than adding to it.
                bottomMargin = insets.systemWindowInsetBottom
            } else {
                Timber.e("Attempted to applyNavigationBarWindowInset() on non-ViewGroup.MarginLayoutParams : $this ")
            }
        }
        // The insets are returned unconsumed, so other views still receive them.
        return insets
    }

}
