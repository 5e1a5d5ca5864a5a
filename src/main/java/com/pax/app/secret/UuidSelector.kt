package com.pax.app.secret

import com.pax.app.data.database.entity.UserRecord

/**
 * Map list of user records from DB to the uuid of the *non-anonymous* user.
 * If all users are anonymous, use the uuid of the anonymous user
 */
internal val selectUuid = { users: List<UserRecord> ->
    val anonWithToken = users.firstOrNull { it.isAnonymous && !it.isPlaceholder }
    val anonWithoutToken = users.firstOrNull { it.isAnonymous }
    val foundUser = users.firstOrNull { !it.isAnonymous }

    //if we found a user...
    foundUser?.uuid // ...return the uuid;
        // otherwise return the non-placeholder anon user, or else any anon user
        ?: (anonWithToken ?: anonWithoutToken)?.uuid
        // or die
        ?: error("where my user at?")
}
