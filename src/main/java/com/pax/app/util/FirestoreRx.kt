package com.pax.app.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

/**
 * The app's wrapper over its remote config documents, kept in a plain in-memory document store: it
 * starts empty, so a listener only fires once a document has been stored.
 */
class FirestoreRx {

    object Documents {
        /** Rating prompt config: the prompt is due [daysAfterStart] days after the rating start date. */
        data class RatingConfig(val enabled: Boolean, val daysAfterStart: Long)
    }

    private val documents = BehaviorSubject.createDefault<Map<KClass<*>, Any>>(emptyMap())

    /**
     * Calls [onEligible] on the main flow while [owner] lives, each time the stored document says a
     * user who has not rated, with [startDate] set, is due for the prompt.
     */
    fun <T : Any> listen(owner: LifecycleOwner, document: KClass<T>, hasRated: Boolean, startDate: Date?, onEligible: () -> Unit) {
        val disposable = documents
            .filter { it[document] is Documents.RatingConfig }
            .map { it[document] as Documents.RatingConfig }
            .filter { config ->
                config.enabled && !hasRated && startDate != null &&
                    System.currentTimeMillis() - startDate.time >= TimeUnit.DAYS.toMillis(config.daysAfterStart)
            }
            .subscribe { onEligible() }
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = disposable.dispose()
        })
    }
}
