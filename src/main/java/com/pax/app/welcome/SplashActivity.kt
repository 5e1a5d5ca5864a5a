/*
 * Shows an animated splash screen while a WelcomePresenter runs its start-up check, and implements
 * WelcomeView so the presenter can drive the UI. Through it the presenter can toggle the
 * animation, show a non-cancellable force-update dialog, open a URL or move to another screen. The
 * presenter is built lazily on first use, with the location state read at that moment and a
 * CompositeDisposable it shares with the device repository. onResume runs the check again each
 * time the screen returns, and onDestroy releases the presenter and then clears all subscriptions.
 */
package com.pax.app.welcome

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.pax.app.BaseApplication
import com.pax.app.R
import com.pax.app.binding.SplashActivityBinding
import com.pax.app.data.api.StartUpProviderImpl
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.devicelog.KnownDeviceRepository
import io.reactivex.rxjava3.disposables.CompositeDisposable

class SplashActivity : AppCompatActivity(), WelcomeView {
    private val router by lazy { CompositeDisposable() }
    private lateinit var binding: SplashActivityBinding
    /**
     * The cast expects the root background to be an AnimationDrawable, and it can only run after
     * onCreate has set binding.
     */
    private val splashAnimation by lazy { binding.splashRoot.background as AnimationDrawable }
    private val presenter by lazy {
        WelcomePresenter(
                this,
                StartUpProviderImpl(this),
                router,
                SharedPrefsSettingsStore(this),
                KnownDeviceRepository(application, router),
                isLocationEnabled(this),
                BaseApplication.getInstance()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SplashActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        splashAnimation.apply {
            // Each frame fades in and fades out over 2000 ms.
            setEnterFadeDuration(2000)
            setExitFadeDuration(2000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
        // Clearing disposes every subscription added through router, including those from the
        // device repository.
        router.clear()
    }

    override fun onResume() {
        super.onResume()
        presenter.checkStartUp()
    }

    private fun isLocationEnabled(context: Context): Boolean {
        // API 28 and up ask LocationManager; older versions read the secure LOCATION_MODE setting
        // and treat a missing value as off.
        return if (SDK_INT >= Build.VERSION_CODES.P) {
            // This is a new method provided in API 28
            val lm = context.getSystemService(LOCATION_SERVICE) as LocationManager
            lm.isLocationEnabled
        } else {
            // This is provided for compatibility with old versions of Android.
            val mode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF)
            mode != Settings.Secure.LOCATION_MODE_OFF
        }
    }

    /**
     * @see [WelcomeView]
     */
    override fun showLoading() {
        when {
            // The animation starts only when it is stopped, so repeated calls don't restart it.
            !splashAnimation.isRunning -> splashAnimation.start() // Just in case
        }
    }

    /**
     * @see [WelcomeView]
     */
    override fun hideLoading() {
        when {
            splashAnimation.isRunning -> splashAnimation.stop()
        }
    }

    override fun postAction(onPositiveClick: () -> Unit) {
        AlertDialog.Builder(this)
                .setPositiveButton(R.string.force_update_dialog_positive_btn_text) { _, _ -> onPositiveClick() }
                .setMessage(R.string.force_update_dialog_message)
                .setCancelable(false)
                .setTitle(R.string.force_update_dialog_title)
                .create().show()
    }

    /**
     * @see [WelcomeView.openUrl]
     */
    override fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * @see [WelcomeView.startActivityFor]
     */
    override fun startActivityFor(intent: (Context) -> Intent) {
        // Assigning FLAG_ACTIVITY_CLEAR_TOP replaces any flags the factory set, and finish takes
        // the splash screen off the back stack.
        startActivity(intent(this).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP })
        finish()
    }
}
