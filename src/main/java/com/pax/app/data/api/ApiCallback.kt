package com.pax.app.data.api

/** Result of one API call, delivered on the main thread. */
interface ApiCallback<T> {
    fun onSuccess(response: T)
    fun onFailure(throwable: Throwable, message: String?)
}
