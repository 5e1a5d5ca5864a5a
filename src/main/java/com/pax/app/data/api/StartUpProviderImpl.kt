/*
 * Fetches the start-up configuration for the installed build. It reads the app's version code,
 * sends it to the API on an io thread, wraps the reply in StartUp and reports the result to the
 * callback on the main thread.
 */
package com.pax.app.data.api

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.pax.app.startup.StartUp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Asks the server for the configuration of this app build.
 */
class StartUpProviderImpl(
    private val context: Context,
    private val apiService: PaxApiService = ApiClient.createService(PaxApiService::class.java)
) : StartUpProvider {

    override fun fetchStartUpInformation(callback: ApiCallback<StartUp>) {
        // The long version code keeps the major version in its high 32 bits. toInt() keeps only
        // the low 32 bits, which is the plain versionCode.
        val build = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
        // Failures in the request or in building StartUp reach onFailure with the throwable's
        // message, which may be null.
        apiService.fetchStartupInformation(build, null)
            .map { StartUp(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it) }, { callback.onFailure(it, it.message) })
    }
}
