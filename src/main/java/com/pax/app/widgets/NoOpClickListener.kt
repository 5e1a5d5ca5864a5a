/*
 * Does nothing on click; setting it still makes a view clickable.
 */
package com.pax.app.widgets

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
