/*
 * Maps a user record to the triple (bearerToken, locationIsoName or an empty string when null,
 * isAnonymous).
 */
package com.pax.app.activity.vms

import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.Function

object UserToNameAndEnabled : Function<UserRecord, Triple<String, String, Boolean>> {
    override fun apply(user: UserRecord): Triple<String, String, Boolean> =
        Triple(user.bearerToken, user.locationIsoName.orEmpty(), user.isAnonymous)
}
