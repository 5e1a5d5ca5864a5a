package com.pax.app.util

import android.app.Activity
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import androidx.navigation.NavController
import com.pax.app.MainNavDirections
import com.pax.app.fragments.pods.ProductNavigationFragment.Product
import timber.log.Timber

/**
 * Reads a pod's NFC tag: its NDEF URI record names the pod's strain as the last path segment
 * (".../scan/pods/<slug>"), and the strain screen is opened for it.
 */
class PodNfcReader(private val activity: Activity, private val navController: NavController) {

    fun read(intent: Intent) {
        val messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)?.filterIsInstance<NdefMessage>()
            ?: intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)?.let { Ndef.get(it)?.cachedNdefMessage }?.let { listOf(it) }
            ?: emptyList()
        val uri = messages.flatMap { it.records.toList() }.firstNotNullOfOrNull { it.toUri() }
        val slug = uri?.lastPathSegment
        if (slug == null) {
            Timber.w("NFC tag in ${activity.localClassName} carries no pod link")
            return
        }
        navController.navigate(MainNavDirections.productNavigation(Product.Strain(slug, isQrCodeScan = true)))
    }
}
