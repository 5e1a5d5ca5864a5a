/*
 * Collects an email address and sends it a prepared message containing a link built from the
 * web_app string resource. A text watcher keeps the send button enabled only while the address
 * validates. The keyboard's Done action reuses that button's click when the button is enabled. The
 * click builds an ACTION_SEND intent and shows it through a chooser.
 */
package com.pax.app.secret

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import com.pax.app.R
import com.pax.app.binding.SecretDeepLinkBinding
import com.pax.app.extensions.hideKeyboard

class SecretDeepLinkActivity : AppCompatActivity() {

    private lateinit var binding: SecretDeepLinkBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SecretDeepLinkBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        // Makes links in this text view respond to taps.
        binding.toUserPageText.movementMethod = LinkMovementMethod.getInstance()

        binding.email.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                // Rechecked after every edit, so an empty or malformed address leaves the button
                // disabled.
                binding.sendEmailButton.isEnabled =
                    isValidEmail(binding.email.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        })

        binding.email.setOnEditorActionListener {
                // Returns true to consume Done only when a send happened; other actions, or Done
                // with an invalid address, return false for default handling.
                textView, actionId, event -> if (actionId == EditorInfo.IME_ACTION_DONE &&
            binding.sendEmailButton.isEnabled) { binding.sendEmailButton.performClick()
            this.hideKeyboard()
            true
        }
                else false }

        binding.sendEmailButton.setOnClickListener { v ->
            val email = binding.email.text.toString()
            val websiteBase = getString(R.string.web_app)

            val i = Intent(Intent.ACTION_SEND).apply {
                // EXTRA_EMAIL takes an array of recipient addresses, so the single address is
                // wrapped in one.
                putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                putExtra(
                    Intent.EXTRA_SUBJECT,
                    "This email contains a deeplink to a mocked scanned QR code!!"
                )
                putExtra(Intent.EXTRA_TEXT, "https://$websiteBase/scan/pods/hDNE")
                // The message/rfc822 type limits the chooser to apps that handle email.
                type = "message/rfc822"
            }
            startActivity(Intent.createChooser(i, "Choose an Email client :"))
        }
    }

    private fun isValidEmail(email: String): Boolean {
        // The empty check runs first; otherwise the whole address must match Android's
        // EMAIL_ADDRESS pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
