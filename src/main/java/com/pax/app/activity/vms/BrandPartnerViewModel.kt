/*
 * Looks up brand partner details for the UI. dispatch pushes an id onto a BehaviorSubject on an io
 * thread. The state Flowable turns each id into a BrandProvider fetch, using the bearer token of
 * the user chosen from the account DAO, and maps each fetch status to Idle, Data or Error. The
 * users stream is replayed and connected the first time a fetch reads it, and that connection is
 * disposed in onCleared.
 */
package com.pax.app.activity.vms

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.bugsnag.android.Bugsnag
import com.pax.app.App
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.brand.BrandDetailViewModel as BrandDetail
import com.pax.app.data.api.BrandProvider
import com.pax.app.data.api.PodProvider
import com.pax.app.data.api.PodProviderImpl
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.PodsDatabase
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.worker.WorkScheduler
import com.pax.app.state.Status
import com.pax.app.dialog.PreferenceStore
import com.pax.peace.util.exhaustive
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber

/**
 * Ask for the details of a brand partner
 */
class BrandPartnerViewModel(
  application: Application,
  podProvider: PodProvider,
  prefs: PreferenceStore,
  private val analytics: AnalyticsTracker
) : AndroidViewModel(application) {

  companion object {}

  /** Actions the UI can ask this VM to perform */
  sealed class BrandPartnerAction()  {
    /**
     * LookupBrandPartner is the only action; lookupBrandPartner forwards its id onto
     * brandPartnerIdSubject.
     */
    data class LookupBrandPartner (val brandPartnerId: String) : BrandPartnerAction()
  }

  /** State of the brand partner lookup */
  sealed class BrandPartnerState() {
    companion object

    /**
     * Idle is emitted first through startWithItem, and again whenever a fetch reports
     * Status.Loading.
     */
    object Idle: BrandPartnerState()
    data class Data(val details: BrandDetail): BrandPartnerState()
    /**
     * errorCode carries the message of a Status.Error, and stays null for an upstream error or an
     * unrecognised status.
     */
    data class Error(val errorCode: String? = null ): BrandPartnerState()
  }

  /** AndroidVM compliant constructor */
  constructor(application: Application):
          this(
            application,
            PodProviderImpl(
              PodsDatabase.getInstance(application),
              AnalyticsTracker.getInstance(application)),
            App.get().preferences,
              AnalyticsTracker.getInstance(application))

  private val workScheduler by lazy { WorkScheduler() }

  private val repository = BrandProvider()

  /**
   * A BehaviorSubject replays the latest id, so a subscriber to state that arrives after a
   * dispatch still fetches that id.
   */
  private val brandPartnerIdSubject: BehaviorSubject<String> = BehaviorSubject.create()

  private var userDao: UserRecordDao =
    AccountsDatabase.getInstance(application).getAccountDao()

  /**
   * usersConnection stays null until usersFlowable is first evaluated inside a fetch.
   */
  private var usersConnection: Disposable? = null

  /**
   * switchMap drops an earlier fetch once a newer id arrives. Each fetch blocks until the
   * account table holds a user. Any upstream error ends the stream with one Error state.
   */
  val state: Flowable<BrandPartnerState> = brandPartnerIdSubject
    .toFlowable(BackpressureStrategy.LATEST)
    .switchMap { brandPartnerId ->
      repository.fetchBrand(
        usersFlowable.blockingFirst().bearerToken,
        brandPartnerId)
    }
    .observeOn(Schedulers.computation())
    .map { brandState ->
      when {
       // Loading maps to Idle, so distinctUntilChanged drops it right after the starting Idle and
       // the UI sees one Idle, not two.
       brandState == Status.Loading -> BrandPartnerState.Idle
       // Raw brand data is wrapped through BrandDetail.create before it reaches the UI.
       brandState is BrandProvider.BrandResult -> BrandPartnerState.Data(BrandDetail.create(brandState.brandData))
       brandState is Status.Error -> BrandPartnerState.Error(brandState.message)
       else -> BrandPartnerState.Error()
      }
    }
    .doOnError {
      // Reporting happens here because onErrorReturn below swallows the error.
      Bugsnag.notify(it)
      analytics.onEventReceived(AnalyticsEvent.ErrorEvent("brandPartnerVM in BrandPartnerVM $it", "flowable"))
    }
    .onErrorReturn { BrandPartnerState.Error() }
    .startWithItem(BrandPartnerState.Idle)
    .distinctUntilChanged()

  /** the RX observable that propagates the current user for this account */
  private val usersFlowable: Flowable<UserRecord> by lazy {
    // The lazy property is first read inside the switchMap lambda, so declaring it after state
    // causes no initialisation-order problem.
    userDao
      .getFavorites()
      .filter { it.isNotEmpty() }
      .map { users ->
        users.firstOrNull {
          // The first non-anonymous user wins, then the first non-placeholder, then the last row.
          // For example, with [anonymous placeholder A, anonymous B], B is chosen. The error
          // branch cannot run because empty lists are filtered out above.
          !it.isAnonymous
        } ?: users.firstOrNull {
          !it.isPlaceholder
        } ?: users.lastOrNull()
        ?: error("No user found (should be impossible)")
      }.replay(1).apply {
        // Connecting at once keeps the latest user in the replay buffer, so later fetches read it
        // without waiting for a new DAO emission.
        usersConnection = connect()
      }
  }


  /** Dispatch an action that the views ask this VM to perform */
  fun dispatch(action: BrandPartnerAction) {
    // The lookup runs on an io thread. Errors are logged and completed away, so dispatch never
    // throws to its caller.
    Completable.fromAction { lookupBrandPartner(action) }
            .subscribeOn(Schedulers.io())
            .doOnError{
              Bugsnag.notify(it)
              Timber.e(it)
            }
            .onErrorComplete()
            .subscribe()
  }

  override fun onCleared() {
    // The safe call skips disposal when usersFlowable was never evaluated.
    usersConnection?.dispose()
    super.onCleared()
  }

  //==========//
  // Privates //
  //==========//

  /** queue a brand partner id to be looked up */
  private fun lookupBrandPartner(action: BrandPartnerAction) {
      // Each BrandPartnerAction subtype needs a branch here.
      when (action) {
          is BrandPartnerAction.LookupBrandPartner ->
            brandPartnerIdSubject.onNext(action.brandPartnerId)
      }.exhaustive
  }
}
