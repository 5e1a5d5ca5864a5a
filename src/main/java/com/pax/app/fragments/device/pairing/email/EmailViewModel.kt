/*
 * Handles an email address submitted during pairing. onAction moves the work onto the computation
 * scheduler. There submit marks email capture as accepted, sends a launch analytic and passes the
 * address to the email service on the io scheduler. The address is saved to preferences whether
 * the submission succeeds or fails. Errors go to Bugsnag, and also to Timber or the analytics
 * error event depending on where they occur.
 */
package com.pax.app.fragments.device.pairing.email

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.bugsnag.android.Bugsnag
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.ServiceLocator
import com.pax.app.data.api.EmailProvider
import com.pax.app.dialog.PreferenceStore
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.peace.extensions.exhaustive
import com.pax.peace.models.Model
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

class EmailViewModel(
  application: Application,
  private val emailService: EmailProvider,
  private val prefs: PreferenceStore,
  private val analytics: ServiceLocator
) : AndroidViewModel(application) {
  constructor(application: Application) : this(
      application, EmailProvider(),
      SharedPrefsSettingsStore(application),
      ServiceLocator.getInstance(application)
  )

  sealed class Action {
    data class SubmitEmail(val email: String, val model: Model) : Action()
  }

  fun onAction(action: Action) {
    // fromAction runs submit lazily on subscribe, and doOnError reports anything submit throws to
    // Bugsnag and Timber.
    Completable.fromAction { submit(action) }.subscribeOn(Schedulers.computation()).doOnError {
      Bugsnag.notify(it)
      Timber.e(it)
    }.subscribe()
  }

  private fun submit(action: Action) {
    return when (action) {
      is Action.SubmitEmail -> {
        // The accepted flag is set before the network call starts, so it stays true even when
        // submission later fails.
        prefs.setEmailCaptureAccepted(true)
        analytics.onEventReceived(AnalyticEvent.launch())
        emailService.submitEmail2(action.email).doOnError {
          Bugsnag.notify(it)
          analytics.onEventReceived(AnalyticsEvent.ErrorEvent("submitEmail in EmailVM  $it", "flowable"))
        }.subscribeOn(
            Schedulers.io()
        ).subscribe({
          // The email is stored whether or not the submission succeeds
          prefs.setEmailCaptureAddress(action.email)
        }, { prefs.setEmailCaptureAddress(action.email) })
        // Unit gives the branch a value, so the when is an expression, and Kotlin then requires it
        // to cover every Action subtype.
        Unit
      }
    }.exhaustive
  }
}
