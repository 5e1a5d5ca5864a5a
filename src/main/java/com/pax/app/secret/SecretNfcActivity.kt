/*
 * Reports whether the phone has NFC by asking for the default adapter and changing a text view
 * only when one exists.
 */
package com.pax.app.secret

import android.nfc.NfcAdapter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pax.app.binding.SecretNfcBinding

class SecretNfcActivity : AppCompatActivity() {

    private lateinit var binding: SecretNfcBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SecretNfcBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // getDefaultAdapter returns null on devices without NFC, and then the layout's own text
        // stays.
        if (nfcAdapter != null) {
            binding.defaultAdapterText.text = "If you're seeing this, your phone has an NFC reader, congrats!"
        }
    }
}
