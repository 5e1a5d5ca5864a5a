/*
 * Adapts a three-argument Kotlin lambda to RxJava's Function3; a null lambda result throws
 * NullPointerException.
 */
package com.pax.app.coaresults

internal class Function3Adapter(
    private val function: (Any?, Any?, Any?) -> Any?
) : io.reactivex.rxjava3.functions.Function3<Any, Any, Any, Any> {
    override fun apply(t1: Any, t2: Any, t3: Any): Any {
        return function(t1, t2, t3)!!
    }
}
