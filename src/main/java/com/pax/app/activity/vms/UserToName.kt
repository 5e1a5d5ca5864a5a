/*
 * Maps a user record to its bearerToken string, ignoring all other fields.
 */
package com.pax.app.activity.vms

import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.Function

object UserToName : Function<UserRecord, String> {
    override fun apply(user: UserRecord): String {
        return user.bearerToken
    }
}
