package com.pax.app;

import android.Manifest;
import androidx.work.testing.WorkManagerTestInitHelper;
import org.robolectric.Shadows;

/**
 * Robolectric starts this in place of App (its "Test" + application name rule). A device grants the
 * manifest's normal permissions, such as INTERNET, when the app is installed, and the work library's
 * start-up provider starts WorkManager; Robolectric does neither. Segment's settings CDN can't be
 * reached here, so its settings cache holds what an earlier run of the library would have fetched.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        WorkManagerTestInitHelper.initializeTestWorkManager(this, WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        String writeKey = "YOUR_SEGMENT_WRITE_KEY";
        getSharedPreferences("analytics-android-" + writeKey, MODE_PRIVATE).edit()
                .putString("project-settings-plan-" + writeKey, "{\"integrations\":{\"Segment.io\":{\"apiKey\":\""
                        + writeKey + "\"}},\"plan\":{},\"timestamp\":" + System.currentTimeMillis() + "}")
                .commit();
        super.onCreate();
    }
}
