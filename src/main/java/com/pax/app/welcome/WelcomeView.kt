/*
 * Callbacks WelcomePresenter uses to drive the welcome screen: loading, navigation, posted actions
 * and URL opening.
 */
package com.pax.app.welcome

import android.content.Context
import android.content.Intent

interface WelcomeView {
    fun showLoading()
    fun hideLoading()
    fun startActivityFor(intentCreater: (Context) -> Intent)
    fun postAction(action: () -> Unit)
    fun openUrl(url: String)
}
