/*
 * Drives the main bottom-navigation screen under Robolectric, with ApiServer started once for the
 * whole class. tab() selects a bottom tab on a fresh main screen, and click() clicks a view; both
 * then drain the main looper. laidOut() and url() let the tests read a RecyclerView's bound rows
 * and the current navigation entry's url argument. Each assertion on a destination relies on the
 * idle() before it having run the queued navigation. The feedback test also replays the screen's
 * lifecycle, to check that returning from the mail chooser starts nothing new.
 */
package com.pax.app.fragments.misc

import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pax.app.R
import com.pax.app.TestSupport
import com.pax.app.TestSupport.context
import com.pax.app.TestSupport.destination
import com.pax.app.TestSupport.idle
import com.pax.app.activity.BottomNavActivity
import com.pax.stubs.server.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The feed with its local articles, and the misc tab: about, legal, licences, help pages, feedback. */
@RunWith(RobolectricTestRunner::class)
class MiscScreensTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    /**
     * Returns a fresh main screen after selecting the tab with the given menu id. idle() runs the
     * queued navigation, so the tab's fragment is in place when the caller looks up its views.
     */
    private fun tab(id: Int) = TestSupport.mainScreen().also {
        it.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = id
        idle()
    }

    /**
     * Clicks the view with the given id and then drains the main looper, so the destination check
     * that follows sees the navigation the click started.
     */
    private fun BottomNavActivity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    /**
     * A list that is never measured and laid out binds no rows. Measuring it 1080 wide with up to
     * 4000 high makes it bind as many rows as fit, and childCount counts those rows.
     */
    private fun RecyclerView.laidOut() = apply {
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    /**
     * Reads the "url" string argument of the current back-stack entry of fragNavHost; it is null
     * when there is no entry, no arguments or no such key.
     */
    private fun BottomNavActivity.url() = findNavController(R.id.fragNavHost).currentBackStackEntry?.arguments?.getString("url")

    @Test
    fun feedCardOpensItsLocalArticle() {
        val activity = tab(R.id.feedFragment)
        val cards = activity.findViewById<RecyclerView>(R.id.feed_rv).laidOut()
        // All six cards must fit within the 4000-pixel height that laidOut allows.
        assertEquals(6, cards.childCount)
        cards.getChildAt(0).performClick()
        idle()
        assertEquals(R.id.localArticleFragment, activity.destination())
        // hero image and title, then the blocks of the article's R.raw JSON
        val article = activity.findViewById<RecyclerView>(R.id.article_rv)
        // Both counts must exceed two, so at least one article block is built and shown besides
        // the two header rows.
        assertTrue(article.adapter!!.itemCount > 2 && article.childCount > 2)
    }

    @Test
    fun aboutOpensLegalLicencesAndTermsPage() {
        val activity = tab(R.id.miscFragment)
        activity.click(R.id.misc_about_tv)
        assertEquals(R.id.aboutAppFragment, activity.destination())
        activity.click(R.id.about_legal)
        assertEquals(R.id.legalFragment, activity.destination())
        // Back returns from legal to about, where the next two ids are found.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        activity.click(R.id.about_support_licenses)
        // The licences row starts a separate activity rather than a navigation destination, so the
        // test checks the started intent; the about screen stays current for the next click.
        assertEquals(OssLicensesMenuActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.click(R.id.about_terms_of_service)
        assertEquals(R.id.webFragment, activity.destination())
        assertEquals(context.getString(R.string.url_about_terms_of_service), activity.url())
    }

    @Test
    fun helpOpensItsPagesAndFeedbackWritesAnEmail() {
        val activity = tab(R.id.miscFragment)
        activity.onWindowFocusChanged(true)
        activity.click(R.id.misc_help_tv)
        activity.click(R.id.help_support_contact)
        assertEquals(R.id.webFragment, activity.destination())
        assertEquals(context.getString(R.string.help_support_contact_url), activity.url())

        // Two backs: from the web page to help, then from help to the misc tab, which holds the
        // feedback row.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed() }
        idle()
        activity.click(R.id.misc_feedback_tv)
        lateinit var chooser: Intent
        // The chooser is not started synchronously with the click, so the test polls until a
        // started intent appears and keeps it.
        TestSupport.waitFor("feedback e-mail") { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        // The chooser carries the actual send intent in EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single().contains("@"))

        // Back from the mail app, the screen writes no second e-mail
        TestSupport.opened.last().pause().stop().start().resume()
        idle()
        // The chooser's intent was already taken from the queue above, so null here means the
        // pause, stop, start and resume cycle started nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
