package com.pax.app.util

import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.entity.UserRecord
import retrofit2.HttpException
import timber.log.Timber

/**
 * Ends a user's session when the server refuses its token: on HTTP 401 or 403 the stored token is
 * cleared, so the workers re-authenticate that user. Any other error leaves the user as it is.
 */
object SessionGuard {
    @JvmField val instance = this

    fun handleError(userDao: UserRecordDao, user: UserRecord, e: Throwable) {
        if (e is HttpException && (e.code() == 401 || e.code() == 403)) {
            Timber.w("session of ${user.uuid} refused (${e.code()}), clearing its token")
            userDao.clearToken(user.uuid)
        }
    }

    fun handleSessionError(userDao: UserRecordDao, user: UserRecord, e: Throwable) = handleError(userDao, user, e)

    fun handleHttpError(userDao: UserRecordDao, user: UserRecord, e: Throwable) = handleError(userDao, user, e)

    fun logoutOnForbidden(userDao: UserRecordDao, user: UserRecord, e: Throwable) = handleError(userDao, user, e)
}
