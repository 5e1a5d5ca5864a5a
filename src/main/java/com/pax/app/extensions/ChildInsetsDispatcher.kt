/*
 * Replays one fixed WindowInsets value onto each child view added to the parent it listens to,
 * while removing a child does nothing.
 */
package com.pax.app.extensions

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

internal class ChildInsetsDispatcher(private val insets: WindowInsets) : ViewGroup.OnHierarchyChangeListener {

    override fun onChildViewAdded(parent: View?, child: View?) {
        child?.dispatchApplyWindowInsets(insets)
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
        //no-op
    }
}
