/*
 * RxJava combiner that packs a user and a Boolean flag into a Pair unchanged, so both pass
 * downstream together.
 */
package com.pax.app.activity.vms

import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.BiFunction

object UserFlagPairFunc: BiFunction<UserRecord, Boolean, Pair<UserRecord, Boolean>> {
  override fun apply(user: UserRecord, flag: Boolean): Pair<UserRecord, Boolean> {
    return Pair(user, flag)
  }
}
