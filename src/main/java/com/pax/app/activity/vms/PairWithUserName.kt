/*
 * Pairs every location it maps with the constructor user's uuid, uuid first, leaving the location
 * itself unchanged.
 */
package com.pax.app.activity.vms

import com.pax.app.data.api.dto.LocationInfo
import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.functions.Function

class PairWithUserName constructor(private val user: UserRecord) : Function<LocationInfo, Pair<String, LocationInfo>> {
    override fun apply(location: LocationInfo): Pair<String, LocationInfo> = Pair(user.uuid, location)
}
