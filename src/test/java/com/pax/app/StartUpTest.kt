package com.pax.app

import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start-up work. Its own class: the analytics tracker is a process singleton, so only the first
 * start in a JVM hands its events to a Segment client that writes under this start's data directory.
 */
@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    @Test
    fun startUpCountsTheRunAndTracksTheFirstLaunch() {
        assertEquals(1, SharedPrefsSettingsStore(TestSupport.context).getNumberOfRuns())
        assertEquals(AppUtils.getVersionName(), SharedPrefsSettingsStore(TestSupport.context).getVersionNameLaunched())
        // The tracker hands events to Segment, which keeps them in its disk queue until it uploads them.
        val dataDir = TestSupport.context.dataDir
        val queued = { dataDir.walk().filter { it.isFile }.any { "\"First Launch\"" in it.readText(Charsets.ISO_8859_1) } }
        repeat(100) { TestSupport.idle(); if (queued()) return; Thread.sleep(50) }
        throw AssertionError("no First Launch event queued for Segment")
    }
}
