/*
 * Joins a flag and a string pair into a single triple, ordered as the flag, then the pair's first
 * string, then its second.
 */
package com.pax.app.activity.vms

import io.reactivex.rxjava3.functions.BiFunction

object CombineFlagAndNames2 : BiFunction<Boolean, Pair<String, String>, Triple<Boolean, String, String>> {
    override fun apply(t1: Boolean, t2: Pair<String, String>): Triple<Boolean, String, String> {
        return combineFlagAndNames(t1, t2)
    }

    fun combineFlagAndNames(flag: Boolean, names: Pair<String, String>) : Triple<Boolean, String, String> = Triple(flag, names.first, names.second)
}
