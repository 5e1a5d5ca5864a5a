/*
 * Click handler that runs its action only when the state captured at construction is
 * ControlState.NotActive; a click in any other state does nothing.
 */
package com.pax.app.widgets.drawer

import android.view.View
import com.pax.app.widgets.drawer.state.ControlState

internal class SetSessionClickListener(private val viewModel: ControlState, private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        if (viewModel is ControlState.NotActive) {
            action()
        }
    }
}
