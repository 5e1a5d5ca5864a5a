// Stand-in for the Bugsnag Android library (com.bugsnag:bugsnag-android), which no registry this build can use serves.
package com.bugsnag.android;

public interface OnErrorCallback {
    /** Returning false drops the event. */
    boolean onError(Event event);
}
