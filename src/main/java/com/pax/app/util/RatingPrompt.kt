/*
 * Logs the suggestion, asks Play for a review flow and, once granted, launches it over the
 * activity; each step reports its own analytics event.
 */
package com.pax.app.util

import android.app.Activity
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker

/** Asks Play for its in-app review flow and shows it over the activity. */
class RatingPrompt {
    fun show(activity: Activity, manager: ReviewManager = ReviewManagerFactory.create(activity)) {
        val analytics = AnalyticsTracker.getInstance(activity)
        analytics.onEventReceived(AnalyticsEvent.AppReviewSuggestedEvent)
        // request.result is read only inside the success branch, where the flow object exists.
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                analytics.onEventReceived(AnalyticsEvent.AppReviewShownEvent)
                // The completed event is logged when the launch task ends, whatever its outcome.
                manager.launchReviewFlow(activity, request.result)
                    .addOnCompleteListener { analytics.onEventReceived(AnalyticsEvent.AppReviewCompletedEvent) }
            } else {
                analytics.onEventReceived(AnalyticsEvent.AppReviewErrorEvent)
            }
        }
    }
}
