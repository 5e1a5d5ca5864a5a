/*
 * Enumerates the five values the pod details logo button action can take.
 */
package com.pax.app.pods

/**
 * Carried as PodDetailsState.Data.logoButton.
 */
enum class LogoButtonAction {
    NONE,
    ADD,
    REMOVE,
    SWAP,
    AUTO_SELECTED
}
