package com.pax.app.dfu

sealed class DfuState {
    object Idle : DfuState()

    data class Error(val errorMessage: String) : DfuState()

    /**
     * progressPercent is nullable, so progress can be shown without a percentage.
     */
    data class Progress(val description: String, val progressPercent: Int?) : DfuState()

    object Completed : DfuState()
}
