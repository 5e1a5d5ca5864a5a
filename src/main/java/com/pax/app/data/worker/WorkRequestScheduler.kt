/*
 * Turns scheduling calls into WorkManager one-time requests, and cancels some of them again. Most
 * methods build a constraint set, exponential backoff, input data with literal string keys, and a
 * tag, then enqueue under a unique name. Most of those unique enqueues use REPLACE, so a newer
 * call with the same name cancels the older request. The two A/B event methods use APPEND instead,
 * which chains events rather than dropping them. Tags let startConnectionWatch and
 * cancelBatteryCheck cancel groups of requests that other methods enqueued, and several overrides
 * only delegate to another method of this class.
 */
package com.pax.app.data.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.pax.app.data.worker.notifications.ChargeDeviceNotificationWorker
import com.pax.app.data.worker.notifications.DeviceConnectionEndWorker
import com.pax.peace.models.Model
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Holds no fields, so one instance can serve every caller. All queue state lives in WorkManager,
 * which is fetched anew from the passed Context on each call.
 */
class WorkRequestScheduler : DeviceWorkScheduler {

    /**
     * Tag strings added to requests so they can be cancelled as a group with cancelAllWorkByTag.
     * WorkManager stores tags with each enqueued request, so renaming a constant leaves
     * already-queued requests under the old string, where a cancel by the new name cannot reach
     * them.
     */
    companion object {
        private const val TAG_DEVICE_WORK = "device work"
        private const val TAG_DEVICE_CONNECTION_WORK = "device connection work"
        private const val TAG_POD_NETWORK_WORK = "pod network work"
        private const val TAG_REGISTERED_SYNC_WORK = "registered sync work"
        private const val TAG_STRAIN_FAVORITE_WORK = "strain favorite work"
        private const val TAG_STRAIN_REVIEW_WORK = "strain review work"
        private const val TAG_ANNOUNCEMENT_NETWORK_WORK = "announcement network work"
        private const val TAG_STRAIN_USAGE_SYNC_WORK = "strain usage sync work"
        private const val TAG_AB_TEST_WORK = "a/b test work"
        private const val TAG_ANONYMOUS_CREATION_WORK = "anonymous creation work"
        private const val TAG_ANON_RE_AUTH_WORK = "anonymous re-auth"
        private const val TAG_LOGOUT_WORK = "logout work"
        private const val TAG_UPLOAD_EVERYTHING_WORK = "upload everything task"
        private const val TAG_POD_STATUS_UPDATED = "charge device notification worker"
        private const val TAG_RE_AUTH_WORKER = "re auth worker"
    }

    override fun recordDeviceForCurrentUser(context: Context, deviceSerialNumber: String, deferred: Boolean) {
        Timber.d("Recording device for user. Deferred? $deferred")
        // The request waits until a network connection is available, and it is checked again
        // before each retry.
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        // Exponential backoff from a 1 minute base means retries wait about 1, 2, 4 and then 8
        // minutes, up to WorkManager's maximum backoff. Most methods below use the same setting.
        val builder = OneTimeWorkRequestBuilder<DeviceWorker>()
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        // TASK_KEY carries the enum constant's name (ADD_DEVICE) as a string. So the key and the
        // enum spelling must stay in step with what DeviceWorker reads.
        val data = Data.Builder()
                .putString("TASK_KEY", DeviceWorker.Task.ADD_DEVICE.name)
                .putString("SERIAL_NUMBER_KEY", deviceSerialNumber)
                .build()
        builder.setInputData(data)
        // With deferred set, the request is held at least 30 seconds. During that window a removal
        // for the same serial replaces it, and the add then never runs.
        if (deferred) builder.setInitialDelay(30, TimeUnit.SECONDS)
        builder.addTag(TAG_DEVICE_WORK)

        val request = builder.build()
        // DeviceWorker.deviceWorkTag(serial) is also the name used by scheduleHeartbeat for
        // REMOVE_DEVICE. Because of REPLACE, an add and a remove for the same serial replace each
        // other, and only the call made last keeps its request. A pending add that gets replaced
        // never runs.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(DeviceWorker.deviceWorkTag(deviceSerialNumber), ExistingWorkPolicy.REPLACE, request)
    }

    override fun enqueuePodNetworkRequest(context: Context, strainId: String, podSerialNumber: String?) {
        Timber.d("Enqueuing work to pull strain details from the network about [$strainId], pod serial number [$podSerialNumber]")
        // The pod serial is added only when it is non-null, so for a null argument the key is
        // absent from the data rather than present with a null value.
        val data = Data.Builder()
                .putString("strainId", strainId)
                .apply {
                    podSerialNumber?.let {
                        putString("podSerialNumber", podSerialNumber)
                    }
                }
                .build()

        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val builder = OneTimeWorkRequestBuilder<PodDetailsWorker>()
                .setInputData(data)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        builder.addTag(TAG_POD_NETWORK_WORK)

        val request = builder.build()

        // The unique name is built from strainId alone. Two calls for the same strain but
        // different pod serials therefore collide, and only the later serial is kept.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(
                        PodDetailsWorker.getWorkName(strainId), ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Enqueues AnonymousUserWorker with no input data. The worker gets nothing from this call
     * apart from its constraints and backoff.
     */
    override fun startDeviceMonitor(context: Context) {
        Timber.d("Enqueuing work to create an anonymous user")
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val builder = OneTimeWorkRequestBuilder<AnonymousUserWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        builder.addTag(TAG_ANONYMOUS_CREATION_WORK)
        val request = builder.build()
        // describeCreation() takes no argument, so every call targets one name, and at most one of
        // these requests is pending at a time.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(AnonymousUserWorker.describeCreation(), ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Enqueues a strain usage request flagged as a delete action. Unlike schedulePodUpdate, it
     * sets no POD_SERIAL_KEY.
     */
    override fun pausePodWork(context: Context, strainId: String) {
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        val builder = OneTimeWorkRequestBuilder<StrainUsageWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        val data = Data.Builder()
                .putString("STRAIN_ID_KEY", strainId)
                .putBoolean("IS_DELETE_ACTION_KEY", true)
                .build()
        builder.setInputData(data)
        builder.addTag(TAG_STRAIN_USAGE_SYNC_WORK)

        val request = builder.build()
        // The true passed to describe matches IS_DELETE_ACTION_KEY, so the delete request is named
        // by the same flag it carries.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(StrainUsageWorker.describe(strainId, true), ExistingWorkPolicy.REPLACE, request)
    }

    override fun clearPodQueue(context: Context) {
        Timber.d("Checking server for registered user updates")

        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        // Two RegisteredUserWorker requests with identical constraints and backoff, told apart
        // only by the TASK_KEY each carries.
        val builder1 = OneTimeWorkRequestBuilder<RegisteredUserWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        // data is a var so the second builder can reuse the variable. Each request had its input
        // set before the reassignment, so request1 keeps CHECK_FOR_ACCOUNT_UPDATES.
        var data = Data.Builder()
                .putString("TASK_KEY", RegisteredUserWorker.RegisteredUserAction.CHECK_FOR_ACCOUNT_UPDATES.name)
                .build()
        builder1.setInputData(data)
        builder1.addTag(TAG_REGISTERED_SYNC_WORK)
        val request1 = builder1.build()

        val builder2 = OneTimeWorkRequestBuilder<RegisteredUserWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        data = Data.Builder()
                .putString("TASK_KEY", RegisteredUserWorker.RegisteredUserAction.SYNC_PROFILE_THEME_ASSETS.name)
                .build()
        builder2.setInputData(data)
        builder2.addTag(TAG_REGISTERED_SYNC_WORK)
        val request2 = builder2.build()

        // beginWith on a list starts both requests side by side, with no order between them. The
        // chain is not unique work, so each call adds another pair. Its theme asset request is not
        // under flushPodEvents' unique name, so REPLACE there does not cancel it. Only a cancel by
        // TAG_REGISTERED_SYNC_WORK reaches these requests.
        WorkManager.getInstance(context).beginWith(listOf(request1, request2)).enqueue()
    }

    override fun flushPodEvents(context: Context) {
        Timber.d("Looking for profile theme assets... ")
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val builder = OneTimeWorkRequestBuilder<RegisteredUserWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        val data = Data.Builder()
                .putString("TASK_KEY", RegisteredUserWorker.RegisteredUserAction.SYNC_PROFILE_THEME_ASSETS.name)
                .build()
        builder.setInputData(data)
        builder.addTag(TAG_REGISTERED_SYNC_WORK)
        val request = builder.build()
        // The unique name comes from createTaskKey with the same action as the input data. A
        // second call before the first finishes replaces it.
        WorkManager.getInstance(context).enqueueUniqueWork(RegisteredUserWorker.createTaskKey(RegisteredUserWorker.RegisteredUserAction.SYNC_PROFILE_THEME_ASSETS), ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Cancels every request tagged as device work, which covers recordDeviceForCurrentUser,
     * forgetDevice and scheduleHeartbeat. It also cancels every request tagged as registered sync,
     * which covers clearPodQueue, flushPodEvents and restoreWorkers. No new work is enqueued.
     */
    override fun startConnectionWatch(context: Context) {
        Timber.d("Cancelling all work for logged in user")
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG_DEVICE_WORK)
        // cancelAllWorkByTag also stops requests that are already running, not just pending ones.
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG_REGISTERED_SYNC_WORK)
    }

    override fun stopConnectionWatch(context: Context, deviceSerialNumber: String) {
        // Empty constraints: this request needs no network and can run as soon as its delay is
        // over.
        val constraints = Constraints.Builder().build()
        val builder = OneTimeWorkRequestBuilder<DeviceConnectionEndWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        val data = Data.Builder()
                .putString("DEVICE_SERIAL_NUMBER_KEY", deviceSerialNumber)
                .build()
        builder.setInputData(data)
        // With REPLACE on the same name, repeated calls restart the wait. For example, calls at
        // t=0 s and t=3 s cancel the first request, and the worker runs no sooner than t=8 s.
        builder.setInitialDelay(5L, TimeUnit.SECONDS)
        builder.addTag(TAG_DEVICE_CONNECTION_WORK)
        val request = builder.build()
        WorkManager.getInstance(context)
                .enqueueUniqueWork(DeviceConnectionEndWorker.describeHeartbeat(deviceSerialNumber),
                        ExistingWorkPolicy.REPLACE, request)
    }

    override fun schedulePodUpdate(context: Context, strainId: String, podSerialNumber: String?) {
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        val builder = OneTimeWorkRequestBuilder<StrainUsageWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        // POD_SERIAL_KEY is always written. A null serial is stored as a null value, not left out
        // as enqueuePodNetworkRequest does.
        val data = Data.Builder()
                .putString("STRAIN_ID_KEY", strainId)
                .putString("POD_SERIAL_KEY", podSerialNumber)
                .putBoolean("IS_DELETE_ACTION_KEY", false)
                .build()
        builder.setInputData(data)
        builder.addTag(TAG_STRAIN_USAGE_SYNC_WORK)

        val request = builder.build()
        // Here describe gets false, which matches IS_DELETE_ACTION_KEY, the counterpart of
        // pausePodWork's true.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(StrainUsageWorker.describe(strainId, false), ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Enqueues DeviceWorker with UPDATE_LOCATION_INFO for the given serial. Its unique name comes
     * from updateDeviceWorkTag, not from deviceWorkTag, the name the add and remove requests
     * share.
     */
    override fun forgetDevice(context: Context, deviceSerialNumber: String) {
        Timber.d("Updating device location info for user")
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val builder = OneTimeWorkRequestBuilder<DeviceWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        val data = Data.Builder()
                .putString("TASK_KEY", DeviceWorker.Task.UPDATE_LOCATION_INFO.name)
                .putString("SERIAL_NUMBER_KEY", deviceSerialNumber)
                .build()
        builder.setInputData(data)
        builder.addTag(TAG_DEVICE_WORK)
        val request = builder.build()
        WorkManager.getInstance(context)
                .enqueueUniqueWork(DeviceWorker.updateDeviceWorkTag(deviceSerialNumber), ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Queues the SYNC_USER_ACCOUNT action as unique work named by createTaskKey, the same pattern
     * as flushPodEvents with a different action.
     */
    override fun restoreWorkers(context: Context) {
        Timber.d("Enqueuing work to sync registered user")
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val builder = OneTimeWorkRequestBuilder<RegisteredUserWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        val data = Data.Builder()
                .putString("TASK_KEY", RegisteredUserWorker.RegisteredUserAction.SYNC_USER_ACCOUNT.name)
                .build()
        builder.setInputData(data)
        builder.addTag(TAG_REGISTERED_SYNC_WORK)
        val request = builder.build()
        WorkManager.getInstance(context)
                .enqueueUniqueWork(RegisteredUserWorker.createTaskKey(RegisteredUserWorker.RegisteredUserAction.SYNC_USER_ACCOUNT), ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Queues the FAVORITE_STRAIN task for strainId. The unique name is built from the task and the
     * strain, via uniqueName.
     */
    override fun unregisterDevice(context: Context, strainId: String) {
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val builder = OneTimeWorkRequestBuilder<StrainFavoriteWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        val data = Data.Builder()
                .putString("TASK_KEY", StrainFavoriteWorker.Task.FAVORITE_STRAIN.name)
                .putString("STRAIN_ID_KEY", strainId)
                .build()
        builder.setInputData(data)
        builder.addTag(TAG_STRAIN_FAVORITE_WORK)
        val request = builder.build()
        WorkManager.getInstance(context)
                .enqueueUniqueWork(StrainFavoriteWorker.uniqueName(StrainFavoriteWorker.Task.FAVORITE_STRAIN, strainId), ExistingWorkPolicy.REPLACE, request)
    }

    override fun scheduleHeartbeat(context: Context, deviceSerialNumber: String) {
        Timber.d("Removing device for user")
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val builder = OneTimeWorkRequestBuilder<DeviceWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        // REMOVE_DEVICE gets no initial delay, even where the matching add was deferred.
        val data = Data.Builder()
                .putString("TASK_KEY", DeviceWorker.Task.REMOVE_DEVICE.name)
                .putString("SERIAL_NUMBER_KEY", deviceSerialNumber)
                .build()
        builder.setInputData(data)
        builder.addTag(TAG_DEVICE_WORK)
        val request = builder.build()
        WorkManager.getInstance(context)
                .enqueueUniqueWork(DeviceWorker.deviceWorkTag(deviceSerialNumber), ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * The mirror of unregisterDevice, queuing UNFAVORITE_STRAIN for the strain under its own
     * uniqueName result.
     */
    override fun cancelHeartbeat(context: Context, strainId: String) {
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val builder = OneTimeWorkRequestBuilder<StrainFavoriteWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        val data = Data.Builder()
                .putString("TASK_KEY", StrainFavoriteWorker.Task.UNFAVORITE_STRAIN.name)
                .putString("STRAIN_ID_KEY", strainId)
                .build()
        builder.setInputData(data)
        builder.addTag(TAG_STRAIN_FAVORITE_WORK)
        val request = builder.build()
        WorkManager.getInstance(context)
                .enqueueUniqueWork(StrainFavoriteWorker.uniqueName(StrainFavoriteWorker.Task.UNFAVORITE_STRAIN, strainId), ExistingWorkPolicy.REPLACE, request)
    }

    override fun enqueuePodRequest(context: Context, announcementCode: String) {
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        // Enqueues AnnouncementWorker, named by describeWorkRequest over the announcement code.
        val builder = OneTimeWorkRequestBuilder<AnnouncementWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        val data = Data.Builder()
                .putString("podSerialNumber", announcementCode)
                .build()
        builder.setInputData(data)
        builder.addTag(TAG_ANNOUNCEMENT_NETWORK_WORK)

        val request = builder.build()

        WorkManager.getInstance(context)
                .enqueueUniqueWork(
                        AnnouncementWorker.describeWorkRequest(announcementCode), ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Records an A/B view event for the experiment. APPEND chains a new request after any
     * unfinished one with the same name, so events run one at a time in call order instead of
     * replacing each other.
     */
    override fun removePodWork(context: Context, experimentCode: String) {
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val builder = OneTimeWorkRequestBuilder<ABTestWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        val data = Data.Builder()
                .putString("TASK_KEY", ABTestWorker.TaskType.RECORD_USER_VIEW.name)
                .putString("EXPERIMENT_CODE_KEY", experimentCode)
                .build()
        builder.setInputData(data)
        builder.addTag(TAG_AB_TEST_WORK)

        val request = builder.build()
        WorkManager.getInstance(context)
                .enqueueUniqueWork(ABTestWorker.describeTask(ABTestWorker.TaskType.RECORD_USER_VIEW, experimentCode),
                        ExistingWorkPolicy.APPEND, request)
    }

    /**
     * Same chaining as removePodWork, but for RECORD_USER_SUCCESS events. These get their own
     * unique name from describeTask.
     */
    override fun stopDeviceMonitor(context: Context, experimentCode: String) {
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val builder = OneTimeWorkRequestBuilder<ABTestWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        val data = Data.Builder()
                .putString("TASK_KEY", ABTestWorker.TaskType.RECORD_USER_SUCCESS.name)
                .putString("EXPERIMENT_CODE_KEY", experimentCode)
                .build()
        builder.setInputData(data)
        builder.addTag(TAG_AB_TEST_WORK)

        val request = builder.build()
        WorkManager.getInstance(context)
                .enqueueUniqueWork(ABTestWorker.describeTask(ABTestWorker.TaskType.RECORD_USER_SUCCESS, experimentCode),
                        ExistingWorkPolicy.APPEND, request)
    }

    override fun resumeWorkers(context: Context) {
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val builder = OneTimeWorkRequestBuilder<ABTestWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 11L, TimeUnit.SECONDS)
        val data = Data.Builder()
                .putString("TASK_KEY", ABTestWorker.TaskType.ENROLL_USER.name)
                .build()
        builder.setInputData(data)
        builder.addTag(TAG_AB_TEST_WORK)
        val request = builder.build()
        // describeTask is called without an experiment code, so one enrollment request is kept for
        // all experiments.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(ABTestWorker.describeTask(ABTestWorker.TaskType.ENROLL_USER), ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Enqueues two independent re-auth requests: the anonymous one here and the registered one
     * through clearAllDevices. They have separate unique names, so neither waits for the other or
     * cancels the other.
     */
    override fun resetWorkState(context: Context) {
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val builder = OneTimeWorkRequestBuilder<ReAuthAnonymousUserWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        builder.addTag(TAG_ANON_RE_AUTH_WORK)
        val request = builder.build()
        WorkManager.getInstance(context)
                .enqueueUniqueWork(ReAuthAnonymousUserWorker.getWorkName(), ExistingWorkPolicy.REPLACE, request)
        // A registered user without a valid token needs its own re-auth.
        clearAllDevices(context)
    }

    /**
     * Queues LogoutWorker with both tokens in its input data. WorkManager stores that data with
     * the request in its database until the work is pruned.
     */
    override fun scheduleDeviceSync(context: Context, registeredToken: String, anonymousToken: String) {
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val builder = OneTimeWorkRequestBuilder<LogoutWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        val data = Data.Builder()
                .putString("anon_token_key", anonymousToken)
                .putString("user_token_key", registeredToken)
                .build()
        builder.setInputData(data)
        builder.addTag(TAG_LOGOUT_WORK)
        val request = builder.build()
        // Naming the work by the registered token means a repeat logout for the same token
        // replaces the pending one, while different tokens queue separately.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(LogoutWorker.logoutTag(registeredToken), ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Enqueues UploadAllUserPodInfoWorker with no input data, under a fixed name from describe(),
     * so at most one is pending.
     */
    override fun refreshDeviceState(context: Context) {
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val builder = OneTimeWorkRequestBuilder<UploadAllUserPodInfoWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        builder.addTag(TAG_UPLOAD_EVERYTHING_WORK)
        val request = builder.build()
        WorkManager.getInstance(context)
                .enqueueUniqueWork(UploadAllUserPodInfoWorker.describe(), ExistingWorkPolicy.REPLACE, request)
    }

    /** Uploads a new review, as ReviewVM means it (same work as notifyDeviceLost). */
    override fun reportDeviceError(context: Context, strainId: String) = notifyDeviceLost(context, strainId)

    /** Pulls strain details for a strain (PodViewModel's lookups and usage). */
    override fun scheduleDeviceSync(context: Context, strainId: String) = enqueuePodNetworkRequest(context, strainId)

    /** After a log-in: drops the queued work of the previous session. */
    override fun cancelDeviceWork(context: Context) = startConnectionWatch(context)

    /**
     * Delegates to stopConnectionWatch: a DeviceConnectionEndWorker for the serial after 5
     * seconds, with no network constraint.
     */
    override fun enqueueBatteryCheck(context: Context, deviceSerialNumber: String) = stopConnectionWatch(context, deviceSerialNumber)

    override fun cancelBatteryCheck(context: Context, podSerialNumber: String?) {
        // Without a serial number every charge notification is cancelled, otherwise only that device's one
        if (podSerialNumber == null) {
            WorkManager.getInstance(context).cancelAllWorkByTag(TAG_POD_STATUS_UPDATED)
        } else {
            // The name must come from the same describeWorker call that enqueueModelCheck uses
            // with the serial, or the cancel matches nothing.
            WorkManager.getInstance(context).cancelUniqueWork(ChargeDeviceNotificationWorker.describeWorker(podSerialNumber))
        }
    }

    override fun notifyDeviceLost(context: Context, strainId: String) {
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val builder = OneTimeWorkRequestBuilder<StrainReviewWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        val data = Data.Builder()
                .putString("TASK_KEY", StrainReviewWorker.SyncTask.ADD_REVIEW.name)
                .putString("STRAIN_ID_KEY", strainId)
                .build()
        builder.setInputData(data)
        builder.addTag(TAG_STRAIN_REVIEW_WORK)

        val request = builder.build()
        WorkManager.getInstance(context)
                .enqueueUniqueWork(StrainReviewWorker.describe(StrainReviewWorker.SyncTask.ADD_REVIEW, strainId), ExistingWorkPolicy.REPLACE, request)
    }

    override fun cancelDeviceWork(context: Context, strainId: String) {
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val builder = OneTimeWorkRequestBuilder<StrainReviewWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        val data = Data.Builder()
                .putString("TASK_KEY", StrainReviewWorker.SyncTask.UPDATE_REVIEW.name)
                .putString("STRAIN_ID_KEY", strainId)
                .build()
        builder.setInputData(data)
        builder.addTag(TAG_STRAIN_REVIEW_WORK)

        val request = builder.build()
        WorkManager.getInstance(context)
                .enqueueUniqueWork(StrainReviewWorker.describe(StrainReviewWorker.SyncTask.UPDATE_REVIEW, strainId), ExistingWorkPolicy.REPLACE, request)
    }

    override fun enqueueModelCheck(context: Context, deviceName: String, model: Model, deviceSerialNumber: String) {
        // This requires only charging and no network, so it runs once the device is on a charger.
        // The serial number is not put in the input data. It appears only in the unique name that
        // cancelBatteryCheck cancels by.
        val constraints = Constraints.Builder().setRequiresCharging(true).build()
        val builder = OneTimeWorkRequestBuilder<ChargeDeviceNotificationWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        // Keys contain spaces and are read back only by their exact spelling. model.name is stored
        // as a plain string.
        val data = Data.Builder()
                .putString("device name key", deviceName)
                .putString("device model key", model.name)
                .build()
        builder.setInputData(data)
        // The tag lets cancelBatteryCheck cancel every pending charge notification when no serial
        // is given.
        builder.addTag(TAG_POD_STATUS_UPDATED)
        val request = builder.build()
        // REPLACE per serial keeps one pending charge notification per device. A new call resets
        // its input to the latest name and model.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(ChargeDeviceNotificationWorker.describeWorker(deviceSerialNumber), ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Enqueues ReAuthRegisteredUserWorker under a fixed name from uniqueName(). It is reached both
     * directly and from resetWorkState, and a second call from either path replaces a pending
     * first one.
     */
    override fun clearAllDevices(context: Context) {
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        val builder = OneTimeWorkRequestBuilder<ReAuthRegisteredUserWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
        builder.addTag(TAG_RE_AUTH_WORKER)
        val request = builder.build()
        WorkManager.getInstance(context)
                .enqueueUniqueWork(ReAuthRegisteredUserWorker.uniqueName(), ExistingWorkPolicy.REPLACE, request)
    }
}

/** Names the callers use for the scheduler. */
typealias DefaultDeviceWorkScheduler = WorkRequestScheduler
typealias DeviceWorkSchedulerImpl = WorkRequestScheduler
typealias WorkScheduler = WorkRequestScheduler
/**
 * Unlike the three aliases above, this one names the DeviceWorkScheduler interface, so a value of
 * this type can be any implementation, not only WorkRequestScheduler.
 */
typealias ReAuthScheduler = DeviceWorkScheduler
