// Stand-in for the Bugsnag Android library (com.bugsnag:bugsnag-android), which no registry this build can use serves.
package com.bugsnag.android;

public enum BreadcrumbType { ERROR, LOG, MANUAL, NAVIGATION, PROCESS, REQUEST, STATE, USER }
