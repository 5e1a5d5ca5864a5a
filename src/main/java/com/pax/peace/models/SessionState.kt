/*
 * Sealed session states: a started dose with progress, a timed dose with a remaining value and a
 * date, or no event.
 */
package com.pax.peace.models

import java.util.Date

sealed class SessionState {
    data class DoseStarted(val intensity: Intensity, val progress: Double) : SessionState()

    data class DoseTimed(val intensity: Intensity, val remaining: Long, val date: Date) : SessionState()

    object NoEvent : SessionState()
}
