/*
 * RxJava predicate that lets a user list through only when it holds at least one user.
 */
package com.pax.app.activity.vms

import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.Predicate

object UserListNonEmptyCheck: Predicate<List<UserRecord>> {
  override fun test(list: List<UserRecord>): Boolean {
    return list.isNotEmpty()
  }
}
