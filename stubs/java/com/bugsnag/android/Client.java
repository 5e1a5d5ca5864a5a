// Stand-in for the Bugsnag Android library (com.bugsnag:bugsnag-android), which no registry this build can use serves.
// Nothing is sent: breadcrumbs and the errors that pass the configured filters are kept in memory and logged.
package com.bugsnag.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Client {
    private static final String TAG = "Bugsnag";
    private final Configuration config;
    public final List<String> breadcrumbs = new ArrayList<>();
    public final List<Event> notifiedEvents = new ArrayList<>();

    public Client(Context context, Configuration config) {
        this.config = config;
    }

    public void leaveBreadcrumb(String message) {
        if (!config.enabledBreadcrumbTypes.contains(BreadcrumbType.MANUAL)) return;
        synchronized (breadcrumbs) {
            breadcrumbs.add(message);
        }
        Log.d(TAG, "breadcrumb: " + message);
    }

    public void notify(Throwable exception) {
        notify(exception, null);
    }

    public void notify(Throwable exception, OnErrorCallback onError) {
        Event event = new Event(exception);
        for (OnErrorCallback callback : config.onErrorCallbacks) {
            if (!callback.onError(event)) return;
        }
        if (onError != null && !onError.onError(event)) return;
        synchronized (notifiedEvents) {
            notifiedEvents.add(event);
        }
        Log.w(TAG, "notify [" + config.releaseStage + "]: " + event, exception);
    }
}
