/*
 * Exposes the stored users and a replayed stream of the current user picked from them.
 * currentUserFlow drops empty lists, selects one user, skips repeats and reports errors. It is
 * connected in init, so it subscribes to the DAO as soon as the view model exists and keeps the
 * latest user for later subscribers.
 */
package com.pax.app.util

import com.bugsnag.android.Bugsnag
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.entity.UserRecord
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.flowables.ConnectableFlowable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

@Suppress("UNCHECKED_CAST")
open class UserPodViewModel(
    userDao: UserRecordDao,
    private val analytics: AnalyticsTracker,
    ioScheduler: Scheduler
) {

    val usersFlow = userDao.getAll().subscribeOn(ioScheduler)
    val currentUserFlow: Flowable<UserRecord> = userDao.getAll().subscribeOn(ioScheduler)
        .filter(ActiveUserFilter.instance)
        .map(CurrentUserSelector.instance)
        .distinctUntilChanged()
        .doOnError {
            Bugsnag.notify(it)
            analytics.onEventReceived(
                AnalyticsEvent.ErrorEvent(
                    "currentUserVM in PodVM $it",
                    "flowable"
                )
            )
        }
        .replay(1)

    /**
     * Must stay below currentUserFlow's declaration so that the property is already set. The cast
     * holds because replay(1) returns a ConnectableFlowable.
     */
    init {
        (currentUserFlow as ConnectableFlowable<UserRecord>).connect()
    }

    companion object {}

    private class CurrentUserSelector : Function<List<UserRecord>, UserRecord> {
        companion object {
            val instance = CurrentUserSelector()
        }

        private fun findAnonymous(result: List<UserRecord>) =
            result.firstOrNull { it.isAnonymous && !it.isPlaceholder }
                ?: result.firstOrNull { it.isAnonymous }

        private fun findRegistered(result: List<UserRecord>) =
            result.firstOrNull { !it.isAnonymous }

        /**
         * Prefers the first registered user, then the first anonymous non-placeholder, then any
         * anonymous user; for example, [placeholder A, anonymous B] gives B. With no registered
         * user every record is anonymous, so once ActiveUserFilter has removed empty lists the !!
         * cannot throw.
         */
        override fun apply(result: List<UserRecord>): UserRecord {
            return findRegistered(result) ?: findAnonymous(result)!!
        }
    }

    private class ActiveUserFilter : Predicate<List<UserRecord>> {
        companion object {
            val instance = ActiveUserFilter()
        }

        private fun hasUsers(result: List<UserRecord>): Boolean {
            return result.isNotEmpty()
        }

        override fun test(result: List<UserRecord>): Boolean {
            return hasUsers(result)
        }
    }
}
