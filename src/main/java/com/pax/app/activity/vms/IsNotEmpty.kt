/*
 * RxJava filter that passes only non-empty lists of user records, so an empty list emits nothing
 * downstream.
 */
package com.pax.app.activity.vms

import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.Predicate

object IsNotEmpty : Predicate<List<UserRecord>> {
    override fun test(t: List<UserRecord>): Boolean {
        return isNotEmpty(t)
    }

    fun isNotEmpty(list: List<UserRecord>): Boolean = !list.isEmpty()

}
