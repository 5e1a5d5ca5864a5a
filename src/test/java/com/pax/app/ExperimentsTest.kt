package com.pax.app

import androidx.navigation.findNavController
import com.pax.app.TestSupport.context
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.fragments.account.UserNavigationFragment
import com.pax.stubs.server.ApiServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A/B tests' work on a first start. Its own class: the A/B test manager's enrolment follows the account the app
 * picks, and the databases outlive one test in a JVM, as the app's singletons do.
 */
@RunWith(RobolectricTestRunner::class)
class ExperimentsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    /** The account is enrolled in every experiment by its work; the account overview's view of one goes up by its work. */
    @Test
    fun experimentsAreEnrolledAndAViewGoesUpByItsWork() {
        val activity = TestSupport.mainScreen()
        val accounts = AccountsDatabase.getInstance(context)
        // The account the workers pick: registered first, else the anonymous one.
        val account = { (accounts.getAccountDao().fetchRegisteredUsers().blockingFirst()
            + accounts.getAccountDao().fetchAnonymousUsers().blockingFirst().filter { !it.isPlaceholder }).firstOrNull()?.uuid }
        TestSupport.waitFor("enrolment") { account()?.let { accounts.getAbTestRecordDao().getByUuid(it).blockingFirst().size } == 3 }
        activity.findNavController(R.id.fragNavHost).navigate(MainNavDirections.userNavigation(UserNavigationFragment.User.UserOverview))
        TestSupport.waitFor("view on the server") { ApiServer.store.users[account()]!!.experimentEvents.any { it.startsWith("TestExperiment/views/") } }
    }
}
