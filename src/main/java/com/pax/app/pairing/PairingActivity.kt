/*
 * Guides the user through pairing a PAX device: onResume reads the Model extra and shows either a
 * shake animation or a turn-on arrow, while DeviceManager scans with PairingDeviceFilter. The
 * activity is a DeviceEventListener, so the manager drives the rest. A lost unpaired device
 * switches to the PAX3 shake prompt, and a DFU-mode device brings up a firmware-update alert. A
 * connected device opens a naming dialog that launches the next screen. The animators are created
 * lazily and reused, the scanning flag guards start/stop, and stopAnimations runs before each
 * prompt switch.
 */
package com.pax.app.pairing

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.view.animation.LinearInterpolator

import com.pax.app.App
import com.pax.app.R
import com.pax.app.animation.track
import com.pax.app.dfu.DFUActivity
import com.pax.app.extensions.configureActivity
import com.pax.app.extensions.nameOf
import com.pax.app.ui.BaseDialog
import com.pax.app.ui.DeviceIntentBuilder
import com.pax.app.ui.NameDeviceDialog
import com.pax.peace.DeviceEventListener
import com.pax.peace.DeviceManager
import com.pax.peace.api.errors.DeviceError
import com.pax.peace.devices.ConnectedDevice
import com.pax.peace.devices.PaxDevice
import com.pax.peace.models.DfuTarget
import com.pax.peace.models.Model
import kotlinx.android.synthetic.main.activity_pairing.*
import org.jetbrains.anko.alert

class PairingActivity : AppCompatActivity(), DeviceEventListener {

    companion object {
        /**
         * The model goes in under "EXTRA_MODEL", and onResume casts it back with a non-null cast,
         * so an intent built without this extra fails there.
         */
        fun createIntent(context: Context, model: Model): Intent {
            val intent = Intent(context, PairingActivity::class.java)
            intent.putExtra("EXTRA_MODEL", model)
            return intent
        }
    }

    private var arrowAnimator: AnimatorSet? = null

    private var dialog: NameDeviceDialog? = null

    private val fadeDuration = 2500

    private val deviceFilter = PairingDeviceFilter()

    /**
     * The first access is the addListener call in onCreate, so the filter is already installed
     * when onResume starts scanning.
     */
    private val deviceManager by lazy {
        val deviceManager = DeviceManager.getInstance(this, true)
        deviceManager.setDeviceFilter(deviceFilter)
        deviceManager
    }

    /**
     * With REVERSE mode, a count of 1 plays each rotation forward and then backward once.
     */
    private val repeatCount = 1

    private var scanning = false

    private var shakeAnimator: AnimatorSet? = null

    private val shakeDuration = 600

    private fun createShakeAnimations() {
        // Shake the peripheral together with its lights
        val shake = ObjectAnimator.ofFloat(pairing_peripheral_image, "rotation", 0f, -15f, 15f, -30f, 30f)
        shake.repeatCount = repeatCount
        shake.repeatMode = ValueAnimator.REVERSE

        val shakeLights1 = ObjectAnimator.ofFloat(pairing_lights_1, "rotation", 0f, -15f, 15f, -30f, 30f)
        shakeLights1.repeatCount = repeatCount
        shakeLights1.repeatMode = ValueAnimator.REVERSE

        val shakeLights2 = ObjectAnimator.ofFloat(pairing_lights_2, "rotation", 0f, -15f, 15f, -30f, 30f)
        shakeLights2.repeatCount = repeatCount
        shakeLights2.repeatMode = ValueAnimator.REVERSE

        val shakeSet = AnimatorSet()
        shakeSet.playTogether(shake, shakeLights1, shakeLights2)
        // The set applies 600 ms to each child; with one reverse repeat, the shake phase lasts
        // 1200 ms.
        shakeSet.duration = shakeDuration.toLong()
        shakeSet.interpolator = LinearInterpolator()

        // Alternate the two light images
        val fade1 = ObjectAnimator.ofFloat(pairing_lights_1, "alpha", 1f, 0f, 1f, 0f, 0f)
        // Each keyframe of fade2 is the inverse of fade1 except the last, so exactly one light
        // shows at a time until both end hidden.
        val fade2 = ObjectAnimator.ofFloat(pairing_lights_2, "alpha", 0f, 1f, 0f, 1f, 0f)

        val fadeSet = AnimatorSet()
        fadeSet.playTogether(fade1, fade2)
        fadeSet.duration = fadeDuration.toLong()
        fade1.repeatMode = ValueAnimator.REVERSE
        fade2.repeatMode = ValueAnimator.REVERSE

        // Sequence the animations
        val animatorSet = AnimatorSet()
        // The fade starts after the shake finishes, so one full run is 1200 + 2500 = 3700 ms.
        animatorSet.playSequentially(shakeSet, fadeSet)

        animatorSet.track()

        // The set is stored so both shake prompts reuse it; it targets the views, not the
        // drawables, so swapping light images keeps it valid.
        shakeAnimator = animatorSet
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before the content view is set, which is why this
        // precedes super.onCreate and setContentView.
        delegate.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        configureActivity(false)
        setContentView(R.layout.activity_pairing)
        // The listener is registered here and removed in onDestroy, so callbacks keep arriving
        // while the activity is paused.
        deviceManager.addListener(this, false)
        header_back_arrow.setOnClickListener { onBackPressed() }
        pairing_line_3.setOnClickListener { startPax3Pairing() }
        // Posting defers the call until after layout, when the view has a real width and height;
        // before that, both are 0 and the pivots would sit at the top-left corner.
        pairing_peripheral_image.post { updatePivots() }
    }

    override fun onDestroy() {
        super.onDestroy()
        deviceManager.removeListener(this)
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the screen restarts the prompt; INTERNAL and
        // any other model show no prompt.
        val model = intent.getSerializableExtra("EXTRA_MODEL") as Model
        when (model) {
            Model.ERA -> startEraPairing()
            Model.PAX3 -> showTurnOnInstructions()
            else -> Unit
        }
        // The flag prevents a second startScanning call; onPause clears it through stopScanning.
        if (!scanning) startScanning()
    }

    override fun onPause() {
        super.onPause()
        stopAnimations()
        if (scanning) stopScanning()
    }

    override fun onDeviceDiscovered(paxDevice: PaxDevice) {
        super.onDeviceDiscovered(paxDevice)
    }

    override fun onDeviceLost(paxDevice: PaxDevice) {
        // A null animator counts as stopped here. The check fails only while a shake animator
        // exists and is running.
        if (paxDevice is PaxDevice.Unpaired && shakeAnimator?.isRunning != true) {
            startPax3Pairing()
        }
    }

    override fun onPairingError(error: DeviceError) {
        super.onPairingError(error)
    }

    override fun onDfuDeviceFound(bluetoothDevice: BluetoothDevice) {
        // This calls the manager directly and leaves the scanning flag true, so onPause still
        // calls stopScanning and a later onResume does not restart scanning.
        deviceManager.stopScanning()

        // For example, "DFU_ERA" becomes "ERA" and then Model.ERA; a name that matches no constant
        // makes valueOf throw IllegalArgumentException.
        val model = Model.valueOf(bluetoothDevice.name.removePrefix("DFU_").trim())
        // The when is exhaustive over Model; INTERNAL reuses the Era target.
        val dfuTarget = when (model) {
            Model.ERA -> DfuTarget.Era.instance()
            Model.PAX3 -> DfuTarget.Pax3.instance()
            Model.INTERNAL -> DfuTarget.Era.instance()
        }

        alert {
            title = getString(R.string.dfu_device_found_alert_title, model.nameOf.resolve(this@PairingActivity))
            positiveButton(R.string.dfu_device_found_alert_positive_button) {
                val nextIntent = AddDeviceActivity.createIntent(this@PairingActivity, false, false)
                it.dismiss()
                startActivity(DFUActivity.createIntent(this@PairingActivity, dfuTarget, nextIntent))
            }
            negativeButton(R.string.dfu_device_found_alert_negative_button) { it.dismiss() }
        }.show()
    }

    override fun onDeviceConnected(connectedDevice: ConnectedDevice) {
        showNameDialog(connectedDevice)
    }

    /**
     * runOnUiThread makes the dialog get built and shown on the UI thread whichever thread
     * delivers the connection callback.
     */
    private fun showNameDialog(connectedDevice: ConnectedDevice) = runOnUiThread {
        // Only the latest dialog is kept, so onDestroy dismisses just that one.
        dialog = NameDeviceDialog(this,
                connectedDevice,
                BaseDialog.DialogStyle.Default(),
                object : NameDeviceDialog.OnNameListener {
                    override fun onNameEntered(dialog: DialogInterface, newName: String) {
                        connectedDevice.setName(newName)
                        // Destructuring takes the second through fourth components of the
                        // preferences and skips the first.
                        val (_, id, language, region) = App.get().preferences()

                        val intent = DeviceIntentBuilder(connectedDevice.getDeviceInfo(), id, language, region)
                                .build()
                                .createIntent(this@PairingActivity)
                        startActivity(intent)
                        // Finishing removes the pairing screen, so pressing back from the next
                        // screen does not return here.
                        this@PairingActivity.finish()
                    }
                })
        dialog?.show()
    }

    private fun loadTurnOnArrow() {
        // The cast throws if the resource's root is not a set.
        arrowAnimator = AnimatorInflater.loadAnimator(this, R.animator.pairing_arrow_pointer) as AnimatorSet
        arrowAnimator?.let {
            it.setTarget(pairing_turn_on_arrow)
            it.track()
        }
        // On the first resume this can run before layout, when the sizes are 0; the call posted in
        // onCreate corrects the pivots afterwards.
        updatePivots()
    }

    private fun showTurnOnInstructions() {
        stopAnimations()
        pairing_peripheral_image.setImageResource(R.drawable.pairing_pax3)
        pairing_turn_on_arrow.visibility = View.VISIBLE
        header_title_tv.setText(R.string.pairing_turn_on_your_pax3)
        pairing_line_2.setText(R.string.pairing_press_the_mouthpiece)
        // The visible line is the tap target that onCreate wires to startPax3Pairing.
        pairing_line_3.apply { visibility = View.VISIBLE }

        if (arrowAnimator == null) {
            loadTurnOnArrow()
        }

        arrowAnimator?.start()
    }

    private fun startEraPairing() {
        stopAnimations()
        pairing_peripheral_image.setImageResource(R.drawable.pairing_era)
        pairing_lights_1.setImageResource(R.drawable.pairing_era_lights1)
        pairing_lights_2.setImageResource(R.drawable.pairing_era_lights2)
        header_title_tv.setText(R.string.pairing_shake_your_era_to_pair)
        pairing_line_2.setText(R.string.pairing_keep_shaking_your_era_until_blue_lights_appear)
        // INVISIBLE keeps the line's layout space but hides the PAX3 switch.
        pairing_line_3.apply { visibility = View.INVISIBLE }

        if (shakeAnimator == null) {
            createShakeAnimations()
        }

        shakeAnimator?.start()
    }

    private fun startPax3Pairing() {
        // A running shake is never restarted, whether the request comes from a tap or from
        // onDeviceLost.
        if (shakeAnimator?.isRunning == true) return
        stopAnimations()
        pairing_peripheral_image.setImageResource(R.drawable.pairing_pax3)
        pairing_lights_1.setImageResource(R.drawable.pairing_pax3_lights1)
        pairing_lights_2.setImageResource(R.drawable.pairing_pax3_lights2)
        header_title_tv.setText(R.string.pairing_shake_your_pax3_to_pair)
        pairing_line_2.setText(R.string.pairing_keep_shaking_your_pax3_until_blue_lights_appear)
        pairing_line_3.apply { visibility = View.INVISIBLE }

        if (shakeAnimator == null) {
            createShakeAnimations()
        }

        shakeAnimator?.start()
    }

    private fun startScanning() {
        scanning = true
        deviceManager.startScanning()
    }

    private fun stopAnimations() {
        // Clearing the light drawables hides them; the shake prompts set them again before
        // starting, but the turn-on prompt leaves them empty.
        if (shakeAnimator != null) {
            shakeAnimator?.cancel()
            pairing_lights_1.setImageDrawable(null)
            pairing_lights_2.setImageDrawable(null)
        }
        if (arrowAnimator != null) {
            arrowAnimator?.cancel()
            pairing_turn_on_arrow.visibility = View.INVISIBLE
        }
    }

    private fun stopScanning() {
        scanning = false
        deviceManager.stopScanning()
    }

    /**
     * Update the pivot points as [ObjectAnimator] uses the pivots when applying transformations
     */
    private fun updatePivots() {
        // The pivot is bottom-centre, so rotation rocks around the base: a 201×300 view gives
        // pivotX 100 (integer division) and pivotY 300.
        val pivotY = pairing_peripheral_image.height.toFloat()
        val pivotX = (pairing_peripheral_image.width / 2).toFloat()

        pairing_peripheral_image.apply {
            this.pivotY = pivotY
            this.pivotX = pivotX
        }
        // The lights take the peripheral's pivot values rather than their own sizes.
        pairing_lights_1.apply {
            this.pivotY = pivotY
            this.pivotX = pivotX
        }
        pairing_lights_2.apply {
            this.pivotY = pivotY
            this.pivotX = pivotX
        }
    }
}
