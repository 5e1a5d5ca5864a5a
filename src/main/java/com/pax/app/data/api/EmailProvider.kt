/*
 * Resolves the current user, then posts the address to the API with that user's search region and
 * bearer token, all as one Completable.
 */
package com.pax.app.data.api

import com.pax.app.App
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.model.Region
import io.reactivex.rxjava3.core.Completable

/** Subscribes an e-mail address to the mailing list of the current user's region. */
class EmailProvider(
    private val apiService: PaxApiService = ApiClient.createService(PaxApiService::class.java),
    private val userDao: UserRecordDao = AccountsDatabase.getInstance(App.get()).accountDao
) {
    /**
     * A user without a search region is sent as Region.US. If currentUser finds no registered user
     * and no non-placeholder anonymous user, first() throws, and the Completable fails.
     */
    fun submitEmail2(email: String): Completable =
        currentUser(userDao).flatMapCompletable { user ->
            apiService.submitEmail(EmailBody(email), (user.searchRegion ?: Region.US).serverEmailValue, user.bearerToken)
        }
}
