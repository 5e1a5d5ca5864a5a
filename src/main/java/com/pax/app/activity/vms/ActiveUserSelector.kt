/*
 * Picks the current user from a list as an RxJava mapping function: the first registered user
 * wins, otherwise an anonymous one.
 */
package com.pax.app.activity.vms

import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.Function

object ActiveUserSelector: Function<List<UserRecord>, UserRecord> {
  override fun apply(users: List<UserRecord>): UserRecord {
    val anonUser = users.firstOrNull { it.isAnonymous && !it.isPlaceholder }
        ?: users.firstOrNull { it.isAnonymous }
    val registeredUser = users.firstOrNull { !it.isAnonymous }
    // A registered user takes precedence over the anonymous one
    return if (registeredUser != null) {
      registeredUser
    } else {
      // Only an empty list has neither kind of user, so only an empty list throws here.
      anonUser!!
    }
  }
}
