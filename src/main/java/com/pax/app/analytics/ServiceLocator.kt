package com.pax.app.analytics

/** The name some screens use for the app's analytics tracker. */
typealias ServiceLocator = AnalyticsTracker
