/*
 * Adapts a four-argument Kotlin lambda to RxJava's Function4; the !! turns a null lambda result
 * into a NullPointerException.
 */
package com.pax.app.coaresults

internal class Function4Adapter(
    private val function: (Any?, Any?, Any?, Any?) -> Any?
) : io.reactivex.rxjava3.functions.Function4<Any, Any, Any, Any, Any> {
    override fun apply(t1: Any, t2: Any, t3: Any, t4: Any): Any {
        return function(t1, t2, t3, t4)!!
    }
}
