package com.pax.app.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.toLiveData as publisherToLiveData
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Upstream work runs on the io scheduler, and completion or error is delivered on the Android main
 * thread.
 */
internal fun Completable.applySchedulers() = compose(IoMainSchedulerTransformer)

/**
 * Say you have a network handler with two calls. You want to call the second one after the first
 * one has reached completion. Just do:
 *
 * network.transaction(transaction).link {
 *     network.confirm(confirmable)
 * }
 *
 * @param next Optional next call which should be executed. Null value allowed so that the next
 * call can be contingent upon the result of the first by simply wrapping it in a conditional e.g.
 *
 * fun goRogue = when (whatWasTheResult) {
 *   0 -> null
 *   else -> IO.doSomethingIllicit(whatWasTheResult)
 * }
 */
internal fun <T : Any> Single<out T>.link(next: (T) -> Single<out T>?): Flowable<T> {
    val flow = this.flatMapPublisher { onSuccess ->
        val first = Flowable.just(onSuccess)
        val secondLink = next.invoke(onSuccess)
        // Recurses with the same next, so each emitted value can start another call. The stream
        // ends after the first value for which next returns null.
        val second = secondLink?.link(next) ?: Flowable.empty()
        // concat emits this value before any value from the following Single.
        Flowable.concat(first, second)
    }
    return flow

}

internal fun <T : Any> Flowable<T>.toLiveData(): LiveData<T> {
    return publisherToLiveData()
}

internal fun <T : Any> Single<T>.toLiveData(): LiveData<T> {
    return toFlowable().publisherToLiveData()
}

/** The toLiveData extensions, under the name some screens call them by. */
internal fun <T : Any> Flowable<T>.singleToLiveData(): LiveData<T> = toLiveData()

internal fun <T : Any> Single<T>.singleToLiveData(): LiveData<T> = toLiveData()

@JvmName("singleToLiveDataOf")
internal fun <T : Any> singleToLiveData(source: Flowable<T>): LiveData<T> = source.toLiveData()

/**
 * Returns this so the call can be chained. Disposing or clearing the composite also disposes this.
 */
fun Disposable.addTo(disposable: CompositeDisposable): Disposable {
    disposable.add(this)
    return this
}
