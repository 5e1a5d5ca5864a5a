/*
 * Same test as UserListNonEmptyCheck: it passes a user list downstream only if the list is
 * non-empty.
 */
package com.pax.app.activity.vms

import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.Predicate

object UserListNonEmptyFilter: Predicate<List<UserRecord>> {
  override fun test(list: List<UserRecord>): Boolean {
    return list.isNotEmpty()
  }
}
