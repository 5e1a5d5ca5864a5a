package com.pax.app.activity.vms

import com.pax.peace.models.SessionState

/**
 * Pairs the new event with whether it differs from the previous one and is a [SessionState.DoseTimed].
 */
internal object StateChangeDetector {

    fun detectChange(
        oldState: Pair<SessionState, Boolean>,
        newState: Pair<SessionState, Boolean>
    ): Pair<SessionState, Boolean> {
        // True only on a change into DoseTimed; the same DoseTimed arriving again gives false.
        val shouldShowDialog = oldState.first != newState.first && 
            newState.first is SessionState.DoseTimed
        
        // The incoming Boolean is always replaced by the computed flag; the event is kept.
        return newState.copy(
            second = shouldShowDialog
        )
    }
}
