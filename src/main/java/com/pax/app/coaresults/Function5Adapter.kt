/*
 * Adapts a five-argument Kotlin lambda to RxJava's Function5; because RxJava 3 rejects null
 * values, the !! fails at the call on a null lambda result.
 */
package com.pax.app.coaresults

internal class Function5Adapter(
    private val function: (Any?, Any?, Any?, Any?, Any?) -> Any?
) : io.reactivex.rxjava3.functions.Function5<Any, Any, Any, Any, Any, Any> {
    override fun apply(t1: Any, t2: Any, t3: Any, t4: Any, t5: Any): Any {
        return function(t1, t2, t3, t4, t5)!!
    }
}
