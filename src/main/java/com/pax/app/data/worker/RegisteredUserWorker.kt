/*
 * Runs background sync jobs for the first registered user in the local account store, choosing one
 * of three jobs by the name passed under TASK_KEY in the worker's input data. doWork checks the
 * task name and the user's authentication, then hands off to a job that calls the API with the
 * user's bearer token, blocks on each Rx result and writes what comes back through the account and
 * pods DAOs, several of them via SyncManager. Paged lists are followed page by page, split into
 * items by the three flattener objects and collected into one list before they are synced. Network
 * exceptions end in retry. Other errors go to analytics and Bugsnag and to
 * SessionGuard.logoutOnForbidden, then end in retry or failure depending on the job.
 */
package com.pax.app.data.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bugsnag.android.Client
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.api.ApiClient
import com.pax.app.data.api.PaxApiService
import com.pax.app.data.api.dto.FavoriteStrainResponse
import com.pax.app.data.api.dto.ImageType
import com.pax.app.data.api.dto.ProfileTheme
import com.pax.app.data.api.dto.RegisteredUser
import com.pax.app.data.api.dto.StrainReviewResponse
import com.pax.app.data.api.dto.StrainUsageResponse
import com.pax.app.data.api.dto.UpdateId
import com.pax.app.data.api.dto.UpdateLocation
import com.pax.app.data.api.dto.UpdateUserRequest
import com.pax.app.data.api.dto.UserProfileUpdate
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
import com.pax.app.data.database.entity.ThemeServerAsset
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.extensions.link
import com.pax.app.devicelog2.SyncMapper
import com.pax.app.util.AnnouncementManager
import com.pax.app.util.BugsnagHolder
import com.pax.app.util.SessionGuard
import com.pax.app.util.SyncManager
import com.pax.peace.extensions.exhaustive
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import timber.log.Timber

/**
 * Every dependency comes in through this primary constructor. Breadcrumbs left on bugsnagClient
 * before each API call record how far a run got when an error is later reported.
 */
class RegisteredUserWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val apiService: PaxApiService,
    private val userDao: UserRecordDao,
    private val deviceDao: DeviceRecordDao,
    private val themeDao: ThemeServerAssetDao,
    private val announcementDao: AnnouncementDao,
    private val strainDetailsDao: StrainDetailsDao,
    private val reviewDao: StrainReviewDao,
    private val strainUsageDao: StrainUsageDao,
    private val favoritesDao: FavoritedStrainDao,
    private val brandDetailsDao: BrandDetailsDao,
    private val knownDeviceDao: KnownDeviceDao,
    private val converter: SyncMapper,
    private val workerService: DeviceWorkScheduler,
    private val analytics: AnalyticsTracker,
    private val bugsnagClient: Client
) :
    Worker(appContext, workerParams) {

    /**
     * doWork compares each constant's name exactly against the TASK_KEY input string. Renaming a
     * constant means work already enqueued under the old name no longer parses and fails.
     */
    enum class RegisteredUserAction {
        SYNC_PROFILE_THEME_ASSETS,
        CHECK_FOR_ACCOUNT_UPDATES,
        SYNC_USER_ACCOUNT
    }

    /**
     * WorkManager's default factory calls this two-argument form by reflection. It builds each
     * dependency from the database singletons, ApiClient and other holders, then delegates to the
     * primary constructor.
     */
    constructor(appContext: Context, workerParams: WorkerParameters) : this(
        appContext,
        workerParams,
        apiService = ApiClient.createService(
            PaxApiService::class.java
        ),
        userDao = AccountsDatabase.getInstance(appContext)
            .getAccountDao(),
        deviceDao = AccountsDatabase.getInstance(appContext)
            .getDeviceRecordDao(),
        themeDao = AccountsDatabase.getInstance(appContext)
            .getThemeServerAssetDao(),
        announcementDao = AccountsDatabase.getInstance(appContext)
            .getAnnouncementRecordDao(),
        strainDetailsDao = PodsDatabase.getInstance(appContext)
            .getStrainDetailsDao(),
        reviewDao = PodsDatabase.getInstance(appContext)
            .getStrainReviewDao(),
        strainUsageDao = PodsDatabase.getInstance(appContext)
            .getStrainUsageDao(),
        favoritesDao = PodsDatabase.getInstance(appContext)
            .getFavoritedStrainDao(),
        brandDetailsDao = PodsDatabase.getInstance(appContext)
            .getBrandDetailsDao(),
        knownDeviceDao = KnownDeviceDatabase.getInstance(appContext)
            .getKnownDeviceDao(),
        converter = SyncMapper(appContext),
        workerService = DefaultDeviceWorkScheduler(),
        analytics = AnalyticsTracker.getInstance(appContext),
        bugsnagClient = BugsnagHolder.getInstance(appContext)
    )

    override fun doWork(): Result {

        // A name comparison over enumValues returns null for a missing or unknown TASK_KEY, where
        // valueOf would throw. The match is case-sensitive: "SYNC_USER_ACCOUNT" matches, while
        // "sync_user_account" gives null.
        val task =
            enumValues<RegisteredUserAction>().firstOrNull { it.name == inputData.getString("TASK_KEY") }

        // The breadcrumb is left before the null check, so a run with an unparsed task records the
        // breadcrumb with null as the task.
        bugsnagClient.leaveBreadcrumb("Registered User Worker : $task")

        if (task == null) {
            Timber.w(
                "Failed to perform work with registered user. Unable to parse task : ${inputData.getString(
                    "TASK_KEY"
                )}"
            )
            analytics.onEventReceived(
                AnalyticsEvent.SadStateEvent(
                    "Missing task [RUW]",
                    "RegisteredUserWorker"
                )
            )
            // The result is failure, not retry, because the input data is the same on every
            // attempt, so the same task string would never parse.
            return Result.failure()
        }

        // blockingFirst waits for the DAO's first emission, and only the first user in that list
        // is synced. An empty list leads to the failure below.
        val user = userDao.fetchRegisteredUsers().blockingFirst().firstOrNull()

        if (user == null) {
            Timber.w("Failed to find any registers users when attempting $task")
            analytics.onEventReceived(
                AnalyticsEvent.SadStateEvent(
                    "No registered user [RUW]",
                    "RegisteredUserWorker"
                )
            )
            return Result.failure()
        } else if (!user.isAuthenticated) {
            Timber.w("No auth for user")
            analytics.onEventReceived(
                AnalyticsEvent.SadStateEvent(
                    "User's auth token as been cleared [RUW]",
                    "RegisteredUserWorker"
                )
            )
            analytics.onEventReceived(
                AnalyticsEvent.WorkerReAuthRequestEvent(
                    "RegisteredUserWorker"
                )
            )
            // Unlike the missing-user case, this path calls resetWorkState with the application
            // context and returns retry, so WorkManager runs the same task again later.
            workerService.resetWorkState(applicationContext)
            return Result.retry()
        }

        // The when covers all three actions and returns each job's Result unchanged.
        return when (task) {
            RegisteredUserAction.SYNC_USER_ACCOUNT -> syncUserAccount(user)
            RegisteredUserAction.SYNC_PROFILE_THEME_ASSETS -> fetchProfileThemeAssets(user)
            RegisteredUserAction.CHECK_FOR_ACCOUNT_UPDATES -> checkForAccountUpdates(user)
        }.exhaustive
    }

    private fun fetchProfileThemeAssets(credentials: UserRecord): Result {
        return try {
            bugsnagClient.leaveBreadcrumb("fetch profile themes...")
            // doOnError reports and logs the error but does not swallow it, so blockingGet
            // rethrows it into the catches below. A null results field gives an empty theme list,
            // and the job then succeeds without inserting anything.
            val themes: List<ProfileTheme> = apiService.fetchProfileThemes(credentials.bearerToken)
                .doOnError(
                    Consumer { throwable ->
                        bugsnagClient.notify(throwable)
                        Timber.d(throwable)
                    }
                ).blockingGet().results.orEmpty()

            // Each theme yields zero or more assets. Images whose type is neither MOBILE_BANNER
            // nor THUMBNAIL map to null and are dropped by mapNotNull, and flatten joins the
            // per-theme lists. For example, a theme with a banner, a thumbnail and one other image
            // gives two assets that share the theme's id and color.
            themes.map { theme ->
                theme.images.orEmpty().mapNotNull { themeImageResponse ->
                    val type = when {
                        themeImageResponse.type == ImageType.MOBILE_BANNER -> ThemeServerAsset.ThemeAssetType.BANNER
                        themeImageResponse.type == ImageType.THUMBNAIL -> ThemeServerAsset.ThemeAssetType.THUMBNAIL
                        else -> null
                    }

                    type?.let {
                        // The asset type is stored as the name string of the ThemeAssetType
                        // constant, not as the enum itself.
                        ThemeServerAsset(
                            type = type.name,
                            profileThemeId = theme.id.orEmpty(),
                            fileId = themeImageResponse.id,
                            hexColor = theme.color,
                            downloadUrl = themeImageResponse.url
                        )
                    }
                }
            }.flatten()
                .forEach { themeAsset ->
                    themeDao.insert(themeAsset)
                }

            // Success is reached only after every asset has been passed to themeDao.insert.
            Result.success()
        } catch (e: UnknownHostException) {
            // A network problem thrown unwrapped ends in retry, so WorkManager reruns the job
            // under its backoff policy. The general Exception catch comes last because the first
            // matching catch wins.
            Timber.w("Unable to reach internet $e")
            Result.retry()
        } catch (e: ConnectException) {
            Timber.w("Unable to reach internet $e")
            Result.retry()
        } catch (e: SocketTimeoutException) {
            Timber.w("Unable to reach internet $e")
            Result.retry()
        } catch (e: Exception) {
            // A blocking call hands a network failure on wrapped in a RuntimeException.
            if (e.cause is UnknownHostException || e.cause is ConnectException || e.cause is SocketTimeoutException) {
                Timber.w("Unable to reach internet $e")
                return Result.retry()
            }
            Timber.w(e, "Error encountered pulling theme assets")
            analytics.onEventReceived(
                AnalyticsEvent.ErrorEvent(
                    "[Registered User Worker] Error syncing theme assets: $e",
                    "Registered User Worker"
                )
            )
            // SessionGuard gets the caught exception and decides from it whether to log the user
            // out. It runs for every non-network error in this job.
            SessionGuard.logoutOnForbidden(userDao, credentials, e)
            bugsnagClient.notify(e)
            // Non-network errors end this job in failure, so WorkManager does not rerun it. The
            // other two jobs return retry in the same situation.
            Result.failure()
        }
    }

    private fun syncUserAccount(
        user: UserRecord
    ): Result {
        return try {
            // A null theme id or location stays null in the request instead of being sent with an
            // empty value.
            val theme = user.profileThemeId
                ?.let {
                    UpdateId(id = it)
                }
            val region = user.regionEnum
            val location = user.locationIsoName?.let { UpdateLocation(isoName = it) }
            // The first two request fields and the fourth profile field are sent as null. Only
            // theme, temperature unit, region and location are pushed from the local record, and
            // the unit is converted by the SyncMapper extension brought into scope by
            // with(converter).
            val userRequest = UpdateUserRequest(
                null,
                null,
                UserProfileUpdate(
                    theme,
                    with(converter) { user.preferredTemperatureUnit.toTemperatureUnit() },
                    region,
                    null,
                    location
                )
            )

            bugsnagClient.leaveBreadcrumb("update user profile...")
            // The call blocks for the server's updated profile, and converter.toUser combines that
            // response with the local user.token before the record is stored.
            val updatedUser = apiService.updateUserProfile(user.bearerToken, userRequest)
                .doOnError(
                    Consumer { throwable ->
                        bugsnagClient.notify(throwable)
                        Timber.d(throwable)
                    }
                ).blockingGet()
                .run {
                    converter.toUser(user.token, this)
                }

            userDao.insert(updatedUser)
                .blockingAwait()
            // blockingAwait makes the insert finish before success is returned, and an insert
            // error falls into the catches below.
            Result.success()
        } catch (e: UnknownHostException) {
            Timber.w("Unable to reach internet $e")
            Result.retry()
        } catch (e: ConnectException) {
            Timber.w("Unable to reach internet $e")
            Result.retry()
        } catch (e: SocketTimeoutException) {
            Timber.w("Unable to reach internet $e")
            Result.retry()
        } catch (e: Exception) {
            Timber.w("Error updating user account: $e")
            analytics.onEventReceived(
                AnalyticsEvent.ErrorEvent(
                    "[Registered User Worker] Error updating user account: $e",
                    "Registered User Worker"
                )
            )
            SessionGuard.logoutOnForbidden(userDao, user, e)
            bugsnagClient.notify(e)
            // Any other error also ends in retry here, after the same analytics, logout check and
            // Bugsnag steps as the theme job.
            Result.retry()
        }
    }

    /**
     * Six blocking steps run in a fixed order: user info through SyncManager.syncUser, recently
     * viewed pods, reviews, favorites, usage, then announcement states. The first exception skips
     * every later step, and writes made by earlier steps are kept. The whole job then retries from
     * the start.
     */
    private fun checkForAccountUpdates(user: UserRecord): Result {

        try {
            // Request updated user info from api
            bugsnagClient.leaveBreadcrumb("registered user info...")
            // userInfo feeds both syncUser and syncRecentlyViewedPods, so it is fetched once, and
            // it must succeed before anything is cached.
            val userInfo = apiService
                .registeredUserInfo(user.bearerToken).blockingGet()
            SyncManager
                .syncUser(
                    applicationContext, userInfo, user.token, converter, userDao, knownDeviceDao, deviceDao, workerService
                )

            // Cache recently viewed pod details
            syncRecentlyViewedPods(userInfo)

            // Cache user reviews
            val reviewsResponse = fetchUserStrainReviews(user)
                .blockingGet()

            // blockingGet on the reviews Single waits until every page has arrived, so syncReviews
            // receives the complete list at once.
            SyncManager
                .syncReviews(
                    applicationContext,
                    reviewsResponse,
                    converter,
                    reviewDao,
                    workerService
                )

            // Cache favorited strains
            val favoritesResponse = fetchUserFavorites(user)
                .blockingGet()

            // Like reviews, favorites are synced only after every page has arrived. An error on
            // any page skips this step and all later ones.
            SyncManager.syncFavorites(
                applicationContext,
                favoritesResponse,
                converter,
                favoritesDao,
                strainDetailsDao,
                brandDetailsDao,
                workerService
            )

            // Cache strain usage
            val usageResponse =
                fetchPodUsage(user).doOnError(
                    Consumer { throwable ->
                        bugsnagClient.notify(throwable)
                        Timber.d(throwable)
                    }
                ).blockingGet()

            // Cache user usage history
            SyncManager
                .syncStrainUsage(
                    applicationContext,
                    usageResponse,
                    converter,
                    brandDetailsDao,
                    strainDetailsDao,
                    strainUsageDao,
                    workerService
                )

            // Get remote announcements states
            AnnouncementManager.getAnnouncementKeys()
                .forEach { announcementId ->
                    val cachedState = announcementDao.getByCode(announcementId)
                        .blockingFirst()
                        .firstOrNull()
                        ?.seen

                    // Before we communicate with the server, make sure that we haven't already viewed this announcement
                    if (cachedState != true) {
                        // Only announcements not already marked seen locally reach the API. A
                        // cached record with seen equal to true means no request is made for that
                        // key.
                        bugsnagClient.leaveBreadcrumb("get announcement state...")

                        // A failed state request throws out of the loop and the job, and later
                        // keys stay unchecked until the retry.
                        val viewStatus =
                            apiService.getAnnouncementState(user.bearerToken, announcementId)
                                .blockingGet()

                        // If the value is not already cached and has been viewed remotely, store it locally
                        if (viewStatus.viewed) {
                            // Only announcements the server reports as viewed are stored, with
                            // matching synced and updated times. Unviewed ones are asked about
                            // again on the next run.
                            val date = Date()
                            announcementDao.insert(
                                AnnouncementRecord(
                                    announcementCode = announcementId,
                                    seen = true,
                                    lastSynced = date,
                                    lastUpdated = date
                                )
                            ).blockingAwait()
                        }
                    }
                }

        } catch (e: UnknownHostException) {
            Timber.w("Unable to reach internet $e")
            return Result.retry()
        } catch (e: ConnectException) {
            Timber.w("Unable to reach internet $e")
            return Result.retry()
        } catch (e: SocketTimeoutException) {
            Timber.w("Unable to reach internet $e")
            return Result.retry()
        } catch (e: Exception) {
            Timber.w("Error attempting to pull updates for registered account: $e")
            analytics.onEventReceived(
                AnalyticsEvent.ErrorEvent(
                    "[Registered User Worker] Error checking for account updates: $e",
                    "Registered User Worker"
                )
            )
            SessionGuard.logoutOnForbidden(userDao, user, e)
            bugsnagClient.notify(e)
            return Result.retry()
        }

        // This line is reached only when none of the steps threw.
        return Result.success()
    }

    /**
     * The method fetches the first favorites page and gives link a function that returns the
     * request for the next page while response.next is set, or null on the last page. concatMap
     * with FavoritesFlattener turns each page into its items in page order, and toList gathers
     * them into one list. For example, pages of 20 and 5 items give a 25-item list.
     */
    private fun fetchUserFavorites(user: UserRecord): Single<List<FavoriteStrainResponse>> {
        bugsnagClient.leaveBreadcrumb("fetch user favorites...")
        return apiService.fetchUserFavorites(user.bearerToken)
            .link { response ->
                response.next
                    ?.let { next ->
                        apiService.fetchAdditionalUserFavorites(
                            user.bearerToken, next
                        )
                    }
            }.concatMap(
                FavoritesFlattener
            )
            .doOnError(
                Consumer { throwable ->
                    bugsnagClient.notify(throwable)
                    Timber.d(throwable)

                    analytics.onEventReceived(
                        AnalyticsEvent.ErrorEvent(
                            "[Registered User Worker] Error fetching user favorites: $throwable",
                            "Registered User Worker"
                        )
                    )

                    // The error still reaches the subscriber after this callback, so the catch in
                    // checkForAccountUpdates also handles it.
                    SessionGuard.logoutOnForbidden(userDao, user, throwable)
                }
            )
            .toList()
    }

    /**
     * Paging, flattening and error handling work as in fetchUserFavorites, but with the review
     * endpoints and ReviewsFlattener.
     */
    private fun fetchUserStrainReviews(user: UserRecord): Single<List<StrainReviewResponse>> {
        bugsnagClient.leaveBreadcrumb("fetch user strain reviews...")
        return apiService.fetchUserStrainReviews(user.bearerToken)
            .link { response ->
                response.next
                    ?.let { next ->
                        apiService.fetchAdditionalUserStrainReviews(
                            user.bearerToken, next
                        )
                    }
            }.concatMap(
                ReviewsFlattener
            )
            .doOnError(
                Consumer { throwable ->
                    bugsnagClient.notify(throwable)
                    Timber.d(throwable)

                    analytics.onEventReceived(
                        AnalyticsEvent.ErrorEvent(
                            "[Registered User Worker] Error fetching user reviews: $throwable",
                            "Registered User Worker"
                        )
                    )

                    SessionGuard.logoutOnForbidden(userDao, user, throwable)
                }
            )
            .toList()
    }

    /**
     * Paging works as in fetchUserFavorites, with the pod usage endpoints and UsagePageFlattener.
     * checkForAccountUpdates attaches a further doOnError to the returned Single.
     */
    private fun fetchPodUsage(user: UserRecord): Single<List<StrainUsageResponse>> {
        bugsnagClient.leaveBreadcrumb("fetch pod usage...")
        return apiService.fetchPodUsage(user.bearerToken)
            .link { response ->
                response.next
                    ?.let { next ->
                        apiService.fetchAdditionalPodUsagePage(user.bearerToken, next)
                    }

            }
            .concatMap(
                UsagePageFlattener
            )
            .doOnError(
                Consumer { throwable ->
                    bugsnagClient.notify(throwable)
                    Timber.d(throwable)

                    analytics.onEventReceived(
                        AnalyticsEvent.ErrorEvent(
                            "[Registered User Worker] Error fetching user strain usage: $throwable",
                            "Registered User Worker"
                        )
                    )

                    SessionGuard.logoutOnForbidden(userDao, user, throwable)
                }
            )
            .toList()
    }

    /**
     * A null list and null entries are skipped. For each remaining pod, a brand record from
     * toBrandRecord and a strain details record from toEntity are inserted, in that order.
     */
    private fun syncRecentlyViewedPods(userInfo: RegisteredUser) {
        userInfo.recentlyViewedPods.orEmpty()
            .filterNotNull()
            .forEach { pod ->
                brandDetailsDao.insert(pod.toBrandRecord())
                strainDetailsDao.insert(pod.toEntity())
            }
    }

    companion object {
        /**
         * For example, SYNC_USER_ACCOUNT gives "sync registered user: SYNC_USER_ACCOUNT".
         */
        fun createTaskKey(task: RegisteredUserAction): String = "sync registered user: ${task.name}"
    }
}
