package com.pax.app.data.api

import com.pax.app.App
import com.pax.app.data.api.dto.MissingPodBody
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/** Reports a pod the user could not find in search, as the current user. */
class MissingPodProvider(
    private val apiService: PaxApiService = ApiClient.createService(PaxApiService::class.java),
    private val userDao: UserRecordDao = AccountsDatabase.getInstance(App.get()).accountDao
) {
    fun submitMissingPod(brandName: String, strainName: String): Completable =
        currentUser(userDao).flatMapCompletable { user ->
            apiService.reportMissingStrain(MissingPodBody(brandName, strainName), user.bearerToken)
        }
}

/** The registered user, else the first real anonymous user. */
internal fun currentUser(userDao: UserRecordDao): Single<UserRecord> = Single.fromCallable {
    userDao.fetchRegisteredUsers().blockingFirst().firstOrNull()
        ?: userDao.fetchAnonymousUsers().blockingFirst().first { !it.isPlaceholder }
}
