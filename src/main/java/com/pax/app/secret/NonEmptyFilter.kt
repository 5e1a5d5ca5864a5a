/*
 * Predicate that passes a list of user records only when non-empty.
 */
package com.pax.app.secret

import com.pax.app.data.database.entity.UserRecord

internal val hasUsers = { users: List<UserRecord> -> users.isNotEmpty() }
