/*
 * Consumer that writes each uuid it receives to the Android info log.
 */
package com.pax.app.secret

import android.util.Log
import io.reactivex.rxjava3.functions.Consumer

val UuidLogger = object : Consumer<String> {
    override fun accept(uuid: String) {
        Log.i(
            "Dana", "[SABTA] uuid acquired $uuid"
        )
    }
}
