/*
 * Screen states drawn by updateState: idle, progress with an optional percent, error message, and
 * completed.
 */
package com.pax.app.dfu

sealed class DfuState {

    object Idle : DfuState()

    data class Progress(val description: String, val progressPercent: Int? = null) : DfuState()

    data class Error(val errorMessage: String) : DfuState()

    object Completed: DfuState()

}
