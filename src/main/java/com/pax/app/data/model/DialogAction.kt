/*
 * Records how a dialog closed: a positive button, a negative button, or cancellation.
 */
package com.pax.app.data.model

enum class DialogAction {
    POSITIVE_BUTTON,
    NEGATIVE_BUTTON,
    CANCELED
}
