/*
 * Merges a flag, a user record, filter settings and a string list from four RxJava sources into
 * one triple, building the UserInfo that the search paging source is given.
 */
package com.pax.app.activity.vms

import com.pax.app.data.database.entity.UserRecord
import com.pax.app.search.SearchPagingSource.UserInfo
import io.reactivex.rxjava3.functions.Function4

object CombineSearchState : Function4<Boolean, UserRecord, SearchVM.FilterSettings, List<String>, Triple<Boolean, SearchVM.FilterSettings, UserInfo>> {
    override fun apply(t1: Boolean, t2: UserRecord, t3: SearchVM.FilterSettings, t4: List<String>): Triple<Boolean, SearchVM.FilterSettings, UserInfo> {
        return combineSearchState(t1, t2, t3, t4)
    }

    fun combineSearchState(
        flag: Boolean,
        user: UserRecord,
        settings: SearchVM.FilterSettings,
        list: List<String>
    ): Triple<Boolean, SearchVM.FilterSettings, UserInfo> {
        // The list argument fills UserInfo's third slot; the other five values come from the user
        // record, in the order uuid, bearerToken, recentSearches, locationIsoName, regionEnum.
        val userInfo = UserInfo(user.uuid, user.bearerToken, list, user.recentSearches, user.locationIsoName, user.regionEnum)
        return Triple(flag, settings, userInfo)
    }
}
