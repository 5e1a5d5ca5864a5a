package com.pax.app.activity.vms

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.pax.app.fragments.account.SignUpFragment
import com.pax.stubs.server.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/**
 * Signs up through AuthViewModel against the API server stand-in; UserViewModel then shows the
 * registered user in its account overview and settings.
 */
@RunWith(RobolectricTestRunner::class)
class UserViewModelTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        ApiServer.start()
        app = ApplicationProvider.getApplicationContext()
    }

    @After
    fun tearDown() = ApiServer.shutdown()

    @Test
    fun signUpThenUserShowsTheAccount() {
        val auth = AuthViewModel(app)
        val user = UserViewModel(app)
        auth.submitAction(AccessEvent.CreateAccount("ann@example.com", "Secret#123", "-1", SignUpFragment.Country.US, false))

        // The user row (isLoggedIn) can land before the sign-up call clears its busy flag.
        auth.signUpVM.filter { it.isLoggedIn && !it.isTalkingToServer }.timeout(20, TimeUnit.SECONDS).blockingFirst()

        val registered = user.currentUser.filter { !it.isAnonymous }.timeout(20, TimeUnit.SECONDS).blockingFirst()
        assertEquals("ann@example.com", registered.email)
        val overview = user.overview.filter { !it.isAnonymous }.timeout(20, TimeUnit.SECONDS).blockingFirst()
        assertEquals(registered.uuid, overview.uuid)
        val settings = user.accountSettings.filter { !it.isAnon }.timeout(20, TimeUnit.SECONDS).blockingFirst()
        assertEquals("ann@example.com", settings.email)
        assertEquals(registered.token, settings.registeredUserToken)
    }
}
