// Stand-in for the Bugsnag Android library (com.bugsnag:bugsnag-android), which no registry this build can use serves.
package com.bugsnag.android;

import android.content.Context;

public final class Bugsnag {
    private static Client client;

    private Bugsnag() {
    }

    public static synchronized Client start(Context context, Configuration config) {
        if (client == null) client = new Client(context, config);
        return client;
    }

    public static Client getClient() {
        if (client == null) throw new IllegalStateException("You must call Bugsnag.start before any other Bugsnag methods");
        return client;
    }

    /**
     * Unlike Bugsnag, which sends the event to its servers, this stub's Client only keeps the
     * event in memory and logs it.
     */
    public static void notify(Throwable exception) {
        getClient().notify(exception);
    }

    public static void notify(Throwable exception, OnErrorCallback onError) {
        getClient().notify(exception, onError);
    }

    public static void leaveBreadcrumb(String message) {
        getClient().leaveBreadcrumb(message);
    }
}
