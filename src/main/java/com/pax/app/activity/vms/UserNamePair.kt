/*
 * Maps a user record to (bearerToken, locationIsoName), turning a null locationIsoName into an
 * empty string.
 */
package com.pax.app.activity.vms

import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.Function

object UserNamePair : Function<UserRecord, Pair<String, String>> {
    override fun apply(user: UserRecord): Pair<String, String> = Pair(user.bearerToken, user.locationIsoName.orEmpty())
}
