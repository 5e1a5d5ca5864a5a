package com.pax.app;

import android.Manifest;
import org.robolectric.Shadows;

/**
 * Robolectric starts this in place of App (its "Test" + application name rule). A device grants the
 * manifest's normal permissions, such as INTERNET, when the app is installed; Robolectric grants none.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }
}
