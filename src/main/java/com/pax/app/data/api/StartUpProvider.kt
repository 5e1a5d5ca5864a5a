package com.pax.app.data.api

import com.pax.app.startup.StartUp

/** Fetches the start-up configuration (store link, forced update, CDN address). */
interface StartUpProvider {
    fun fetchStartUpInformation(callback: ApiCallback<StartUp>)
}
