/*
 * Returns its Boolean argument unchanged, so true passes the test and false fails it.
 */
package com.pax.app.activity.vms

internal object BooleanTruthPredicate {
    fun test(value: Boolean): Boolean = value
}
