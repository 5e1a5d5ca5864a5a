package com.pax.app.util

import android.content.Intent

/** IntentUtils.applyNewTaskFlags on the receiver. */
fun Intent.applyNewTaskFlags() = IntentUtils.applyNewTaskFlags(this)
