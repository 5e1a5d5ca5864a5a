package com.pax.app.util

import android.content.Context
import com.bugsnag.android.Bugsnag
import com.pax.app.App
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.dao.AnnouncementDao
import com.pax.app.data.database.dao.ProductDao
import com.pax.app.data.database.entity.AnnouncementRecord
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.worker.DeviceWorkScheduler
import com.pax.app.data.worker.WorkRequestScheduler
import com.pax.app.dialog.PreferenceStore
import com.pax.app.util.ABTestManager.Experiments.FGUpsellVariation
import com.pax.app.util.ABTestManager.Experiments.FGUpsellVariation.RetainUpsell2Variation
import com.pax.app.util.ABTestManager.Experiments.FMPUpsellVariation
import com.pax.app.util.ABTestManager.Experiments.FMPUpsellVariation.RetainUpsellVariation
import com.pax.app.util.AnnouncementManager.Announcement.FindMyPaxOnBoarding
import com.pax.app.util.AnnouncementManager.Announcement.FindMyPaxUpsell
import com.pax.app.util.AnnouncementManager.Announcement.LoggedOutFmpDeviceUpsell
import com.pax.app.util.AnnouncementManager.Announcement.LowPodAlert
import com.pax.peace.util.exhaustive
import i.a.a.b.j_2
import i.a.a.b.n_2
import i.a.a.b.z
import i.a.a.f.c
import i.a.a.f.f_2
import java.util.Date

class AnnouncementManager constructor(
  private var userDao: ProductDao = AccountsDatabase.getDatabase(App.get()).accountDao
  , private var preferences: PreferenceStore = App.get().preferences
  , private var ioScheduler: z = i.a.a.k.a.b()
  , private var abTestManager: ABTestManager = App.get().abTestManager
  , private val announcementDao: AnnouncementDao = AccountsDatabase.getDatabase(App.get()).userRecordDao
  , private val workerService: DeviceWorkScheduler = WorkRequestScheduler()
  , private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance(App.get())
) {

  /**
   * Each location resolves to at most one announcement; the DEVICE_PAGE and DEVICE_EMAIL_PAGE
   * errors are reported to Bugsnag.
   */
  fun getAnnouncement(location: AnnouncementLocation, ctx: Context): n_2<Announcement> {
    return when (location) {
      AnnouncementLocation.DEVICE_PAGE -> j_2.a(
        announcementDao.getByCode("find-my-pax")
          .b(ioScheduler), announcementDao.getByCode("low-pod-alerts")
          .b(ioScheduler), CombineAnnouncementStates)
        .c(1)
        .g {
          // A null flag means no record exists for that code, and it counts as not completed.
          val (isFindMyPaxCompleted, isLowPodAlertCompleted) = it
          // Find My Pax takes priority, so the low pod alert is offered only once Find My Pax is
          // completed or isUpdateAvailable is set.
          if (!preferences.isUpdateAvailable && isFindMyPaxCompleted != true) {
            fetchUserAnnouncement(ctx)
          } else if (!preferences.isVibrate && isLowPodAlertCompleted != true) {
            fetchLowPodAnnouncement(ctx)
          } else
            n_2.e()
        }
        .a(FmpErrorHandler)
        .d()

      AnnouncementLocation.FIND_MY_PAX_SIGNAL_PAGE -> {
        if (!preferences.isSupported) {
          n_2.a(FindMyPaxOnBoarding)
        } else
          n_2.e()
      }

      AnnouncementLocation.DEVICE_EMAIL_PAGE -> {
        announcementDao.getByCode("email-collection")
          .b(ioScheduler)
          .c(1)
          .g {
            // With no stored record the prompt counts as unseen.
            val entry = it.firstOrNull()
            val hasSeenPrompt = entry?.seen ?: false
            if (!preferences.isOffline && !hasSeenPrompt) {
              n_2.a(Announcement.MailingListPrompt(false))
            } else
              n_2.e()
          }
          .a(EmailErrorHandler)
          .d()
      }
    }
  }

  fun dismissAnnouncement(announcement: Announcement, context: Context) {
    when (announcement) {
      // Both upsells share the "find-my-pax" key, so dismissing either one completes both.
      FindMyPaxUpsell, is LoggedOutFmpDeviceUpsell -> {
        val variation = abTestManager.resolveVariation(FMPUpsellVariation::class)
        abTestManager.recordView(context, variation)
        preferences.isPrintEnabled = true
      }
      FindMyPaxOnBoarding -> {
        preferences.termsAccepted = true
      }
      LowPodAlert -> {
        var variation = abTestManager.resolveVariation(FGUpsellVariation::class)
        abTestManager.recordView(context, variation)
        // Only the first dismissal sets lastSyncDate, so later dismissals keep the earliest date.
        if (preferences.lastSyncDate == null) preferences.lastSyncDate = Date()
        preferences.locationEnabled = true
      }
      is Announcement.MailingListPrompt -> {
        // A plain dismissal sets no preference and only stores the seen record below.
        if (announcement.neverShowAgain) {
          preferences.biometricEnabled = true
          analytics.onEventReceived(AnalyticEvent.mailingListOptOut())
        }
      }
    }.exhaustive

    // Store the announcement as seen, then pass its key on to the worker service.
    announcement.key?.let {
      // Only FindMyPaxOnBoarding has a null key, so it is never stored or passed to the worker.
      // The record has seen = true, so later DEVICE_PAGE and DEVICE_EMAIL_PAGE checks skip that
      // key.
      announcementDao.insert(AnnouncementRecord(it, true, null, Date()))
        .b(ioScheduler)
        .a(i.a.a.f.a { workerService.enqueuePodRequest(context, it) })
    }
  }

  private fun fetchUserAnnouncement(
    context: Context
  ): n_2<Announcement> {
    return userDao.fetchAllUsers()
      .b(ioScheduler)
      .d()
      .a(i.a.a.f.n_2<List<UserRecord>, n_2<Announcement>> { users ->
        val firstRegisteredUser = users.firstOrNull { !it.isAnonymous }
        val firstUnregisteredUser = users.firstOrNull { it.isAnonymous && !it.isPlaceholder }
        if (firstRegisteredUser == null) {
          if (firstUnregisteredUser != null) {
            val anomymousUUID = firstUnregisteredUser.uuid
            if (abTestManager.resolveVariation(FMPUpsellVariation::class) == RetainUpsellVariation) {
              n_2.a(LoggedOutFmpDeviceUpsell(anomymousUUID))
            } else {
              // Outside the retain variation the upsell is dismissed at once, recording the view
              // and storing the seen record, so it is not offered again.
              dismissAnnouncement(LoggedOutFmpDeviceUpsell(anomymousUUID), context)
              n_2.e()
            }
          } else {
            n_2.e()
          }
        } else
          if (abTestManager.resolveVariation(FMPUpsellVariation::class) == RetainUpsellVariation) {
            n_2.a(FindMyPaxUpsell)
          } else {
            dismissAnnouncement(FindMyPaxUpsell, context)
            n_2.e()
          }
      })
  }

  private fun fetchLowPodAnnouncement(
    context: Context
  ): n_2<Announcement> {
    // Outside RetainUpsell2Variation the alert is dismissed at once instead of shown, just like
    // the Find My Pax upsell.
    if (abTestManager.resolveVariation(FGUpsellVariation::class) == RetainUpsell2Variation) {
      // The cast makes the result type Announcement rather than LowPodAlert.
      return n_2.a(LowPodAlert as Announcement)
    } else {
      dismissAnnouncement(LowPodAlert, context)
      return n_2.e<Announcement>()
    }
  }

  enum class AnnouncementLocation {
    DEVICE_PAGE,
    FIND_MY_PAX_SIGNAL_PAGE,
    DEVICE_EMAIL_PAGE
  }

  sealed class Announcement(val key: String?) {
    object FindMyPaxOnBoarding : Announcement(null)
    object FindMyPaxUpsell : Announcement("find-my-pax")
    object LowPodAlert : Announcement("low-pod-alerts")
    data class LoggedOutFmpDeviceUpsell(val anonymousUserUUID: String) : Announcement("find-my-pax")
    data class MailingListPrompt(val neverShowAgain: Boolean) : Announcement("email-collection")
  }

  private object CombineAnnouncementStates : c<List<AnnouncementRecord>, List<AnnouncementRecord>, Pair<Boolean?, Boolean?>> {
    /**
     * Each flag comes from the first record only, and it is null when that list is empty.
     */
    override fun a(fmpAnnouncement: List<AnnouncementRecord>, fgAnnouncement: List<AnnouncementRecord>) = Pair(fmpAnnouncement.firstOrNull()?.seen, fgAnnouncement.firstOrNull()?.seen)
  }

  private object FmpErrorHandler : f_2<Throwable> {
    override fun accept(error: Throwable) {
      Bugsnag.notify(error)
      n_2.e<Announcement>()
    }
  }

  private object EmailErrorHandler : f_2<Throwable> {
    override fun accept(error: Throwable) {
      Bugsnag.notify(error)
      n_2.e<Announcement>()
    }
  }

  companion object {
    /**
     * These are the same codes used as announcement keys and DAO lookups above.
     */
    val announcementKeys: List<String> = listOf("find-my-pax"
      , "low-pod-alerts"
      , "email-collection")
  }
}
