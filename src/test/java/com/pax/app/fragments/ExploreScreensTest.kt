/*
 * Runs Robolectric tests that start the app's main screen, open one product screen through the
 * main navigation graph, drive it by clicking its views, and then check both what is shown and
 * what the local API server's store has recorded. Every test except the paging one starts with
 * open(), which waits for the app's anonymous account, optionally logs in through AuthViewModel,
 * navigates, and waits for the expected destination. The helpers tree, texts and shows walk the
 * window's view hierarchy to find shown text. me() maps the app's stored account to the server's
 * user object by uuid, so assertions can read that user's favorites, usage, reviews and location.
 */
package com.pax.app.fragments

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.paging.PagingSource
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.pax.app.MainNavDirections
import com.pax.app.R
import com.pax.app.TestSupport.context
import com.pax.app.TestSupport.destination
import com.pax.app.TestSupport.mainScreen
import com.pax.app.TestSupport.waitFor
import com.pax.app.TestSupport
import com.pax.app.activity.BottomNavActivity
import com.pax.app.activity.vms.AccessEvent
import com.pax.app.activity.vms.AuthViewModel
import com.pax.app.activity.vms.ReviewVM
import com.pax.app.activity.vms.SearchVM
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.api.ApiClient
import com.pax.app.data.api.PaxApiService
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.textResId
import com.pax.app.ui.sheets.RatingStarView
import com.pax.app.search.SearchPagingSource
import com.pax.app.search.SearchResultsAdapter
import com.pax.app.util.BugsnagHolder
import com.pax.app.brand.VideoActivity
import com.pax.app.fragments.pods.ProductNavigationFragment.Product
import com.pax.stubs.server.ApiServer
import com.pax.stubs.server.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Explore (search, strain details, brand page, lab results, reviews) against the API server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ExploreScreensTest {
    /**
     * The server is started once for the whole class, before any test; every test then talks to
     * the same running server and store.
     */
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    /**
     * Yields the view itself, then each child's subtree in order, as a lazy depth-first walk; a
     * view that is not a ViewGroup yields only itself. For example, a FrameLayout holding two
     * TextViews yields the frame, then the first text, then the second.
     */
    private fun View.tree(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).tree() } } ?: emptySequence())

    /**
     * Keeps only views whose isShown is true, so text in hidden or detached views is ignored.
     * Because filterIsInstance<TextView> also matches subclasses, buttons, edit texts and chips
     * are included.
     */
    private fun Activity.texts() = window.decorView.tree().filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /**
     * Matches substrings, so "Night Owl" is found inside a longer label. The negative checks such
     * as !shows("Blue Dawn") pass only when no shown text contains that name at all.
     */
    private fun Activity.shows(text: String) = texts().any { it.contains(text) }

    /**
     * Throws if no view with this id is in the activity's hierarchy; the Boolean returned by
     * performClick is not used by callers.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Re-read on each access, so every poll goes through the same database singleton and sees rows
     * written by the app in between.
     */
    private val users get() = AccountsDatabase.getInstance(context).userDao()

    /** The app's account (its database outlives one test, as the app's singletons do): the registered one, else the anonymous one. */
    private fun me(): User = ApiServer.store.users[(users.fetchRegisteredUsers().blockingFirst().firstOrNull()
        ?: users.fetchAnonymousUsers().blockingFirst().first { !it.isPlaceholder }).uuid]!!

    /** The main screen with the anonymous account made, then [product] opened as the app's screens open it. */
    private fun open(product: Product, destination: Int, registered: Boolean = false): BottomNavActivity {
        // The anonymous account is created after the main screen starts, so the code waits for a
        // row that is not flagged isPlaceholder before navigating; me() relies on that row's uuid.
        val a = mainScreen()
        waitFor("anonymous account") { users.fetchAnonymousUsers().blockingFirst().any { !it.isPlaceholder } }
        // Logging in happens before navigation, so the product screen opens with the registered
        // account already stored.
        if (registered) logIn(a)
        a.findNavController(R.id.fragNavHost).navigate(MainNavDirections.productNavigation(product))
        // The destination is where the app's routing lands, not the product's own screen: an
        // unknown brand is expected to end on the search screen.
        waitFor("screen $destination") { a.destination() == destination }
        return a
    }

    /** Logs in a registered account the way the log-in screen does, unless the app has one already. */
    private fun logIn(a: BottomNavActivity) {
        // The accounts database outlives a single test, so a second call finds the earlier
        // registered account and does nothing instead of creating another server user.
        if (users.fetchRegisteredUsers().blockingFirst().isEmpty()) {
            // The server user and its credentials must exist before the Login event, or the log-in
            // request would be refused.
            ApiServer.store.createUser("REGISTERED").also { it.email = "pods@example.com"; it.password = "Secret#123" }
            // me() is evaluated while no registered account exists yet, so the event carries the
            // anonymous account's uuid; the view model is scoped to the activity.
            ViewModelProvider(a as AppCompatActivity).get(AuthViewModel::class.java)
                .submitAction(AccessEvent.Login("pods@example.com", "Secret#123", me().uuid))
            // The registered row appears only after the asynchronous log-in completes, so later
            // calls to me() return the registered user.
            waitFor("log-in") { users.fetchRegisteredUsers().blockingFirst().isNotEmpty() }
        }
    }

    @Test
    fun searchQueryShowsMatchingPodsFromTheServer() {
        val a = open(Product.Search(false), R.id.searchFragment)
        waitFor("search bar") { a.findViewById<SearchView>(R.id.search_bar_query_sv) != null }
        // Passing true submits the query, which starts the search rather than only filling the
        // field.
        a.findViewById<SearchView>(R.id.search_bar_query_sv).setQuery("night", true)
        waitFor("results") { a.shows("Night Owl") }
        // "Blue Dawn" does not contain the query "night", so it must not appear among the shown
        // results.
        assertTrue(!a.shows("Blue Dawn"))
        // A refresh loads the results again from a new source.
        val results = a.window.decorView.tree().filterIsInstance<RecyclerView>().first { it.adapter is SearchResultsAdapter }
        (results.adapter as SearchResultsAdapter).refresh()
        // Item count is checked as well as the text, because text left over from before the
        // refresh could satisfy shows() on its own.
        waitFor("results again") { a.shows("Night Owl") && (results.adapter as SearchResultsAdapter).itemCount > 0 }
    }

    @Test
    fun strainDetailsLoadsAndFavouritesOnTheServer() {
        // registered = true because the favourite is written to the registered user's server
        // record.
        val a = open(Product.Strain("ng-blue-dawn"), R.id.strainDetailsFragment, registered = true)
        // The server's user object is captured once; the later waits read its favorites map
        // repeatedly, so they see changes the store makes to that same object.
        val user = me()
        waitFor("strain details") { a.shows("Blue Dawn") && a.shows("North Grove") }
        waitFor("favourite button") { a.findViewById<View>(R.id.strain_details_favorite_iv).isShown }
        a.click(R.id.strain_details_favorite_iv)
        waitFor("favourite on the server") { "ng-blue-dawn" in user.favorites }
        assertTrue(a.findViewById<View>(R.id.pod_strength_and_cannabinoids).isShown)
        // The share action starts a chooser, whose EXTRA_INTENT carries the actual send intent
        // with the shared text in EXTRA_TEXT.
        a.click(R.id.pod_share_iv)
        val shared = shadowOf(a).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(android.content.Intent.EXTRA_TEXT)!!.endsWith("/explore/pods/ng-blue-dawn"))
        // The first effect in the effect layout is clicked to open its sheet.
        a.findViewById<ViewGroup>(R.id.pod_effect_layout).getChildAt(0).performClick()
        waitFor("effect sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Turned, the screen is made again, and so is the sheet with its effect.
        val effect = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.effect_name_tv).text.toString()
        // Recreating the activity simulates turning the device; the sheet's effect name captured
        // before the recreation must show again afterwards.
        TestSupport.opened.last().recreate()
        waitFor("effect sheet again") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.effect_name_tv)?.text?.toString() == effect }
    }

    @Test
    fun scannedPodsUsageIsClearedOnTheServer() {
        // isQrCodeScan = true opens the strain as a scanned pod; the test relies on that open to
        // add the pod to the user's usage on the server.
        val a = open(Product.Strain("ng-high-pass", isQrCodeScan = true), R.id.strainDetailsFragment)
        val user = me()
        waitFor("usage on the server") { "ng-high-pass" in user.usage }
        // A shown view is not enough: the code also waits until the removal link has a click
        // listener, so the click is not lost.
        waitFor("usage shown") { a.findViewById<View>(R.id.strain_usage_removal_tv)?.run { isShown && hasOnClickListeners() } == true }
        a.click(R.id.strain_usage_removal_tv)
        waitFor("usage removal dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.usage_removal_accept_tv).performClick()
        // Accepting the dialog must remove the pod from the server-side usage map.
        waitFor("usage cleared on the server") { "ng-high-pass" !in user.usage }
    }

    @Test
    fun brandPageShowsItsPodsAndPlaysItsVideo() {
        val a = open(Product.BrandPartner("north-grove"), R.id.venderDetailsFragment)
        waitFor("brand page") { a.shows("North Grove") && a.shows("Small-batch extracts") }
        a.click(R.id.vendor_primary_content_iv)
        // nextStartedActivity consumes the intent the video view started; its component must be
        // VideoActivity.
        assertEquals(VideoActivity::class.java.name, shadowOf(a).nextStartedActivity?.component?.className)
        a.click(R.id.view_all_tv)
        // childCount counts rows laid out in the RecyclerView, not adapter items, so exactly three
        // of the brand's pods must be on screen.
        waitFor("the brand's pods, a row each") { a.destination() == R.id.brandPartnerPodsListFragment && a.findViewById<RecyclerView>(R.id.pod_list_pods_rv)?.childCount == 3 }
    }

    @Test
    fun unknownBrandLeavesForSearch() {
        // The test's only check is open's wait for the search destination: an unknown brand must
        // lead away from the brand page.
        open(Product.BrandPartner("no-such-brand"), R.id.searchFragment)
    }

    @Test
    fun searchFiltersFindEveryChosenTypeAndAClosedChipDropsOne() {
        val a = open(Product.Search(false), R.id.searchFragment)
        waitFor("filter button") { a.findViewById<View>(R.id.search_header_filter_button)?.hasOnClickListeners() == true }
        a.click(R.id.search_header_filter_button)
        waitFor("filters") { a.findViewById<View>(R.id.search_filter_apply_tv)?.hasOnClickListeners() == true }
        // The boxes are checked directly rather than clicked; the filters are applied only by the
        // apply button.
        a.findViewById<CheckBox>(R.id.indica_cb).isChecked = true
        a.findViewById<CheckBox>(R.id.cbd_cb).isChecked = true
        a.click(R.id.search_filter_apply_tv)
        // With Indica and CBD chosen, pods of both types must show while "Blue Dawn" stays absent.
        waitFor("Indica and CBD pods") { a.shows("Night Owl") && a.shows("Calm Water") }
        assertTrue(!a.shows("Blue Dawn"))
        // Re-reads the chip group on each call, keeping only shown chips, so it reflects the
        // filters at that moment.
        fun chips() = a.findViewById<View>(R.id.search_bar_chip_group).tree().filter { it.isShown }.filterIsInstance<Chip>().toList()
        // single() fails unless exactly one shown chip carries the Indica label; clicking it
        // removes that filter.
        chips().single { it.text == a.getString(StrainClassification.INDICA.textResId()) }.performClick()
        waitFor("CBD pods only") { a.shows("Calm Water") && !a.shows("Night Owl") }
        // Only the CBD chip must remain, and the Indica pod must have disappeared from the
        // results.
        assertEquals(listOf(a.getString(StrainClassification.CBD.textResId())), chips().map { it.text.toString() })
    }

    @Test
    fun labResultsListBatchesAndOpenDetails() {
        val a = open(Product.Strain("ng-blue-dawn"), R.id.strainDetailsFragment)
        waitFor("strain details") { a.shows("Blue Dawn") }
        a.click(R.id.pod_lab_report_card)
        waitFor("lab results") { a.destination() == R.id.coAListFragment2 }
        waitFor("batches") { a.shows("B-1001") && a.shows("B-1002") }
        // The first row of the lab results list is opened; its details must name the laboratory
        // shown at the next wait.
        a.findViewById<ViewGroup>(R.id.coa_list_all_results_rv).getChildAt(0).performClick()
        waitFor("batch details") { a.destination() == R.id.coADetailsFragment2 && a.shows("Example Analytical") }
        a.click(R.id.coa_details_cannabinoids_info_prompt)
        // The cannabinoid info dialog is expected to be showing as soon as the click returns,
        // without a wait.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun searchLocationMovesTheUserOnTheServer() {
        val a = open(Product.Search(false), R.id.searchFragment)
        waitFor("header") { a.findViewById<View>(R.id.explore_header_location_container)?.isShown == true }
        a.click(R.id.explore_header_location_container)
        waitFor("location screen") { a.findViewById<View>(R.id.search_location_actv)?.isShown == true }
        a.findViewById<TextView>(R.id.search_location_actv).text = "Denver"
        a.click(R.id.search_location_apply_tv)
        // me() is called on every poll, so it reads the current server user's location after the
        // apply.
        waitFor("location on the server") { me().location["isoCode"] == "US-CO" }
        waitFor("location shown") { a.findViewById<View>(R.id.search_location_use_current_msg_tv)?.isShown == true }

        // The landing page's carousels for the new state: filled cards only, and no "no pods" message beside them
        fun cardNames() = a.window.decorView.tree().filter { it.isShown && it.id == R.id.list_item_pod_strain_name_tv }.map { (it as TextView).text.toString() }.toList()
        // Waits until a card for "High Pass" appears in the landing carousels for the new
        // location.
        waitFor("landing carousels") { "High Pass" in cardNames() }
        // Every shown card name must match a strain name in the server catalogue, which rules out
        // empty or unfilled cards.
        assertTrue(cardNames().all { name -> ApiServer.store.catalogue.strains.any { it["name"] == name } })
        // Comparing with != true passes both when the "no pods" view is absent and when it is
        // hidden.
        assertTrue(a.findViewById<View>(R.id.no_pods_tv)?.isShown != true)
    }

    @Test
    fun searchWithNoResultReportsAMissingPod() {
        val a = open(Product.Search(false), R.id.searchFragment)
        waitFor("search bar") { a.findViewById<SearchView>(R.id.search_bar_query_sv) != null }
        a.findViewById<SearchView>(R.id.search_bar_query_sv).setQuery("zebra", true)
        // The report link appears only when the search returns nothing, as the query "zebra" is
        // expected to.
        waitFor("no results") { a.findViewById<View>(R.id.search_no_results_report_tv)?.isShown == true }
        a.click(R.id.search_no_results_report_tv)
        waitFor("missing pod screen") { a.destination() == R.id.missingPodFragment }
        // The brand list fills asynchronously; selecting position 1 needs at least two entries.
        waitFor("brands") { a.findViewById<Spinner>(R.id.missing_pod_brand_spinner).count > 1 }
        a.findViewById<Spinner>(R.id.missing_pod_brand_spinner).setSelection(1)
        a.findViewById<TextView>(R.id.missing_pod_strain_et).text = "Zebra Kush"
        // Submit is enabled only after a brand is selected and a strain name is entered.
        waitFor("submit enabled") { a.findViewById<View>(R.id.missing_pod_submit_btn).isEnabled }
        a.click(R.id.missing_pod_submit_btn)
        // Each mail entry is a pair of kind and body, and the report must carry the typed strain
        // name.
        waitFor("report on the server") { ApiServer.store.mail.any { it.first == "missing-strain-reports" && it.second["strainName"] == "Zebra Kush" } }
    }

    @Test
    fun searchPagesFollowTheServersNextLink() {
        // start() is called here for its returned base URL, which is used to build an absolute
        // next-page key.
        val url = ApiServer.start()
        // Builds the paging source directly, with the app's real service and user DAO, so no
        // screen is involved.
        val source = SearchPagingSource(ApiClient.createService(PaxApiService::class.java), AccountsDatabase.getInstance(context).userDao(),
            SearchPagingSource.UserInfo("u", "", emptyList(), emptyList(), null, null), SearchVM.FilterSettings(query = "o"),
            AnalyticsTracker.getInstance(context), BugsnagHolder.getClient(context))
        // The Append key is a full URL with page=2 and page_size=2, so the source is expected to
        // load the page that this URL names.
        val page = source.loadSingle(PagingSource.LoadParams.Append("${url}api/v1/public/strains?search=o&page=2&page_size=2", 2, false))
            .blockingGet() as PagingSource.LoadResult.Page
        // Page 2 must hold exactly these two strains, in the server's order.
        assertEquals(listOf("High Pass", "Calm Water"), page.data.map { (it as SearchVM.Result.Pod).strainName })
        // The next key comes from the server's next link, so it points to page 3.
        assertTrue(page.nextKey!!.contains("page=3"))
    }

    /** Reviews: the strain screen's review card opens the editor; stars, an effect and submit reach the server. */
    @Test
    fun reviewIsEditedSavedAndSeenByTheServer() {
        val a = open(Product.Strain("ng-night-owl"), R.id.strainDetailsFragment, registered = true)
        val user = me()
        // The review prompt is part of the strain screen and opens the review editor.
        waitFor("review prompt") { a.findViewById<View>(R.id.pod_review_unused_view)?.isShown == true }
        a.click(R.id.pod_review_unused_view)
        // Waits for both the editor destination and a bound fourth star, since the stars get their
        // listeners after the screen has loaded.
        waitFor("review editor") { a.destination() == R.id.baseReviewFragment && a.findViewById<View>(R.id.strain_review_rating_star_4)?.run { isShown && hasOnClickListeners() } == true }
        a.click(R.id.strain_review_rating_star_4)
        waitFor("effects") { a.findViewById<View>(R.id.strain_review_effects_group)?.isShown == true }
        a.click(R.id.strain_review_effect_rest_cb)
        waitFor("submit") { a.findViewById<View>(R.id.strain_review_submit_tv).isShown }
        a.click(R.id.strain_review_submit_tv)
        // The rating reaches the server under the strain's key in the user's reviews map.
        waitFor("review on the server") { user.reviews["ng-night-owl"]?.get("rating") == 4 }
        waitFor("conclusion with recommendations") { a.findViewById<View>(R.id.strain_review_recommendation_1)?.isShown == true }

        // Its edit link opens the stored stars; a new star replaces the rating of the one review
        a.findNavController(R.id.fragNavHost).navigate(MainNavDirections.productNavigation(Product.Strain("ng-night-owl")))
        // Navigating to the same strain again must now offer an edit link for the existing review.
        waitFor("edit link") { a.findViewById<View>(R.id.edit_tv)?.run { isShown && hasOnClickListeners() } == true }
        a.click(R.id.edit_tv)
        waitFor("stored stars") { a.findViewById<View>(R.id.strain_review_submit_tv)?.isShown == true &&
            a.findViewById<RatingStarView>(R.id.strain_review_rating_star_4).filled && !a.findViewById<RatingStarView>(R.id.strain_review_rating_star_5).filled }
        a.click(R.id.strain_review_rating_star_5)
        // Star 5 must become filled before submitting, so the submit sends the new rating.
        waitFor("star 5 filled") { a.findViewById<RatingStarView>(R.id.strain_review_rating_star_5).filled }
        a.click(R.id.strain_review_submit_tv)
        // The same key's review is overwritten, so the stored rating changes from 4 to 5.
        waitFor("new rating on the server") { user.reviews["ng-night-owl"]?.get("rating") == 5 }
    }
}
