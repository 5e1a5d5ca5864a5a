/*
 * Adapts a lambda to an Observer, passing each changed value to it and returning Unit.
 */
package com.pax.app.activity

import androidx.lifecycle.Observer

private class ChangeObserver(private val callback: (t: Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) = callback(value).run { }
}
