package com.pax.app.util

import android.util.Patterns

/** True for text that has the form of an e-mail address. */
val String.isValidEmail: Boolean get() = Patterns.EMAIL_ADDRESS.matcher(this).matches()
