/*
 * Turns the test-results callback into a click listener and ignores the clicked view.
 */
package com.pax.app.widgets.drawer

import android.view.View

internal class TestResultsClickListener(private val onTestResultsClick: () -> Unit) :
    View.OnClickListener {
    override fun onClick(view: View) {
        onTestResultsClick()
    }
}
