/*
 * Lets the user switch the app-wide night mode between light and dark with two radio buttons. The
 * button matching the current default is preselected, and the activity is recreated after a change
 * so the new theme takes effect.
 */
package com.pax.app.secret

import android.os.Bundle
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.pax.app.R
import com.pax.app.binding.SecretDarkModeBinding

class SecretDarkModeActivity : AppCompatActivity() {

    private lateinit var binding: SecretDarkModeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SecretDarkModeBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        initThemeOptions()
    }

    private fun initThemeOptions() {
        // Any other mode, such as following the system, leaves both buttons unchecked.
        when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_NO -> {
                binding.radioLight.isChecked = true
            }
            AppCompatDelegate.MODE_NIGHT_YES -> {
                binding.radioDark.isChecked = true
            }
        }
        val listener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                AppCompatDelegate.setDefaultNightMode(
                    if (buttonView.id == R.id.secret_radio_light) {
                        AppCompatDelegate.MODE_NIGHT_NO
                    } else {
                        AppCompatDelegate.MODE_NIGHT_YES
                    }
                )
                recreate()
            }
        }
        // Listeners are attached after the initial check so that preselecting a button does not
        // set the mode and recreate the screen in a loop.
        binding.radioDark.setOnCheckedChangeListener(listener)
        binding.radioLight.setOnCheckedChangeListener(listener)
    }
}
