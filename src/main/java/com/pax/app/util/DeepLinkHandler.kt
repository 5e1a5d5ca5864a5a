/*
 * Routes an incoming deep-link URI to an in-app destination, logging analytics along the way.
 * handleUri logs every URI, then checks the path against a fixed list of substrings; only the
 * first match runs, and each matching handler reads pathSegments to pull out slugs or ids. Each
 * handler builds its destination through MainNavDirections.factory and passes it to the shared
 * NavController. Most handlers also log a screen-scoped deeplink event that carries any UTM query
 * parameters. Sign-up and log-in links depend on whether the current user is anonymous.
 */
package com.pax.app.util

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.navigation.NavController
import com.pax.app.MainNavDirections
import com.pax.app.R
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticEvent.Factory.UtmParameters
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.fragments.account.AuthNavigationFragment
import com.pax.app.fragments.account.UserNavigationFragment.User
import com.pax.app.fragments.pods.ProductNavigationFragment.Product

/**
 * showAlreadyLoggedInToast is a constructor parameter, so callers can replace it; by default it
 * shows a long Toast built from ctx. ctx is used only by that default lambda.
 */
class DeepLinkHandler(
    private val navController: NavController,
    private val analytics: AnalyticsTracker,
    ctx: Context,
    private val showAlreadyLoggedInToast: () -> Unit = {
        Toast.makeText(ctx, R.string.user_accounts_already_logged_in_msg, Toast.LENGTH_LONG).show()

    }
) {
    companion object {}

    // The DeepLinkEvent is logged before any path checks, so URIs with a blank or unmatched path
    // are still recorded. A path that matches none of the substrings does nothing else.
    fun handleUri(uri: Uri, currentUser: UserRecord) {
        val path = uri.path
        analytics.onEventReceived(AnalyticsEvent.DeepLinkEvent(uri.toString()))
        when {
            path.isNullOrBlank() -> {
                // no op
            }

            // A plain substring test is used, so any path containing "/scan/pods" goes to this
            // handler, whatever comes before or after it.
            path.contains("/scan/pods") -> handleScanPodLink(uri)

            path.contains("/sso/create-account") -> handleAuthLink(
                currentUser,
                AuthNavigationFragment.Authentication.SignUp(currentUser.uuid, source = "deep link"),
                uri,
                AnalyticEvent.Factory.Screen.SignUp
            )

            path.contains("/sso/login") -> handleAuthLink(
                currentUser,
                AuthNavigationFragment.Authentication.LogIn(currentUser.uuid, source = "deep link"),
                uri,
                AnalyticEvent.Factory.Screen.LogIn
            )

            path.contains("/my-pax/account") -> openAccountLink(uri)

            path.contains("/explore/pods") -> handleExploreLink(uri)

            path.contains("/explore/partners/") -> handlePartnerLink(uri)
        }
    }

    private fun openAccountLink(uri: Uri) {
        // For /my-pax/account/notifications the segments are [my-pax, account, notifications], so
        // the size is 3 and notification settings open. Any other account path falls through to
        // account settings.
        if (uri.pathSegments.size == 3 && uri.pathSegments[2] == "notifications") {
            navController.navigate(
                MainNavDirections.factory.userNavigation(
                    User.AndroidNotifications
                )
            )
            return
        }
        navController.navigate(
            MainNavDirections.factory.userNavigation(
                User.AccountSettings
            )
        )
    }

    private fun handlePartnerLink(uri: Uri) {
        // The last path segment is used as the partner id. For /explore/partners/acme the id is
        // "acme", which is used in both the analytics screen and the destination.
        uri.lastPathSegment?.let { partnerId ->
            analytics.onEventReceived(
                AnalyticEvent.factory.deeplink(uri.toString(),
                    AnalyticEvent.Factory.Screen.StrainScopedScreen.BrandPartnerDetails(partnerId),
                    parseUtmParameters(uri))
            )
            navController.navigate(
                MainNavDirections.factory.productNavigation(
                    Product.BrandPartner(partnerId)
                )
            )
        }
    }

    private fun handleScanPodLink(uri: Uri) {
        // Only three-segment paths are handled. For /scan/pods/abc the strain slug is "abc" and
        // the strain is opened as a QR scan; other lengths are ignored without logging a screen
        // event.
        if (uri.pathSegments.size == 3) {
            navController.navigate(
                MainNavDirections.factory.productNavigation(
                    Product.Strain(uri.pathSegments[2],
                    isQrCodeScan = true)
                )
            )
        }
    }

    private fun handleExploreLink(uri: Uri) {
        // The branches are tested in order. A four-segment path such as
        // /explore/pods/blue-dream/batch-list opens the certificate list for "blue-dream". A last
        // segment of "review" opens reviews for segment 2. A bare /explore/pods opens search. Any
        // other last segment is treated as a strain slug.
        uri.lastPathSegment?.let { segment ->
            if (uri.pathSegments.size == 4 && // additional checks to ensure only coa-batch-list uris are handled
                uri.pathSegments[0] == "explore" &&
                uri.pathSegments[3] == "batch-list"
            ) {
                val podSlug = uri.pathSegments[2]
                analytics.onEventReceived(
                    AnalyticEvent.factory.deeplink(uri.toString(),
                        AnalyticEvent.Factory.Screen.StrainScopedScreen.CoAList(podSlug),
                        parseUtmParameters(uri))
                )
                navController.navigate(
                    MainNavDirections.factory.productNavigation(
                        Product.CertificateOfAnalysis(podSlug, null)
                    )
                )
            } else if (segment == "review") {
                val podSlug = uri.pathSegments[2]
                analytics.onEventReceived(
                    AnalyticEvent.factory.deeplink(uri.toString(),
                        AnalyticEvent.Factory.Screen.StrainScopedScreen.StrainReview(podSlug),
                        parseUtmParameters(uri))
                )
                navController.navigate(
                    MainNavDirections.factory.productNavigation(
                        Product.StrainReview("Review Deeplink", podSlug)
                    )
                )
            } else if (segment == "pods") {
                analytics.onEventReceived(
                    AnalyticEvent.factory.deeplink(uri.toString(),
                        AnalyticEvent.Factory.Screen.Search,
                        parseUtmParameters(uri))
                )
                navController.navigate(
                    MainNavDirections.factory.productNavigation(
                        Product.Search(false)
                    )
                )
            } else {
                analytics.onEventReceived(
                    AnalyticEvent.factory.deeplink(uri.toString(),
                        AnalyticEvent.Factory.Screen.StrainScopedScreen.StrainDetails(segment),
                        parseUtmParameters(uri))
                )
                navController.navigate(
                    MainNavDirections.factory.productNavigation(
                        Product.Strain(segment, uri.getQueryParameter("podSerialNumber"))
                    )
                )
            }
        }
    }

    // screen is used for analytics only on the anonymous path. Logged-in users instead get a
    // sad-state event, the toast, and a UserSettings deeplink event, and are sent to account
    // settings rather than the auth flow.
    private fun handleAuthLink(
        currentUser: UserRecord,
        authentication: AuthNavigationFragment.Authentication,
        uri: Uri,
        screen: AnalyticEvent.Factory.Screen
    ) {
        when {
            !currentUser.isAnonymous -> {
                analytics.onEventReceived(
                    AnalyticsEvent.SadStateEvent(
                        "someone is trying to login/signup via a deep link but they are already logged in! " +
                                "uuid ${currentUser.uuid}",
                        "Deep Linking"
                    )
                )

                showAlreadyLoggedInToast()
                analytics.onEventReceived(AnalyticEvent.factory.deeplink(
                    uri.toString(), AnalyticEvent.Factory.Screen.UserSettings, parseUtmParameters(uri)))
                navController.navigate(
                    MainNavDirections.factory.userNavigation(
                        User.AccountSettings
                    )
                )
            }
            else -> {
                analytics.onEventReceived(
                    AnalyticEvent.factory.deeplink(uri.toString(),
                        screen,
                        parseUtmParameters(uri))
                )
                navController.navigate(
                    MainNavDirections.factory.authNavigation(
                        authentication
                    )
                )
            }
        }
    }

    private fun parseUtmParameters(uri: Uri): UtmParameters? {
        // The check matches any one of the three keys, not all of them.
        val hasUtmParams = uri.queryParameterNames.any {
            it in listOf("utm_source", "utm_medium", "utm_campaign")
        }

        return if (hasUtmParams) {
            // Missing keys become empty strings once at least one UTM key is present. For example,
            // ?utm_source=mail yields UtmParameters("mail", "", ""); a URI with no UTM keys yields
            // null.
            val source = uri.getQueryParameter("utm_source") ?: ""
            val medium = uri.getQueryParameter("utm_medium") ?: ""
            val campaign = uri.getQueryParameter("utm_campaign") ?: ""
            UtmParameters(source, medium, campaign)
        } else null
    }

}
