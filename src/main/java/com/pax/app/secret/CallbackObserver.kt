/*
 * Adapts a plain function into a LiveData Observer that forwards each value.
 */
package com.pax.app.secret

import androidx.lifecycle.Observer

class CallbackObserver(
        private val method: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(t: Any?) = method(t)
}
