/*
 * Pairs a Boolean flag with a (String, String, Boolean) filter triple, both unchanged, so that an
 * RxJava two-source combine step can emit them as one value.
 */
package com.pax.app.activity.vms

import io.reactivex.rxjava3.functions.BiFunction

object CombineFlagAndFilter : BiFunction<Boolean, Triple<String, String, Boolean>, Pair<Boolean, Triple<String, String, Boolean>>> {
    override fun apply(t1: Boolean, t2: Triple<String, String, Boolean>): Pair<Boolean, Triple<String, String, Boolean>> {
        return combine(t1, t2)
    }

    fun combine(flag: Boolean, filter: Triple<String, String, Boolean>): Pair<Boolean, Triple<String, String, Boolean>> = Pair(flag, filter)
}
