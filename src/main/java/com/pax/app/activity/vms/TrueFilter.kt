/*
 * Lets a Boolean pass an RxJava filter only when it is true.
 */
package com.pax.app.activity.vms

import io.reactivex.rxjava3.functions.Predicate

object TrueFilter : Predicate<Boolean> {
    override fun test(value: Boolean): Boolean {
        return value
    }

}
