/*
 * Rx consumer that passes the intent's data URI, together with each user record it receives, to
 * DeepLinkHandler; an intent without data does nothing.
 */
package com.pax.app.activity

import android.content.Intent
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.util.DeepLinkHandler
import io.reactivex.rxjava3.functions.Consumer

class DeepLinkConsumer(private val intent: Intent, private val handler: DeepLinkHandler) :
    Consumer<UserRecord> {

    override fun accept(t: UserRecord) {
        intent.data?.let { data ->
            handler.handleUri(data, t)
        }
    }
}
