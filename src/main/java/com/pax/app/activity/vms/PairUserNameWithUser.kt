/*
 * Tags each incoming location with the uuid of the user record captured at construction, returning
 * the pair (uuid, location).
 */
package com.pax.app.activity.vms

import com.pax.app.data.api.dto.LocationInfo
import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.Function

class PairUserNameWithUser constructor(private val user: UserRecord) : Function<LocationInfo, Pair<String, LocationInfo>> {
    override fun apply(location: LocationInfo): Pair<String, LocationInfo> {
        return Pair(user.uuid, location)
    }
}
