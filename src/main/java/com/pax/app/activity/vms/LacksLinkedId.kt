/*
 * Maps a user record to true exactly when its searchDisplayLocation is null.
 */
package com.pax.app.activity.vms

import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.Function

object LacksLinkedId : Function<UserRecord, Boolean> {
    override fun apply(user: UserRecord): Boolean {
        return user.searchDisplayLocation == null
    }
}
