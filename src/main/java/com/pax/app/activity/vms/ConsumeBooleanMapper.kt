/*
 * Takes a Boolean and discards it, returning Unit whether the value is true or false.
 */
package com.pax.app.activity.vms

internal object ConsumeBooleanMapper {
    fun apply(value: Boolean) {
        consume(value)
    }

    private fun consume(value: Boolean) = Unit
}
