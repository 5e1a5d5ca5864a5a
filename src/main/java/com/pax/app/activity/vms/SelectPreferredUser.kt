package com.pax.app.activity.vms

import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.Function

object SelectPreferredUser : Function<List<UserRecord>, UserRecord> {
    // Prefers a non-anonymous user, then a non-placeholder one, then falls back to the last user.
    override fun apply(users: List<UserRecord>): UserRecord {
        // With an empty list all three lookups give null, so only then is the exception thrown.
        return users.firstOrNull {
            !it.isAnonymous
        } ?: users.firstOrNull {
            // Example: anonymous placeholder, then anonymous non-placeholder gives the second
            // user.
            !it.isPlaceholder
        } ?: users.lastOrNull()
            ?: throw IllegalStateException("No user found (should be impossible)")
    }
}
