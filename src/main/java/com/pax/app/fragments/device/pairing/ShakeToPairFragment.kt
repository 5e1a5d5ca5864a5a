/*
 * Guides the user to shake the chosen device until it pairs, showing model-specific images, text
 * and looping animations. onAttach observes the activity-scoped connection state: DeviceFound can
 * move the PAX3 flow from the turn-on arrow to shake instructions, and DeviceConnected logs
 * success and navigates to naming. onResume starts a scan that requires a shake and picks the
 * instructions once the image is laid out. onPause cancels the animations and stops scanning, so
 * the scan runs only between resume and pause. pax3Shown records that a PAX3 flow already moved
 * past the arrow.
 */
package com.pax.app.fragments.device.pairing

import com.pax.app.activity.vms.DeviceConnectionViewModel
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.toLiveData
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.activity.vms.DeviceConnectionVM
import com.pax.app.activity.vms.DfuState
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.FragmentShakeToPairBinding
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.marketingName
import com.pax.app.util.loopAnimation
import com.pax.peace.devices.getModel
import com.pax.peace.devices.model
import com.pax.peace.extensions.exhaustive
import com.pax.peace.models.Model

class ShakeToPairFragment : Fragment(R.layout.fragment_shake_to_pair) {
    /**
     * Looping rotation-then-lights sequence; replaced every time startPairingAnimations runs.
     */
    private var pairingAnimator: AnimatorSet? = null
    /**
     * Looping turn-on arrow animation; cancelAnimations stops it along with the pairing animation
     * before either view is swapped.
     */
    private var arrowAnimator: AnimatorSet? = null
    /**
     * Set once a PAX3 or PAX35 is found during the PAX3 flow; onResume reads it to skip the arrow.
     */
    private var pax3Shown = false

    private var _binding: FragmentShakeToPairBinding? = null
    private val binding get() = _binding!!

    private val navArgs: ShakeToPairFragmentArgs by navArgs()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Observed with the fragment as lifecycle owner, so state changes are delivered only while
        // the fragment is at least started.
        ViewModelProvider(activity as AppCompatActivity).get(DeviceConnectionVM::class.java).deviceState
            .toLiveData()
            .observe(this) { deviceState ->
                when (deviceState) {
                    is DfuState.DFUDeviceFound, DfuState.Idle -> Unit
                    is DfuState.DeviceFound -> maybeShowPax3Instructions(deviceState.model)
                    is DfuState.DeviceConnected -> {
                        val connectedDevice = deviceState.connectedDevice
                        // The success event carries the connected device's model and
                        // hardwareVersion2.
                        hub?.onEventReceived(AnalyticEvent.success(connectedDevice.model, connectedDevice.hardwareVersion2))
                        view?.findNavController()?.navigate(ShakeToPairFragmentDirections.actionToNameDeviceFragment())
                    }
                }.exhaustive
            }
    }

    private val hub by lazyNone { context?.let { AnalyticsTracker.getInstance(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hub?.onEventReceived(AnalyticEvent.Factory.Screen.ShakeToPair(navArgs.model))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentShakeToPairBinding.inflate(inflater, container, false)
        // Returns the binding's rootView property rather than root.
        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        cancelAnimations()
        // This pairs with the StartScanning posted in onResume.
        ViewModelProvider(activity as AppCompatActivity).get(DeviceConnectionVM::class.java)
            .postAction(DeviceConnectionViewModel.Action.StopScanning)
    }

    override fun onResume() {
        super.onResume()
        // post defers the work until the image has been laid out, so centerPivots reads a real
        // width and height.
        binding.pairingPeripheralImage.post {
            when (navArgs.model) {
                Model.ERA -> showEraInstructions()
                Model.INTERNAL -> showEraInstructions()
                // Example: PAX3 on first resume shows the arrow; after a PAX35 is found and
                // pax3Shown is set, the next resume goes straight to the shake instructions. PAX35
                // as the argument always shows the arrow here.
                Model.PAX3 -> if (pax3Shown) showPax3Instructions() else showPax3TurnOnArrow()
                Model.PAX35 -> showPax3TurnOnArrow()
            }.exhaustive
        }

        ViewModelProvider(activity as AppCompatActivity).get(DeviceConnectionVM::class.java)
            .postAction(DeviceConnectionViewModel.Action.StartScanning(requiresShaken = true))
    }

    private fun centerPivots() {
        // Integer division happens before conversion, so a 201-pixel-wide image gives a pivot x of
        // 100.
        val centerX = (
            binding.pairingPeripheralImage.width / 2
            ).toFloat()
        // All three views take their pivot from the peripheral image's size, not their own; a
        // 200×300 image pivots each at (100, 300), its bottom centre.
        val bottomY = binding.pairingPeripheralImage.height.toFloat()
        binding.pairingPeripheralImage.apply {
            pivotY = bottomY
            pivotX = centerX
        }
        binding.pairingLights1.apply {
            pivotY = bottomY
            pivotX = centerX
        }
        binding.pairingLights2.apply {
            pivotY = bottomY
            pivotX = centerX
        }
    }

    private fun showEraInstructions() {
        // Needs a context for marketingName; with none, nothing is shown or started.
        context?.let {
            cancelAnimations()
            binding.pairingPeripheralImage.setImageResource(R.drawable.pairing_era)
            binding.pairingLights1.setImageResource(R.drawable.pairing_era_lights1)
            binding.pairingLights2.setImageResource(R.drawable.pairing_era_lights2)
            binding.pairingLine1.text =
                getString(R.string.pairing_shake_your_era_to_pair, navArgs.model.marketingName(it))
            binding.pairingLine2.text =
                getString(R.string.pairing_keep_shaking_your_era_until_blue_lights_appear, navArgs.model.marketingName(it))
            startPairingAnimations()
        }
    }

    private fun showPax3Instructions() {
        cancelAnimations()
        binding.pairingPeripheralImage.setImageResource(R.drawable.pairing_pax3)
        binding.pairingLights1.setImageResource(R.drawable.pairing_pax3_lights1)
        binding.pairingLights2.setImageResource(R.drawable.pairing_pax3_lights2)
        binding.pairingLine1.setText(R.string.pairing_shake_your_pax3_to_pair)
        binding.pairingLine2.setText(R.string.pairing_keep_shaking_your_pax3_until_blue_lights_appear)
        startPairingAnimations()
    }

    private fun showPax3TurnOnArrow() {
        cancelAnimations()
        binding.pairingPeripheralImage.setImageResource(R.drawable.pairing_pax3)
        binding.pairingLine3.visibility = View.VISIBLE
        // Tapping this line shows the shake instructions directly but does not set pax3Shown, so a
        // later resume still shows the arrow.
        binding.pairingLine3.setOnClickListener { showPax3Instructions() }
        binding.pairingTurnOnArrow.visibility = View.VISIBLE
        binding.pairingLine1.setText(R.string.pairing_turn_on_your_pax3)
        binding.pairingLine2.setText(R.string.pairing_press_the_mouthpiece)
        // The arrow animator is loaded fresh on each call and handed to loopAnimation before it is
        // started.
        arrowAnimator = (
            AnimatorInflater.loadAnimator(
                context,
                R.animator.pairing_arrow_pointer
            ) as AnimatorSet
            ).also {
                it.setTarget(binding.pairingTurnOnArrow)
                loopAnimation(it)
            }
        centerPivots()
        arrowAnimator?.start()
    }

    private fun startPairingAnimations() {
        // Hides the arrow prompt that showPax3TurnOnArrow may have made visible.
        binding.pairingLine3.visibility = View.GONE
        binding.pairingTurnOnArrow.visibility = View.INVISIBLE
        centerPivots()
        val rotationSet = AnimatorSet().apply {
            playTogether(
                createRotationAnimator(binding.pairingPeripheralImage),
                createRotationAnimator(binding.pairingLights1),
                createRotationAnimator(binding.pairingLights2)
            )
            // AnimatorSet duration applies to each child: one rotation cycle takes 600 ms, and the
            // single reversed repeat makes 1200 ms.
            duration = 600
            interpolator = LinearInterpolator()
        }
        // The two keyframe lists are out of phase, so the lights alternate: lights1 goes 1,0,1,0,0
        // while lights2 goes 0,1,0,1,0, and both end fully transparent.
        val lightsFadeSet1 = ObjectAnimator.ofFloat(binding.pairingLights1, "alpha", 1f, 0f, 1f, 0f, 0f)
        val lightsFadeSet2 = ObjectAnimator.ofFloat(binding.pairingLights2, "alpha", 0f, 1f, 0f, 1f, 0f)
        val lightsSet = AnimatorSet().apply {
            playTogether(lightsFadeSet1, lightsFadeSet2)
            duration = 2_500

            lightsFadeSet1.repeatMode = ValueAnimator.REVERSE
            lightsFadeSet2.repeatMode = ValueAnimator.REVERSE
        }

        // Rotation (1200 ms) is followed by the lights (2500 ms), so one pass lasts about 3700 ms
        // before looping.
        pairingAnimator = AnimatorSet().apply {
            playSequentially(rotationSet, lightsSet)
            loopAnimation(this)
            start()
        }
    }

    private fun cancelAnimations() {
        // Either animator may still be null if its screen state was never shown.
        pairingAnimator?.cancel()
        arrowAnimator?.cancel()
    }

    private fun maybeShowPax3Instructions(model: Model) {
        // Example: with PAX3 as the argument, a found PAX35 switches to shake instructions once;
        // with ERA as the argument, or after pax3Shown is set, nothing changes.
        if ((model == Model.PAX3 || model == Model.PAX35) &&
            navArgs.model == Model.PAX3 && !pax3Shown
        ) {
            pax3Shown = true
            showPax3Instructions()
        }
    }

    private fun createRotationAnimator(view: View): ObjectAnimator {
        // Swings left and right with growing amplitude, then plays the same path back to 0 because
        // of the one reversed repeat.
        return ObjectAnimator.ofFloat(view, "rotation", 0f, -15f, 15f, -30f, 30f).apply {
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
        }
    }

    companion object
}
