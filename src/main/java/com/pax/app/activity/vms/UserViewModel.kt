/*
 * Holds the account state that screens observe and runs the account actions they dispatch. Reads
 * come from three deferred sources: user records and theme assets from DAOs on ioScheduler, and
 * connectivity from NetworkMonitor. combineLatest joins these with two BehaviorSubjects into the
 * overview, settings, edit and e-mail verification streams. Writes enter through dispatch, which
 * routes each UserAction to a handler that runs its work on ioScheduler, pushes progress into a
 * subject and hands background work to DeviceWorkScheduler. Every subscription, including the
 * shared connection behind currentUser, is kept in one CompositeDisposable that onCleared clears.
 */
package com.pax.app.activity.vms

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.bugsnag.android.Client
import com.google.gson.annotations.SerializedName
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.api.ApiClient
import com.pax.app.data.api.PaxApiService
import com.pax.app.data.api.dto.EmailRequest
import com.pax.app.data.api.dto.ServerErrorCode
import com.pax.app.data.api.dto.UpdateUserRequest
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.dao.ThemeServerAssetDao
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.model.TempMeasurement
import com.pax.app.data.worker.DeviceWorkScheduler
import com.pax.app.data.worker.WorkRequestScheduler
import com.pax.app.devicelog2.SyncMapper
import com.pax.app.extensions.addTo
import com.pax.app.util.BugsnagHolder
import com.pax.app.util.NetworkMonitor
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

/** The name most screens use for [UserViewModel]. */
typealias UserVM = UserViewModel

/**
 * The signed-in (or anonymous) user: account overview and settings, account edits, e-mail
 * verification, theme and temperature unit, log out.
 */
class UserViewModel(
    application: Application,
    private val analytics: AnalyticsTracker,
    private val apiService: PaxApiService,
    private val userDao: UserRecordDao,
    themeDao: ThemeServerAssetDao,
    connectivity: NetworkMonitor,
    private val converter: SyncMapper,
    private val workerService: DeviceWorkScheduler,
    private val ioScheduler: Scheduler,
    private val bugsnagClient: Client
) : AndroidViewModel(application) {

    /**
     * Builds the default collaborators from the application's singletons, so a factory that only
     * passes the Application can create this class. The primary constructor lets tests pass other
     * services and schedulers.
     */
    constructor(application: Application) : this(
        application,
        AnalyticsTracker.getInstance(application),
        ApiClient.createService(PaxApiService::class.java),
        AccountsDatabase.getInstance(application).getAccountDao(),
        AccountsDatabase.getInstance(application).getThemeServerAssetDao(),
        NetworkMonitor.getInstance(application),
        SyncMapper(application),
        WorkRequestScheduler(),
        Schedulers.io(),
        BugsnagHolder.getInstance(application)
    )

    /**
     * Each subclass is one command, and the when in dispatch routes it to a single handler.
     */
    sealed class UserAction {
        object CheckUserState : UserAction()
        data class UpdateProfileTheme(val uuid: String, val oldThemeId: String?, val newThemeId: String, val online: Boolean) : UserAction()
        data class UpdateProfileTemperatureUnit(val uuid: String, val oldTempUnit: TempMeasurement, val newTempUnit: TempMeasurement, val online: Boolean) : UserAction()
        // The token goes into a Bearer header, and email and password go into UpdateUserRequest as
        // given, nulls included.
        data class UpdateAccountInfo(val token: String, val email: String?, val password: String?) : UserAction()
        // sendEmailVerification holds the request back by resendAttemptInSeconds; the default of 0
        // sends it at once.
        data class SendEmailVerification(val email: String, val resendAttemptInSeconds: Int = 0) : UserAction()
        // logout passes both tokens to scheduleDeviceSync before any local record is deleted.
        data class Logout(val userToken: String, val userDeviceToken: String) : UserAction()
    }

    data class ThemeOption(val profileThemeId: String, val thumbnailUrl: String, val isSelected: Boolean)

    /**
     * SettingsStateBuilder builds this from currentUser, connectivity and the theme assets.
     */
    data class AccountOverview(
        val hasInternetConnectivity: Boolean,
        val isAnonymous: Boolean,
        val themeBannerUrl: String?,
        val themeId: String?,
        val themeOptions: List<ThemeOption>?,
        val emailForVerification: String?,
        val uuid: String
    )

    /**
     * UsersStateBuilder builds this from the whole user list rather than from currentUser, so it
     * can carry both a registered and an anonymous token.
     */
    data class AccountSettings(
        val email: String,
        val tempUnit: TempMeasurement,
        val hasInternetConnectivity: Boolean,
        val isAnon: Boolean,
        val themeOptions: List<ThemeOption>?,
        val themeId: String?,
        val themeBannerUrl: String?,
        val uuid: String,
        val registeredUserToken: String,
        val anonymousUserToken: String
    ) {
        /**
         * Returns the same value as the property, for callers that want a method call.
         */
        fun hasInternetConnectivity() = hasInternetConnectivity
    }

    /**
     * The default instance is the idle state, with connectivity assumed. updateAccountInfo pushes
     * whole new instances, so any field a step doesn't set falls back to these defaults.
     */
    data class EditAccountInfoState(
        val hasInternetConnectivity: Boolean = true,
        val isTalkingToServer: Boolean = false,
        val hasSuccessfullySentToServer: Boolean = false,
        val hasPasswordErrors: Boolean = false,
        val errorMsg: String? = null,
        val token: String? = null,
        val email: String? = null
    )

    /**
     * As with EditAccountInfoState, sendEmailVerification replaces the whole instance on each
     * step, so unset fields return to these defaults.
     */
    data class EmailVerificationState(
        val hasInternetConnectivity: Boolean = true,
        val isTalkingToServer: Boolean = false,
        val hasError: Boolean = false,
        val isEmailVerified: Boolean = false
    )

    /** Error body of the API: a list of messages or a single one. */
    data class HttpError(
        @SerializedName("errors") val errors: List<String>?,
        @SerializedName("message") val message: String?
    )

    /**
     * Holds every subscription this class makes, so that onCleared can end them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Seeded with a default because combineLatest needs one value from each source; without a
     * seed, editAccountInfo would stay silent until the first edit.
     */
    private val editSubject = BehaviorSubject.createDefault(EditAccountInfoState())
    private val emailSubject = BehaviorSubject.createDefault(EmailVerificationState())

    /**
     * defer builds the DAO query only when something subscribes, and subscribeOn moves that query
     * to ioScheduler.
     */
    private val users: Flowable<List<UserRecord>> = Flowable.defer { userDao.getAll().subscribeOn(ioScheduler) }
        .filter(UserListNonEmptyFilter)
    private val connected: Flowable<Boolean> = Flowable.defer { connectivity.flowable }
    private val themes = Flowable.defer { themeDao.getAll().subscribeOn(ioScheduler) }

    /** The registered user if there is one, else the anonymous one; the latest is replayed. */
    val currentUser: Flowable<UserRecord> = users.map(ActiveUserSelector)
        .distinctUntilChanged()
        .doOnError { report(it, "currentUserVM in UserVM") }
        .replay(1)
        .autoConnect(1) { disposables.add(it) }

    /**
     * combineLatest emits nothing until currentUser, connected and themes have each emitted once.
     * After that it emits a new AccountOverview on every later value from any of the three.
     * currentUser is replayed and shared, so this adds no extra user query.
     */
    val overview: Flowable<AccountOverview> = Flowable.combineLatest(currentUser, connected, themes, SettingsStateBuilder)
    /**
     * Returns the same instance as overview.
     */
    val overviewVM: Flowable<AccountOverview>
        get() = overview

    /**
     * Reads users directly rather than the shared currentUser, so each subscriber to this stream
     * opens its own user-list query.
     */
    val accountSettings: Flowable<AccountSettings> = Flowable.combineLatest(users, connected, themes, UsersStateBuilder)

    /**
     * The subject becomes a Flowable with LATEST backpressure, so a slow subscriber gets the
     * newest edit state and drops the ones it missed.
     */
    val editAccountInfo: Flowable<EditAccountInfoState> = Flowable.combineLatest(
        editSubject.toFlowable(BackpressureStrategy.LATEST), connected, currentUser, UserStateMapper)

    /**
     * Combined the same way as editAccountInfo, but with emailSubject as the first source and
     * UserFlagStateMapper as the combiner.
     */
    val emailVerification: Flowable<EmailVerificationState> = Flowable.combineLatest(
        emailSubject.toFlowable(BackpressureStrategy.LATEST), connected, currentUser, UserFlagStateMapper)

    /**
     * Returns the shared, replayed currentUser stream, not a new query.
     */
    fun user(): Flowable<UserRecord> = currentUser

    fun submitAction(action: UserAction) = dispatch(action)

    /**
     * Only starts work and returns at once. Results arrive later through the subjects, the DAO
     * streams or report.
     */
    fun dispatch(action: UserAction) {
        Timber.d("[UVM] action : $action")
        // CheckUserState reads only the first list the DAO emits (firstOrError), so later changes
        // to the list don't re-run checkUserState. A source that ends without emitting a list goes
        // to report.
        when (action) {
            is UserAction.CheckUserState -> userDao.getAll().firstOrError()
                .subscribeOn(ioScheduler)
                .subscribe({ checkUserState(it) }, { report(it, "checkUserState in UserVM") })
                .addTo(disposables)
            is UserAction.UpdateProfileTheme -> updateProfile { userDao.updateProfileTheme(action.uuid, action.newThemeId) }
            is UserAction.UpdateProfileTemperatureUnit -> updateProfile { userDao.updateTempUnit(action.uuid, action.newTempUnit.name) }
            is UserAction.UpdateAccountInfo -> updateAccountInfo(action)
            is UserAction.SendEmailVerification -> sendEmailVerification(action)
            is UserAction.Logout -> logout(action)
        }
    }

    /**
     * A registered user pulls the account's updates; without one, an anonymous account is signed
     * in (created when there is none).
     */
    private fun checkUserState(users: List<UserRecord>) {
        // A single registered record is enough to take this branch, whatever anonymous records are
        // also in the list.
        if (users.any { !it.isAnonymous }) {
            workerService.clearPodQueue(getApplication())
        } else if (users.none { it.isAnonymous && !it.isPlaceholder && it.token.isNotBlank() }) {
            // Reached only when no record is registered and no record is anonymous,
            // non-placeholder and holding a non-blank token. An empty list also lands here,
            // because none is true for it.
            workerService.startDeviceMonitor(getApplication())
        }
    }

    /** Stores the change locally, then the profile is uploaded by the account sync work. */
    private fun updateProfile(change: () -> Unit) {
        // The change runs on ioScheduler. restoreWorkers is called only if it finishes without
        // throwing; a thrown error goes to report instead.
        Completable.fromAction(change)
            .subscribeOn(ioScheduler)
            .subscribe({ workerService.restoreWorkers(getApplication()) }, { report(it, "updateProfile in UserVM") })
            .addTo(disposables)
    }

    private fun updateAccountInfo(action: UserAction.UpdateAccountInfo) {
        // doOnSubscribe sits above subscribeOn, so the busy state is pushed from the ioScheduler
        // thread. Success is pushed only after the record built by converter.toUser has been
        // inserted, so a failed insert is handled as an error too.
        apiService.updateUserProfile("Bearer ${action.token}", UpdateUserRequest(action.email, action.password, null))
            .doOnSubscribe { editSubject.onNext(EditAccountInfoState(isTalkingToServer = true)) }
            .subscribeOn(ioScheduler)
            .flatMapCompletable { userDao.insert(converter.toUser(action.token, it)) }
            .subscribe({
                // A fresh state resets isTalkingToServer and errorMsg to their defaults while
                // marking success.
                editSubject.onNext(EditAccountInfoState(hasSuccessfullySentToServer = true))
            }, { error ->
                Timber.e(error, "Error updating the account")
                // Only the first parsed code picks the message. A null result from parseErrors, or
                // an empty list, gives code null.
                val code = converter.parseErrors(error)?.firstOrNull()
                // Codes outside these four, and a null code, map to null, which the steps below
                // treat as unexpected.
                val message = when (code) {
                    ServerErrorCode.INVALID_PASSWORD -> "Password must be 8 or more characters with at least one uppercase, one lowercase, a number, and a symbol"
                    ServerErrorCode.EMPTY_PASSWORD -> "Password may not be empty"
                    ServerErrorCode.PASSWORD_ALREADY_USED -> "This password has already been used"
                    ServerErrorCode.OFFLINE -> "Check your internet connectivity and try again"
                    else -> null
                }
                // Errors with a known message are not passed to report; only unexpected ones go to
                // Bugsnag and analytics.
                if (message == null) report(error, "updateAccountInfo in UserVM")
                // For example, OFFLINE gives the connectivity message with hasPasswordErrors
                // false, INVALID_PASSWORD gives its message with true, and an unknown code gives
                // the generic message with false.
                editSubject.onNext(EditAccountInfoState(hasPasswordErrors = message != null && code != ServerErrorCode.OFFLINE,
                    errorMsg = message ?: "Something went wrong, please try again later"))
            })
            .addTo(disposables)
    }

    private fun sendEmailVerification(action: UserAction.SendEmailVerification) {
        // delaySubscription waits resendAttemptInSeconds on ioScheduler before subscribing to the
        // request. A value of 5 sends it five seconds later; 0 sends it at once.
        apiService.sendVerifyEmailRequest(EmailRequest(action.email, null))
            .delaySubscription(action.resendAttemptInSeconds.toLong(), TimeUnit.SECONDS, ioScheduler)
            .doOnSubscribe { emailSubject.onNext(EmailVerificationState(isTalkingToServer = true)) }
            .subscribeOn(ioScheduler)
            .subscribe({
                // Success pushes the default state, which clears isTalkingToServer and hasError;
                // isEmailVerified stays false here.
                emailSubject.onNext(EmailVerificationState())
            }, {
                Timber.e(it, "Error sending the verification e-mail")
                // Failures are logged and surfaced through hasError but are not passed to report.
                emailSubject.onNext(EmailVerificationState(hasError = true))
            })
            .addTo(disposables)
    }

    /**
     * The registered user's work is cancelled and its record removed; the server sessions of
     * both tokens end in the logout work, and the anonymous account signs in again.
     */
    private fun logout(action: UserAction.Logout) {
        // The analytics event, the work cancellation and the sync scheduling all run on the
        // calling thread, before the user records are read on ioScheduler.
        analytics.onEventReceived(AnalyticsEvent.AuthLogoutEvent)
        workerService.cancelDeviceWork(getApplication())
        workerService.scheduleDeviceSync(getApplication(), action.userToken, action.userDeviceToken)
        // Deletes every non-anonymous record in the first list read, then calls startDeviceMonitor
        // after the loop. If the read fails, nothing is deleted, the monitor isn't started and the
        // error goes to report.
        userDao.getAll().firstOrError()
            .subscribeOn(ioScheduler)
            .subscribe({ users ->
                users.filter { !it.isAnonymous }.forEach { userDao.deleteById(it.uuid) }
                workerService.startDeviceMonitor(getApplication())
            }, { report(it, "logout in UserVM") })
            .addTo(disposables)
    }

    /**
     * Sends one failure to three places: the Timber log, Bugsnag, and an analytics ErrorEvent.
     * That event's message is where followed by the error's toString, and its type is "flowable".
     */
    private fun report(error: Throwable, where: String) {
        Timber.e(error)
        bugsnagClient.notify(error)
        analytics.onEventReceived(AnalyticsEvent.ErrorEvent("$where $error", "flowable"))
    }

    override fun onCleared() {
        // clear disposes every held subscription, including the shared currentUser connection and
        // any pending request, but leaves the composite usable.
        disposables.clear()
        super.onCleared()
    }
}
