package com.pax.peace.dfu.nordic

import android.app.Activity
import no.nordicsemi.android.dfu.DfuBaseService

/**
 * DFU service of the nordic dfu library; its notification opens [NordicDFUNotificationActivity].
 */
internal class NordicDFUService : DfuBaseService() {
    override fun getNotificationTarget(): Class<out Activity> = NordicDFUNotificationActivity::class.java

    /**
     * The library's debug logging stays off.
     */
    override fun isDebug(): Boolean = false
}
