/*
 * Drives the log-in, sign-up and forgot-password screens as an Android ViewModel. Screens send
 * AccessEvent values through submitAction, which runs on a computation thread and dispatches to
 * handlers that call the server and push new form states into three BehaviorSubjects. Each subject
 * is combined with network connectivity into the Flowable a screen observes; the login and signup
 * streams are also combined with the current user read from the local user table. A successful
 * login or signup cancels and restarts device work and stores the returned user data. After a
 * login, it also pulls the user's favorites, reviews, usage and announcement state into local
 * databases. Failures are reported to Bugsnag and analytics and turned into form error messages.
 */
package com.pax.app.activity.vms

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.bugsnag.android.Client
import com.pax.app.App
import com.pax.app.activity.vms.AccessState.LoginAccessState
import com.pax.app.activity.vms.AccessState.SignupAccessState
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.api.ApiServiceFactory
import com.pax.app.data.api.PaxApiService
import com.pax.app.data.api.dto.EmailRequest
import com.pax.app.data.api.dto.RegisterUserLoginRequest
import com.pax.app.data.api.dto.RegisterUserRequest
import com.pax.app.data.api.dto.RegisterUserResponse
import com.pax.app.data.api.dto.ServerErrorCode.*
import com.pax.app.data.api.dto.TemperatureUnit
import com.pax.app.data.api.dto.UserProfile
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.KnownDeviceDatabase
import com.pax.app.data.database.PodsDatabase
import com.pax.app.data.database.dao.KnownDeviceDao
import com.pax.app.data.database.dao.AnnouncementDao
import com.pax.app.data.database.dao.BrandDetailsDao
import com.pax.app.data.database.dao.ThemeServerAssetDao
import com.pax.app.data.database.dao.FavoritedStrainDao
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.dao.StrainReviewDao
import com.pax.app.data.database.dao.StrainDetailsDao
import com.pax.app.data.database.dao.StrainUsageDao
import com.pax.app.data.database.dao.DeviceRecordDao
import com.pax.app.data.database.entity.AnnouncementRecord
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.worker.DefaultDeviceWorkScheduler
import com.pax.app.data.worker.DeviceWorkScheduler
import com.pax.app.extensions.addTo
import com.pax.app.extensions.link
import com.pax.app.fragments.account.SignUpFragment
import com.pax.app.devicelog2.SyncMapper
import com.pax.app.dialog.PreferenceStore
import com.pax.app.util.AnnouncementManager
import com.pax.app.util.BugsnagHolder
import com.pax.app.util.NetworkMonitor
import com.pax.app.util.SyncManager
import com.pax.peace.util.exhaustive
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.flowables.ConnectableFlowable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import java.util.concurrent.TimeUnit

/** The name the log-in and sign-up screens use. */
typealias AuthVM = AuthViewModel

/**
 * Every dependency comes in through this constructor, so DAOs, schedulers and the work scheduler
 * can be swapped. The two Scheduler parameters decide where requests run (ioScheduler) and where
 * events are processed and timeouts counted (computationScheduler).
 */
class AuthViewModel(application: Application,
                    private val analytics: AnalyticsTracker,
                    private val knownDeviceDao: KnownDeviceDao,
                    private val apiService: PaxApiService,
                    private val userDao: UserRecordDao,
                    themeDao: ThemeServerAssetDao,
                    private val deviceDao: DeviceRecordDao,
                    private val announcementDao: AnnouncementDao,
                    private val favoritesDao: FavoritedStrainDao,
                    private val reviewDao: StrainReviewDao,
                    private val usageDao: StrainUsageDao,
                    private val brandDetailsDao: BrandDetailsDao,
                    private val strainDetailsDao: StrainDetailsDao,
                    private val converter: SyncMapper,
                    private val connectivityManager: NetworkMonitor,
                    private val ioScheduler: Scheduler,
                    private val computationScheduler: Scheduler,
                    private val workerService: DeviceWorkScheduler,
                    private val prefs: PreferenceStore,
                    private val bugsnagClient: Client
) : AndroidViewModel(application) {

    /**
     * Wires the app-wide singletons and the standard RxJava io and computation schedulers into the
     * primary constructor.
     */
    constructor(application: Application) : this(
        application,
        AnalyticsTracker.getInstance(application),
        KnownDeviceDatabase.getInstance(application).knownDeviceDao,
        ApiServiceFactory.create(PaxApiService::class.java),
        AccountsDatabase.getInstance(application).accountDao,
        AccountsDatabase.getInstance(application).themeServerAssetDao,
        AccountsDatabase.getInstance(application).deviceRecordDao,
        AccountsDatabase.getInstance(application).announcementRecordDao,
        PodsDatabase.getInstance(application).favoritedStrainDao,
        PodsDatabase.getInstance(application).strainReviewDao,
        PodsDatabase.getInstance(application).strainUsageDao,
        PodsDatabase.getInstance(application).brandDetailsDao,
        PodsDatabase.getInstance(application).strainDetailsDao,
        SyncMapper(application),
        NetworkMonitor.getInstance(application),
        Schedulers.io(),
        Schedulers.computation(),
        DefaultDeviceWorkScheduler(),
        App.get().preferences,
        BugsnagHolder.createClient(application)
    )

    /**
     * Holds the connection of currentUserFlowable and each auth and password-reset request, all
     * disposed in onCleared.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts with a default state, so value is non-null from the first reset request on, which the
     * value!! in handleForgotPassword relies on.
     */
    private val forgotPasswordSubject = BehaviorSubject.createDefault(ForgotPasswordState())
    /**
     * Starts with a default state, so loginStateFlowable can emit as soon as connectivity and a
     * user are known.
     */
    private val loginSubject = BehaviorSubject.createDefault(LoginAccessState())
    /**
     * Has no default value; init seeds it, and until then signUpStateFlowable, a combineLatest,
     * could not emit.
     */
    private val signUpSubject = BehaviorSubject.create<SignupAccessState>()

    private val signUpStateFlowable: Flowable<SignupAccessState>
    private val connectedFlowable: Flowable<Boolean>
    private val forgotPasswordStateFlowable: Flowable<ForgotPasswordState>
    private val loginStateFlowable: Flowable<LoginAccessState>
    private val currentUserFlowable: Flowable<UserRecord>


    /**
     * Read-only view of the shared, replayed current-user stream.
     */
    val userFlowable: Flowable<UserRecord>
        get() = currentUserFlowable

    /**
     * Forgot-password state with hasInternetConnectivity taken from the network monitor.
     */
    val forgotPasswordFlowable: Flowable<ForgotPasswordState>
        get() = forgotPasswordStateFlowable

    /**
     * Login form state merged with connectivity and the current user.
     */
    val loginFlowable: Flowable<LoginAccessState>
        get() = loginStateFlowable

    /**
     * Sign-up form state merged with connectivity and the current user, exposed under this name.
     */
    val signUpVM: Flowable<SignupAccessState>
        get() = signUpStateFlowable

    init {
        // Wrapping in just(Unit).flatMap reads connectivityManager.flowable only when something
        // subscribes. This stream is not shared, so each of the three combined streams subscribes
        // to the monitor on its own.
        connectedFlowable = Flowable.just(Unit)
            .flatMap { connectivityManager.flowable }
            .doOnError {
                // doOnError only reports; the error still ends the stream for every subscriber.
                bugsnagClient.notify(it)
                analytics.onEventReceived(AnalyticsEvent.ErrorEvent("isConnected in AuthVM $it", "flowable"))
            }

        // Each query result picks one user. An empty table emits nothing, so the login and signup
        // streams stay silent until a user row exists. distinctUntilChanged drops a pick that
        // equals the previous one, and replay(1) shares one query and hands the last user to late
        // subscribers.
        currentUserFlowable = Flowable.just(Unit)
            .flatMap { userDao.getAll().subscribeOn(ioScheduler) }
            .filter { it.isNotEmpty() }
            .map { users ->
                // a signed-in user wins; otherwise fall back to an anonymous one, preferring a non-placeholder
                val anonymousUser = users.firstOrNull { user -> user.isAnonymous && !user.isPlaceholder } ?: users.firstOrNull { user -> user.isAnonymous }
                // The !! cannot fail: this branch is reached only when no user is signed in, and
                // the list is non-empty, so every user is anonymous. Example: [anonymous
                // placeholder A, anonymous B] gives B; [anonymous A, signed-in C] gives C.
                users.firstOrNull { user -> !user.isAnonymous } ?: anonymousUser!!
            }
            .distinctUntilChanged()
            .doOnError {
                bugsnagClient.notify(it)
                analytics.onEventReceived(AnalyticsEvent.ErrorEvent("currentUserVM in AuthVM $it", "flowable"))
            }
            .replay(1)

        // Whatever hasInternetConnectivity the subject holds is replaced by the latest
        // connectivity value. Nothing is emitted until the network monitor has produced a value.
        forgotPasswordStateFlowable = Flowable.combineLatest(
            forgotPasswordSubject.toFlowable(BackpressureStrategy.LATEST),
            connectedFlowable
        ) { state, isConnected ->
            state.copy(hasInternetConnectivity = isConnected)
        }
            .doOnError {
                bugsnagClient.notify(it)
                analytics.onEventReceived(AnalyticsEvent.ErrorEvent("forgotPasswordVM in AuthVM $it", "flowable"))
            }

        // Emits only once all three sources have a value. Any new connectivity reading or user
        // record re-emits the last form state with updated fields.
        loginStateFlowable = Flowable.combineLatest(
            loginSubject.toFlowable(BackpressureStrategy.LATEST),
            connectedFlowable,
            currentUserFlowable
        ) { state: LoginAccessState, isConnected: Boolean, currentUser: UserRecord ->
            state.copy(
                hasInternetConnectivity = isConnected,
                anonymousUuid = currentUser.uuid,
                isLoggedIn = !currentUser.isAnonymous
            )
        }
            .doOnError {
                bugsnagClient.notify(it)
                analytics.onEventReceived(AnalyticsEvent.ErrorEvent("loginVM in AuthVM $it", "flowable"))
            }

        // anonymousUuid and isLoggedIn always come from the current user and override whatever
        // the subject holds.
        signUpStateFlowable = Flowable.combineLatest(
            signUpSubject.toFlowable(BackpressureStrategy.LATEST),
            connectedFlowable,
            currentUserFlowable
        ) { state: SignupAccessState, isConnected: Boolean, currentUser: UserRecord ->
            state.copy(
                hasInternetConnectivity = isConnected,
                anonymousUuid = currentUser.uuid,
                isLoggedIn = !currentUser.isAnonymous
            )
        }
            .doOnError {
                bugsnagClient.notify(it)
                analytics.onEventReceived(AnalyticsEvent.ErrorEvent("signUpVM in AuthVM $it", "flowable"))
            }

        // Seeds the signup form with the region stored by an earlier SelectRegion, which also
        // gives signUpSubject a value for SelectRegion to copy.
        signUpSubject.onNext(SignupAccessState(selectedRegion = prefs.getDefaultRegion()))

        (currentUserFlowable as ConnectableFlowable<UserRecord>).connect().addTo(disposables)
    }

    /**
     * Disposing stops the user-table connection and any auth or reset request still in flight.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Moves processing off the caller's thread. Any exception from processAction is sent to
     * Bugsnag and the log, and then swallowed, so the caller never sees it.
     */
    fun submitAction(event: AccessEvent) {
        Completable.fromAction { processAction(event) }
            .subscribeOn(computationScheduler)
            .doOnError {
                bugsnagClient.notify(it)
                Timber.e(it)
            }
            .onErrorComplete()
            .subscribe()
    }

    /**
     * Dispatches each event to its handler. Only SelectRegion changes state here directly; the
     * other three cases start server requests.
     */
    private fun processAction(event: AccessEvent) {
        Timber.d("[AVM] process action : $event")
        when (event) {
            is AccessEvent.CreateAccount -> handleAccountCreation(event.email, event.password, event.anonymousUuid, event.region, event.emailOptIn)
            is AccessEvent.Login -> handleLogin(event.username, event.password, event.anonymousId)
            is AccessEvent.ForgotPassword -> handleForgotPassword(event.email)
            is AccessEvent.SelectRegion -> {
                // Persisting the region makes the next AuthViewModel start the signup form with
                // it.
                prefs.setDefaultRegion(event.region)
                // signUpSubject is seeded in init, so value is present. Copying clears flagErrors
                // but keeps the rest of the form state.
                signUpSubject.value?.let {
                    signUpSubject.onNext(
                        it.copy(flagErrors = false, selectedRegion = event.region)
                    )
                }
            }
        }
    }

    /**
     * Without a region, no request is sent and the form shows a country error. With a region, the
     * request carries the anonymous uuid so the server can tie the new account to it.
     */
    private fun handleAccountCreation(
        email: String,
        password: String,
        anonUuid: String,
        region: SignUpFragment.Country?,
        signUpForEmails: Boolean) {
        region?.let {
            // The temperature preference follows the country: Country.US gives FAHRENHEIT, and
            // every other country gives CELSIUS.
            val temperatureUnit = if (it == SignUpFragment.Country.US) {
                TemperatureUnit.FAHRENHEIT
            } else {
                TemperatureUnit.CELSIUS
            }
            bugsnagClient.leaveBreadcrumb("[AuthVM] handleAccountCreation")
            // userId is the anonymous uuid and is used only in the analytics events. initialState
            // keeps the chosen region, so each reset or error state shows the same country.
            addAuthSource(
                source = apiService.createUser(
                    RegisterUserRequest(
                        anonymousUuid = anonUuid,
                        email = email,
                        password = password,
                        profile = UserProfile(
                            null,
                            preferredTemperatureUnit = temperatureUnit,
                            region = it.serverValue,
                            isSubscribedToMailingList = signUpForEmails
                        ),
                        null
                    )
                ),
                userId = anonUuid,
                subject = signUpSubject,
                initialState = SignupAccessState(selectedRegion = region)
            )
        } ?: signUpSubject.onNext(SignupAccessState(flagErrors = true, errorMsg = "Please select a country"))
    }

    /**
     * Favorites, reviews and usage are fetched as three independent requests that run in parallel.
     * Each follows `next` links until one is null. concatMap keeps page order, and toList gathers
     * every page before syncing. A failure on any page skips that whole category, while the other
     * two still sync. token already carries the "Bearer " prefix and is passed as the sessionToken
     * argument.
     */
    private fun updateLocalDbs(token: String) {
        // Each breadcrumb marks which of the four sync steps was started, ahead of any error
        // reported from it.
        bugsnagClient.leaveBreadcrumb("[AuthVM] updateLocalDbs favorites")
        // The sessionToken argument gets the already-prefixed "Bearer ..." string, and the same
        // token is passed to each follow-up page request.
        apiService.fetchUserFavorites(sessionToken = token)
            .link { response ->
                response.next?.let {
                    apiService.fetchAdditionalUserFavorites(token, it)
                }
            }
            .concatMap { Flowable.fromIterable(it.results!!) }
            .toList()
            .subscribeOn(ioScheduler)
            .subscribe(
                { favorites ->
                    SyncManager.syncFavorites(
                        getApplication(),
                        favorites,
                        converter,
                        favoritesDao,
                        strainDetailsDao,
                        brandDetailsDao,
                        workerService
                    )
                },
                {
                    bugsnagClient.notify(it)
                    Timber.e(it)
                }
            )
        bugsnagClient.leaveBreadcrumb("[AuthVM] updateLocalDbs reviews")
        apiService.fetchUserStrainReviews(sessionToken = token)
            .link { response ->
                response.next?.let {
                    apiService.fetchAdditionalUserStrainReviews(token, it)
                }
            }
            .concatMap { Flowable.fromIterable(it.results!!) }
            .toList()
            .subscribeOn(ioScheduler)
            .subscribe(
                { reviews ->
                    SyncManager.syncReviews(getApplication(), reviews, converter, reviewDao, workerService)
                },
                {
                    bugsnagClient.notify(it)
                    Timber.e(it)
                }
            )
        bugsnagClient.leaveBreadcrumb("[AuthVM] updateLocalDbs usage")
        apiService.fetchPodUsage(sessionToken = token)
            .link { response ->
                response.next?.let {
                    apiService.fetchAdditionalPodUsagePage(token, it)
                }
            }
            .concatMap { Flowable.fromIterable(it.results!!) }
            .toList()
            .subscribeOn(ioScheduler)
            .subscribe(
                { history ->
                    SyncManager.syncStrainUsage(getApplication(), history, converter, brandDetailsDao, strainDetailsDao, usageDao, workerService)
                },
                {
                    bugsnagClient.notify(it)
                    Timber.e(it)
                }
            )
        bugsnagClient.leaveBreadcrumb("[AuthVM] updateLocalDbs announcements")
        // For each known announcement key, the server is asked only when there is no local record
        // or the first record is not yet marked seen. A server reply of viewed = true is stored
        // locally as seen.
        AnnouncementManager.getAnnouncementKeys().forEach { code ->
            announcementDao.getByCode(code)
                .subscribeOn(ioScheduler)
                .filter { it.firstOrNull()?.seen != true }
                .flatMap { apiService.getAnnouncementState(token, code).toFlowable() }
                .subscribe({ state ->
                    if (state.viewed) {
                        // One Date instance fills both timestamp fields of the record, so they are
                        // identical.
                        Date().apply {
                            announcementDao.insert(AnnouncementRecord(code, true, this, this)).subscribe()
                        }
                    }
                }, {
                    bugsnagClient.notify(it)
                    Timber.e(it)
                })
        }
    }

    /**
     * Login errors start from a blank LoginAccessState, so fields from an earlier attempt are not
     * carried over.
     */
    private fun handleLogin(email: String, password: String, anonUuid: String) {
        bugsnagClient.leaveBreadcrumb("[AuthVM] handleLogin")
        addAuthSource(
            source = apiService.loginUser(
                RegisterUserLoginRequest(email = email, password = password, anonymousUuid = anonUuid)
            ),
            userId = anonUuid,
            subject = loginSubject,
            initialState = LoginAccessState()
        )
    }

    /**
     * Runs one login or signup request and drives the given form subject through it. T decides
     * which analytics events fire and which form shows the errors, and initialState is both the
     * state reported on success and the base for error states.
     */
    private fun <T: AccessState> addAuthSource(
        source: Single<RegisterUserResponse>,
        userId: String,
        subject: BehaviorSubject<T>,
        initialState: T) {
        // doOnSubscribe fires before the request is sent, so the form is reset, for example
        // clearing old errors, before any result arrives.
        val sub = source
            .doOnSubscribe { subject.onNext(initialState.reset() as T) }
            .subscribeOn(ioScheduler)
            .doOnError {
                // connection problems are only logged; everything else is reported
                if (it !is UnknownHostException && it !is ConnectException && it !is SocketTimeoutException) {
                    // Network-level failures (unknown host, refused connection, socket timeout)
                    // skip Bugsnag and analytics and are only logged. The error consumer below
                    // still runs for them.
                    bugsnagClient.notify(it)
                    analytics.onEventReceived(AnalyticsEvent.ErrorEvent("handleAuthingAttempt in AuthVM $it", "flowable"))
                } else {
                    Timber.e("Failed to connect to sever while attempting to auth: $it")
                }
            }
            .subscribe(
                { response ->
                    workerService.cancelDeviceWork(getApplication())
                    // Device work is cancelled first and the monitor then started again, so it
                    // runs under the newly signed-in account.
                    workerService.startDeviceMonitor(getApplication())

                    // Stores the server's user, device and related records locally from the auth
                    // response.
                    SyncManager.syncUserData(getApplication(), response, converter, userDao, knownDeviceDao, deviceDao, workerService)

                    // Puts the form back to initialState; for signup this keeps the selected
                    // region.
                    subject.onNext(initialState)
                    // The server token gets the "Bearer " prefix here, and updateLocalDbs passes
                    // it on unchanged.
                    val token = "Bearer ${response.token}"
                    // Only a login pulls favorites, reviews, usage and announcements from the
                    // server. A signup refreshes device state instead.
                    when (initialState) {
                        is SignupAccessState -> {
                            analytics.onEventReceived(AnalyticEvent.signUp(AnalyticEvent.Factory.SignUpEvent.SignupSuccess(userId, Date())))
                            analytics.onEventReceived(AnalyticsEvent.AuthSignUpEvent)
                            // The new account gets the favourites, reviews and usage kept so far.
                            workerService.refreshDeviceState(getApplication())
                        }
                        is LoginAccessState -> {
                            analytics.onEventReceived(AnalyticEvent.login(AnalyticEvent.Factory.LoginEvent.LoginSuccess(userId, Date())))
                            analytics.onEventReceived(AnalyticsEvent.AuthLoginEvent)
                            updateLocalDbs(token)
                        }
                    }
                },
                {
                    Timber.e("Error attempting to authenticate: $it")
                    // Only the first parsed code decides the message. A null or empty result gives
                    // a null code and so the generic fallback.
                    val errors = converter.parseErrors(it)
                    val errorCode = errors?.firstOrNull()
                    // As a when expression over the enum, it must cover every ServerErrorCode and
                    // null, so adding a new code breaks compilation until it gets a branch here. A
                    // null branch result means the generic message below is used.
                    val newState = when (errorCode) {
                        // Example: a wrong login gives INVALID_EMAIL_AND_PASSWORD, which marks
                        // both fields and shows one shared message.
                        INVALID_EMAIL_AND_PASSWORD -> {
                            initialState.withErrors(
                                usernameHasErrors = true,
                                passwordHasErrors = true,
                                errorMsg = "Invalid email or password"
                            )
                        }
                        INVALID_EMAIL -> {
                            initialState.withErrors(
                                usernameHasErrors = true,
                                errorMsg = "Please enter a valid email"
                            )
                        }
                        INVALID_PASSWORD -> {
                            initialState.withErrors(
                                passwordHasErrors = true,
                                errorMsg = "Password must be 8 or more characters with at least one uppercase, one lowercase, a number, and a symbol"
                            )
                        }
                        EMAIL_ALREADY_TAKEN -> {
                            initialState.withErrors(
                                usernameHasErrors = true,
                                errorMsg = "This email is already associated with an account"
                            )
                        }
                        OFFLINE -> {
                            initialState.withErrors(
                                errorMsg = "Check your internet connectivity and try again"
                            )
                        }
                        // Server-side and unparsed failures carry no message of their own and drop
                        // to the generic fallback.
                        SERVER_ERROR,
                        INTERNAL_SERVER_ERROR,
                        BAD_REQUEST,
                        BAD_AUTHENTICATION,
                        null -> {
                            null
                        }
                        EMPTY_PASSWORD -> {
                            initialState.withErrors(
                                passwordHasErrors = true,
                                errorMsg = "Password may not be empty"
                            )
                        }
                        PASSWORD_ALREADY_USED -> {
                            // Not expected for logging in or signing up; it falls back to the
                            // generic message below.
                            null
                        }
                        // Sets only the reset flag, with no errorMsg, so the screen can react to
                        // it.
                        REQUIRES_PASSWORD_RESET -> {
                            initialState.withErrors(
                                passwordResetRequired = true
                            )
                        }
                    } ?: run {
                        // Every code whose branch is null ends here. The analytics event carries
                        // its name, or "null" when nothing was parsed, and the form shows the
                        // generic retry message.
                        analytics.onEventReceived(AnalyticsEvent.SadStateEvent("authentication error: ${errorCode?.name}", "AuthError"))
                        initialState.withErrors(errorMsg = "Something went wrong, please try again later")
                    }
                    // The cast back to T holds because withErrors is called on initialState, which
                    // is already a T.
                    subject.onNext(newState as T)
                    // The error event type follows the form type. Signup and login errors both
                    // include the error code and the anonymous uuid.
                    when (newState) {
                        is SignupAccessState -> {
                            analytics.onEventReceived(AnalyticEvent.signUp(AnalyticEvent.Factory.SignUpEvent.SignupError(
                                errorCode,
                                userId,
                                Date()
                            )))
                        }
                        is LoginAccessState -> {
                            analytics.onEventReceived(
                                AnalyticEvent.login(
                                    AnalyticEvent.Factory.LoginEvent.LoginError(
                                        errorCode,
                                        userId,
                                        Date()
                                    )
                                )
                            )
                        }
                    }.exhaustive
                }
            )
        sub.addTo(disposables)
    }

    /**
     * A blank email fails locally without a request. Otherwise a reset request is sent, and its
     * outcome replaces the forgot-password state.
     */
    private fun handleForgotPassword(email: String) {
        // The forgot-password analytics event fires on every attempt, including ones rejected for
        // a blank email.
        analytics.onEventReceived(AnalyticEvent.forgotPassword(Date()))
        // isBlank also rejects whitespace-only input such as "   ".
        if (email.isBlank()) {
            forgotPasswordSubject.onNext(
                ForgotPasswordState(
                    errorMsg = "Please provide a valid email"
                )
            )
        } else {
            // If the server does not answer within 5 seconds, the timeout fails the request, and
            // it goes through the same error mapping as a server error.
            apiService.passwordReset(EmailRequest(email, null))
                .doOnSubscribe {
                    // Copies the current state so connectivity and other fields stay, setting only
                    // the in-progress flag.
                    forgotPasswordSubject.onNext(forgotPasswordSubject.value!!.copy(isTalkingToServer = true))
                }
                .timeout(5, TimeUnit.SECONDS, computationScheduler)
                .subscribeOn(ioScheduler)
                .doOnError {
                    bugsnagClient.notify(it)
                    analytics.onEventReceived(AnalyticsEvent.ErrorEvent("handleForgotPasswordFlow in AuthVM $it", "flowable"))
                }
                .subscribe(
                    {
                        // Builds a fresh state, so isTalkingToServer and errorMsg go back to their
                        // defaults.
                        forgotPasswordSubject.onNext(
                            ForgotPasswordState(
                                hasSuccessfullySentToServer = true
                            )
                        )
                    },
                    { t ->
                        val errors = converter.parseErrors(t)
                        // As in login, only the first parsed code is used, and a null result takes
                        // the generic branch.
                        val errorCode = errors?.firstOrNull()
                        // As an exhaustive when expression, every ServerErrorCode constant needs a
                        // branch here too.
                        val errorMessage = when (errorCode) {
                            INVALID_EMAIL_AND_PASSWORD, INVALID_EMAIL -> "Please provide a valid email"
                            EMAIL_ALREADY_TAKEN,
                            INVALID_PASSWORD,
                            EMPTY_PASSWORD,
                            PASSWORD_ALREADY_USED,
                            REQUIRES_PASSWORD_RESET -> {
                              // These codes are treated as impossible for a reset and get the
                              // generic message.
                              Timber.e("unexpected password reset error: ${errorCode.name}")
                              "A problem was encountered, please wait and try again later"
                            }
                            // An OFFLINE code from the server's errors gets its own reconnect
                            // message.
                            OFFLINE -> "Please reconnect to the internet and try again"
                            SERVER_ERROR,
                            INTERNAL_SERVER_ERROR,
                            BAD_REQUEST,
                            BAD_AUTHENTICATION,
                            null -> {
                                // Server-side and unparsed failures are logged and sent to
                                // analytics as a sad state, and the user sees the generic retry
                                // message.
                                Timber.e("password reset error: ${errorCode?.name}")
                                analytics.onEventReceived(AnalyticsEvent.SadStateEvent("password reset error: ${errorCode?.name}", "AuthError"))
                                "A problem was encountered, please wait and try again later"
                            }
                        }
                        // The error state is built fresh, so isTalkingToServer goes back to its
                        // default along with the message.
                        forgotPasswordSubject.onNext(
                            ForgotPasswordState(
                                errorMsg = errorMessage
                            )
                        )
                    }
                )
                .addTo(disposables)
        }
    }

}
