package com.pax.app.fragments

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.pax.app.MainNavDirections
import com.pax.app.R
import com.pax.app.TestSupport.context
import com.pax.app.TestSupport.destination
import com.pax.app.TestSupport.mainScreen
import com.pax.app.TestSupport
import com.pax.app.activity.BottomNavActivity
import com.pax.app.activity.vms.AccessEvent
import com.pax.app.activity.vms.AuthViewModel
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.fragments.pods.ProductNavigationFragment.Product
import com.pax.stubs.server.ApiServer
import com.pax.stubs.server.User
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Reviews (job 26): the strain screen's review card opens the editor; stars, an effect and submit reach the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ExploreReviewTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    /** As TestSupport.waitFor; a work item may leave the queue between listing it and meeting its constraints. */
    private fun waitFor(what: String, check: () -> Boolean) {
        repeat(200) {
            runCatching { TestSupport.networkUp() }
            TestSupport.idle()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private val users get() = AccountsDatabase.getInstance(context).userDao()

    /** The app's account (its database outlives one test, as the app's singletons do): the registered one, else the anonymous one. */
    private fun me(): User = ApiServer.store.users[(users.fetchRegisteredUsers().blockingFirst().firstOrNull()
        ?: users.fetchAnonymousUsers().blockingFirst().first { !it.isPlaceholder }).uuid]!!

    /** The main screen with the anonymous account made, then [product] opened as the app's screens open it. */
    private fun open(product: Product, destination: Int, registered: Boolean = false): BottomNavActivity {
        val a = mainScreen()
        waitFor("anonymous account") { users.fetchAnonymousUsers().blockingFirst().any { !it.isPlaceholder } }
        if (registered) logIn(a)
        a.findNavController(R.id.fragNavHost).navigate(MainNavDirections.productNavigation(product))
        waitFor("screen $destination") { a.destination() == destination }
        return a
    }

    /** Logs in a registered account the way the log-in screen does, unless the app has one already. */
    private fun logIn(a: BottomNavActivity) {
        if (users.fetchRegisteredUsers().blockingFirst().isEmpty()) {
            ApiServer.store.createUser("REGISTERED").also { it.email = "pods@example.com"; it.password = "Secret#123" }
            ViewModelProvider(a as AppCompatActivity).get(AuthViewModel::class.java)
                .submitAction(AccessEvent.Login("pods@example.com", "Secret#123", me().uuid))
            waitFor("log-in") { users.fetchRegisteredUsers().blockingFirst().isNotEmpty() }
        }
    }

    @Test
    fun reviewIsEditedSavedAndSeenByTheServer() {
        val a = open(Product.Strain("ng-night-owl"), R.id.strainDetailsFragment, registered = true)
        val user = me()
        waitFor("review prompt") { a.findViewById<View>(R.id.pod_review_unused_view)?.isShown == true }
        a.click(R.id.pod_review_unused_view)
        waitFor("review editor") { a.destination() == R.id.baseReviewFragment && a.findViewById<View>(R.id.strain_review_rating_star_4)?.isShown == true }
        a.click(R.id.strain_review_rating_star_4)
        waitFor("effects") { a.findViewById<View>(R.id.strain_review_effects_group)?.isShown == true }
        a.click(R.id.strain_review_effect_rest_cb)
        waitFor("submit") { a.findViewById<View>(R.id.strain_review_submit_tv).isShown }
        a.click(R.id.strain_review_submit_tv)
        waitFor("review on the server") { user.reviews["ng-night-owl"]?.get("rating") == 4 }
        waitFor("conclusion with recommendations") { a.findViewById<View>(R.id.strain_review_recommendation_1)?.isShown == true }
    }

}
