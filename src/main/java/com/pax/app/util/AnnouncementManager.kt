/*
 * Decides which announcement, if any, to show on each of three screens, and records dismissals.
 * getAnnouncement checks preference flags and stored announcement records on the IO scheduler. For
 * the device page it may call fetchUserAnnouncement or fetchLowPodAnnouncement, which check A/B
 * variations. When the user is outside the retaining variation, those helpers call
 * dismissAnnouncement themselves, so the announcement is marked seen without being shown.
 * dismissAnnouncement updates preferences and A/B views, then stores a seen record under the
 * announcement's key and enqueues worker work with it.
 */
package com.pax.app.util

import android.content.Context
import com.bugsnag.android.Bugsnag
import com.pax.app.App
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.dao.AnnouncementDao
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.entity.AnnouncementRecord
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.worker.DeviceWorkScheduler
import com.pax.app.data.worker.WorkRequestScheduler
import com.pax.app.dialog.PreferenceStore
import com.pax.app.util.ABTestManager.Variation.FGUpsellVariation
import com.pax.app.util.ABTestManager.Variation.FGUpsellVariation.RetainUpsell2Variation
import com.pax.app.util.ABTestManager.Variation.FMPUpsellVariation
import com.pax.app.util.ABTestManager.Variation.FMPUpsellVariation.RetainUpsellVariation
import com.pax.app.util.AnnouncementManager.Announcement.FindMyPaxOnBoarding
import com.pax.app.util.AnnouncementManager.Announcement.FindMyPaxUpsell
import com.pax.app.util.AnnouncementManager.Announcement.LoggedOutFmpDeviceUpsell
import com.pax.app.util.AnnouncementManager.Announcement.LowPodAlert
import com.pax.peace.util.exhaustive
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date

/**
 * Every collaborator defaults to an app-wide instance reached through App.get(), so the class can
 * be built with no arguments or given other dependencies.
 */
class AnnouncementManager constructor(
  private var userDao: UserRecordDao = AccountsDatabase.getDatabase(App.get()).accountDao
  , private var preferences: PreferenceStore = App.get().preferences
  , private var ioScheduler: Scheduler = Schedulers.io()
  , private var abTestManager: ABTestManager = App.get().abTestManager
  , private val announcementDao: AnnouncementDao = AccountsDatabase.getDatabase(App.get()).announcementRecordDao
  , private val workerService: DeviceWorkScheduler = WorkRequestScheduler()
  , private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance(App.get())
) {

  fun getAnnouncement(location: AnnouncementLocation, ctx: Context): Maybe<Announcement> {
    return when (location) {
      // combineLatest emits only after both record streams have emitted once, and take(1) uses
      // that first pair, so later database changes don't rerun the lookup. Each flag is null when
      // no record exists. For example, with no find-my-pax record the first flag is null, which is
      // not true, so the Find My Pax branch stays eligible.
      AnnouncementLocation.DEVICE_PAGE -> Flowable.combineLatest(
        announcementDao.getByCode("find-my-pax")
          .subscribeOn(ioScheduler), announcementDao.getByCode("low-pod-alerts")
          .subscribeOn(ioScheduler), CombineAnnouncementStates)
        .take(1)
        .flatMapMaybe {
          val (isFindMyPaxCompleted, isLowPodAlertCompleted) = it
          // Find My Pax takes priority, so the low pod alert is offered only once Find My Pax is
          // completed or the device upsell has been seen.
          if (!preferences.isFmpDeviceUpsellSeen() && isFindMyPaxCompleted != true) {
            fetchUserAnnouncement(ctx)
          } else if (!preferences.isFuelGageAnnouncementSeen() && isLowPodAlertCompleted != true) {
            fetchLowPodAnnouncement(ctx)
          } else
            Maybe.empty()
        }
        .doOnError(FmpErrorHandler)
        .firstElement()
        .onErrorComplete()

      AnnouncementLocation.FIND_MY_PAX_SIGNAL_PAGE -> {
        // Uses only a preference flag. Dismissal writes no record here because this announcement's
        // key is null.
        if (!preferences.isFmpOnboardingSeen()) {
          Maybe.just(FindMyPaxOnBoarding)
        } else
          Maybe.empty()
      }

      AnnouncementLocation.DEVICE_EMAIL_PAGE -> {
        announcementDao.getByCode("email-collection")
          .subscribeOn(ioScheduler)
          .take(1)
          .flatMapMaybe {
            // A missing record counts as never seen. Otherwise the record's seen flag decides.
            val entry = it.firstOrNull()
            val hasSeenPrompt = entry?.seen ?: false
            if (!preferences.isNeverShowEmailCaptureAgain() && !hasSeenPrompt) {
              // Offered with neverShowAgain false. The opt-out is stored, and its analytics event
              // sent, only when a MailingListPrompt with true is passed to dismissAnnouncement.
              Maybe.just<Announcement>(Announcement.MailingListPrompt(false))
            } else
              Maybe.empty()
          }
          .doOnError(EmailErrorHandler)
          .firstElement()
          .onErrorComplete()
      }
    }
  }

  fun dismissAnnouncement(announcement: Announcement, context: Context) {
    when (announcement) {
      // Both Find My Pax upsells share one preference flag and the key find-my-pax, so dismissing
      // either one hides both on the device page.
      FindMyPaxUpsell, is LoggedOutFmpDeviceUpsell -> {
        val variation = abTestManager.resolveVariation(FMPUpsellVariation::class)
        abTestManager.recordView(context, variation)
        preferences.setFmpDeviceUpsellSeen(true)
      }
      FindMyPaxOnBoarding -> {
        preferences.setFmpOnboardingSeen(true)
      }
      LowPodAlert -> {
        // Also reached from fetchLowPodAnnouncement when the alert is skipped, so a view is
        // recorded even for users who never saw it.
        var variation = abTestManager.resolveVariation(FGUpsellVariation::class)
        abTestManager.recordView(context, variation)
        // Only the first dismissal sets the start date, so later dismissals keep the earliest date.
        if (preferences.getRetentionTestStartDate() == null) preferences.setRetentionTestStartDate(Date())
        preferences.setFuelGageAnnouncementSeen(true)
      }
      is Announcement.MailingListPrompt -> {
        if (announcement.neverShowAgain) {
          preferences.setNeverShowEmailCaptureAgain(true)
          analytics.onEventReceived(AnalyticEvent.mailingListOptOut())
        }
        // Gives this branch a value like the others, since the when is used as an expression.
        Unit
      }
    }.exhaustive

    // Store the announcement as seen, then pass its key on to the worker service.
    announcement.key?.let {
      // Runs asynchronously on ioScheduler, so the method returns before the record is written.
      // The worker is enqueued only after the insert completes, and a null key skips both steps.
      announcementDao.insert(AnnouncementRecord(it, true, null, Date()))
        .subscribeOn(ioScheduler)
        .subscribe(Action { workerService.enqueuePodRequest(context, it) })
    }
  }

  private fun fetchUserAnnouncement(
    context: Context
  ): Maybe<Announcement> {
    // Uses only the first user list the DAO emits.
    return userDao.getAll()
      .subscribeOn(ioScheduler)
      .firstElement()
      .flatMap(Function<List<UserRecord>, Maybe<Announcement>> { users ->
        val firstRegisteredUser = users.firstOrNull { !it.isAnonymous }
        // Placeholder users are ignored. For example, with users [anonymous placeholder, anonymous
        // A] and no registered user, the result is LoggedOutFmpDeviceUpsell with A's uuid,
        // provided the variation is RetainUpsellVariation.
        val firstUnregisteredUser = users.firstOrNull { it.isAnonymous && !it.isPlaceholder }
        if (firstRegisteredUser == null) {
          if (firstUnregisteredUser != null) {
            val anomymousUUID = firstUnregisteredUser.uuid
            if (abTestManager.resolveVariation(FMPUpsellVariation::class) == RetainUpsellVariation) {
              Maybe.just(LoggedOutFmpDeviceUpsell(anomymousUUID))
            } else {
              // Dismissing here marks the upsell seen, so later device page visits move on to the
              // low pod check.
              dismissAnnouncement(LoggedOutFmpDeviceUpsell(anomymousUUID), context)
              Maybe.empty()
            }
          } else {
            Maybe.empty()
          }
        } else
          if (abTestManager.resolveVariation(FMPUpsellVariation::class) == RetainUpsellVariation) {
            Maybe.just(FindMyPaxUpsell)
          } else {
            dismissAnnouncement(FindMyPaxUpsell, context)
            Maybe.empty()
          }
      })
  }

  private fun fetchLowPodAnnouncement(
    context: Context
  ): Maybe<Announcement> {
    // Only RetainUpsell2Variation shows the alert. Any other variation marks it seen at once.
    if (abTestManager.resolveVariation(FGUpsellVariation::class) == RetainUpsell2Variation) {
      return Maybe.just(LowPodAlert as Announcement)
    } else {
      dismissAnnouncement(LowPodAlert, context)
      return Maybe.empty<Announcement>()
    }
  }

  enum class AnnouncementLocation {
    DEVICE_PAGE,
    FIND_MY_PAX_SIGNAL_PAGE,
    DEVICE_EMAIL_PAGE
  }

  /**
   * Non-null keys match the codes queried in getAnnouncement and listed by getAnnouncementKeys. A
   * null key means dismissal stores nothing.
   */
  sealed class Announcement(val key: String?) {
    object FindMyPaxOnBoarding : Announcement(null)
    object FindMyPaxUpsell : Announcement("find-my-pax")
    object LowPodAlert : Announcement("low-pod-alerts")
    data class LoggedOutFmpDeviceUpsell(val anonymousUserUUID: String) : Announcement("find-my-pax")
    data class MailingListPrompt(val neverShowAgain: Boolean) : Announcement("email-collection")
  }

  private object CombineAnnouncementStates : BiFunction<List<AnnouncementRecord>, List<AnnouncementRecord>, Pair<Boolean?, Boolean?>> {
    /**
     * Takes the seen flag of each list's first record, or null when a list is empty.
     */
    override fun apply(fmpAnnouncement: List<AnnouncementRecord>, fgAnnouncement: List<AnnouncementRecord>) = Pair(fmpAnnouncement.firstOrNull()?.seen, fgAnnouncement.firstOrNull()?.seen)
  }

  // Reports the error; onErrorComplete then ends the lookup with no announcement.
  private object FmpErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
      Bugsnag.notify(error)
    }
  }

  private object EmailErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
      Bugsnag.notify(error)
    }
  }

  companion object {
    /**
     * Returns the same codes that the Announcement subclasses use as keys.
     */
    fun getAnnouncementKeys(): List<String> = listOf("find-my-pax"
      , "low-pod-alerts"
      , "email-collection")
  }
}
