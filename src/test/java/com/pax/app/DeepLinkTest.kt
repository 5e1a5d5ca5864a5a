package com.pax.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.WorkManagerTestInitHelper
import com.pax.app.activity.BottomNavActivity
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.stubs.server.ApiServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An explore link opens the strain screen; the link waits for the anonymous account, made by work that needs a network. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun networkUp() = WorkManager.getInstance(context).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
        .forEach { WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(it.id) }

    @Test
    fun exploreLinkOpensTheStrainScreen() {
        SharedPrefsSettingsStore(context).apply { setAgeGatePassed(true); setIntroSeen(true); setPolicySeen(true) }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://${context.getString(R.string.web_app)}/explore/pods/blue-dream"))
            .setClass(context, BottomNavActivity::class.java)
        val nav = Robolectric.buildActivity(BottomNavActivity::class.java, link).setup().get().findNavController(R.id.fragNavHost)
        repeat(100) {
            if (nav.currentDestination?.id == R.id.strainDetailsFragment) return
            networkUp()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(R.id.strainDetailsFragment, nav.currentDestination?.id)
    }
}
