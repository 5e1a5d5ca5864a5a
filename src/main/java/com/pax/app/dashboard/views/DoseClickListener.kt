/*
 * Click handler that reads the dose from a ProgressState's session and hands it, as a PresetDose,
 * to that state's onCancelDose callback.
 */
package com.pax.app.dashboard.views

import android.view.View
import com.pax.app.dashboard.viewstate.SessionDisplay
import com.pax.peace.models.Dose

internal class DoseClickListener(private val viewState: SessionDisplay): View.OnClickListener {
    override fun onClick(v: View?) {
        val dose = (viewState as SessionDisplay.ProgressState).session().dose()
        val onDoseReset = (viewState as SessionDisplay.ProgressState).onCancelDose()

        onDoseReset.invoke(dose as Dose.PresetDose)
    }
}
