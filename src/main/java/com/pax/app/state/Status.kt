/*
 * Load states: Loading, Success holding a private value, or Error with an optional message.
 */
package com.pax.app.state

sealed class Status {
    object Loading : Status()
    open class Success<T>(private val value: T) : Status()
    open class Error(val message: String? = null) : Status()
}
