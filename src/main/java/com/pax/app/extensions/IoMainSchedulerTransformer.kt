package com.pax.app.extensions

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.CompletableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Our app scheduler transformer.
 *
 * Subscribes on the IO thread and emits results on the Main thread.
 */
internal object IoMainSchedulerTransformer : CompletableTransformer {

    /**
     * subscribeOn moves the upstream work onto the io pool. observeOn then hands the completion or
     * error signal to the main thread.
     */
    override fun apply(upstream: Completable): CompletableSource {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
