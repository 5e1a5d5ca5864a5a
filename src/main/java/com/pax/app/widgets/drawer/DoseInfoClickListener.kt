/*
 * Click handler that runs its stored action on every click, ignoring the view.
 */
package com.pax.app.widgets.drawer

import android.view.View

internal class DoseInfoClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action()
    }
}
