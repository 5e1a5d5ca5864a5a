/*
 * Copies each emitted string array into a new List for RxJava mapping stages.
 */
package com.pax.app.activity.vms

import io.reactivex.rxjava3.functions.Function

object ArrayToList : Function<Array<String>, List<String>> {
    override fun apply(ss: Array<String>): List<String> {
        return ss.toList()
    }
}
