/*
 * Same adapter as CallbackObserver: each onChanged value goes straight into the wrapped lambda.
 */
package com.pax.app.fragments.pods

import androidx.lifecycle.Observer

internal class CallbackObserverB(
        private val function: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(p0: Any?) {
        function.invoke(p0)
    }
}
