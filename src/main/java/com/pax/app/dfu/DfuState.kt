package com.pax.app.dfu

/**
 * A null progressPercent in Progress shows an indeterminate bar.
 */
sealed class DfuState {

    object Idle : DfuState()

    class Progress(val description: String, val progressPercent: Int? = null) : DfuState()

    class Error(val errorMessage: String) : DfuState()

    object Completed: DfuState()

}
