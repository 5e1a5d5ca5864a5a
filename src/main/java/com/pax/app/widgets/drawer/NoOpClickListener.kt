/*
 * A shared listener that does nothing on click, though setting it still makes the view clickable.
 */
package com.pax.app.widgets.drawer

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) { /* no-op */
    }
}
