/*
 * Checks deep-link routing: with onboarding done, an ACTION_VIEW intent for an explore URL on the
 * app's web host is given to BottomNavActivity, and the test polls its NavController until the
 * strain details destination is current.
 */
package com.pax.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import com.pax.app.activity.BottomNavActivity
import com.pax.stubs.server.ApiServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** An explore link opens the strain screen; the link waits for the anonymous account, made by work that needs a network. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun exploreLinkOpensTheStrainScreen() {
        TestSupport.onboarded()
        // setClass sends the intent straight to BottomNavActivity instead of resolving it through
        // intent filters.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://${context.getString(R.string.web_app)}/explore/pods/blue-dream"))
            .setClass(context, BottomNavActivity::class.java)
        val nav = Robolectric.buildActivity(BottomNavActivity::class.java, link).setup().get().findNavController(R.id.fragNavHost)
        TestSupport.waitFor("strain screen") { nav.currentDestination?.id == R.id.strainDetailsFragment }
    }
}
