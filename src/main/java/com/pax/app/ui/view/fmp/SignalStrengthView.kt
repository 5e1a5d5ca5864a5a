/*
 * A ConstraintLayout that draws a radar-style view of a device scan. While the state is Scanning,
 * an outer circle orbits and a countdown message shows; once ScanResults arrive, the circles grow,
 * the orbit stops, and a target image is scaled by signal strength. setInfo is the single entry
 * point: it ignores a repeated equal state and uses resultsShown so the transition animations run
 * only when the phase actually changes. Each animator is kept in a field so a new one cancels the
 * previous one, and the orbit is cancelled on detach and restarted on attach while scanning.
 */
package com.pax.app.ui.view.fmp

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.pax.app.R
import com.pax.app.activity.vms.FindMyPaxSignalVM
import com.pax.app.binding.SignalStrengthBinding
import com.pax.app.extensions.addEndListener
import com.pax.app.transform.BorderTransformation
import com.pax.app.transform.DeviceFramingTransformation
import org.jetbrains.anko.dip
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class SignalStrengthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null as AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as the parent attaches the layout's children directly to this
     * ConstraintLayout.
     */
    private val binding = SignalStrengthBinding.inflate(LayoutInflater.from(context), this)
    private var pulseAnimator: ValueAnimator? = null
    private var orbitAnimator: ValueAnimator? = null
    private var targetAnimatorSet: AnimatorSet? = null
    /**
     * Set true by animateScanResults and false by the connecting paths, so setInfo can tell
     * whether a phase-transition animation is needed.
     */
    private var resultsShown = false

    /**
     * 0 shows the device image, 1 the numeric strength and 2 a text rating. It is read only in
     * updateCenterText, so a tap takes effect on the next ScanResults.
     */
    private var displayMode = 0

    private var signalInfo: FindMyPaxSignalVM.ScanState? = null

    init {
        // Each tap cycles 0 → 1 → 2 → 0.
        setOnClickListener { displayMode = (displayMode + 1) % 3 }
        // Uniform auto-sizing lets the two-line center text fit inside the circle.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.centerTextTv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The orbit was cancelled on detach, so isStarted is false and it resumes here, but only
        // while the current state is still Scanning.
        if (signalInfo is FindMyPaxSignalVM.ScanState.Scanning && orbitAnimator?.isStarted == false) {
            orbitAnimator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        orbitAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    fun setInfo(info: FindMyPaxSignalVM.ScanState) {
        val prevSignalInfo = this.signalInfo
        this.signalInfo = info
        // The new state is stored before this check, and an equal state returns early so no
        // animation is restarted.
        if (prevSignalInfo == info) {
            return
        }
        if (info is FindMyPaxSignalVM.ScanState.Scanning) {
            // Only a return from results to scanning plays the transition; the first Scanning
            // state goes straight to updateConnecting.
            if (resultsShown) {
                animateConnecting()
            }
            updateConnecting(info)
        }
        if (info is FindMyPaxSignalVM.ScanState.ScanResults) {
            if (!resultsShown) {
                animateScanResults()
            }
            // After the first result, the device image is reloaded only when the lock flag flips;
            // animateScanResults already loads it when results first appear.
            if (prevSignalInfo != null && info.isLocked != prevSignalInfo.isLocked) {
                updateDeviceIcon()
            }
            updateTargetIndicator()
            updateCenterText(info.strength)
        }
    }

    private fun updateConnecting(info: FindMyPaxSignalVM.ScanState.Scanning) {
        val movingOuter = binding.movingOuterCircleIv
        val staticInner = binding.staticInnerCircleIv
        binding.msgTv.visibility = if (info.previouslyConnected) VISIBLE else INVISIBLE
        binding.subMsgTv.visibility = VISIBLE
        // A negative countdown leaves the previous subtitle text in place; otherwise the value is
        // zero-padded, so 5 becomes "05".
        if (info.timeoutCountdown >= 0) {
            binding.subMsgTv.text = resources.getString(
                if (info.previouslyConnected) R.string.find_my_pax_reconnecting_msg
                else R.string.find_my_pax_connecting_msg,
                String.format("%02d", info.timeoutCountdown))
        }
        resultsShown = false
        // A 200-wide stroke gives the circles their scanning look; animateScanResults later pulses
        // it down to 1.
        val strokeColor = resources.getColor(R.color.ocean, null)
        (movingOuter.drawable as GradientDrawable).setStroke(200, strokeColor)
        (staticInner.drawable as GradientDrawable).setStroke(200, strokeColor)
        updateDeviceIcon()
        binding.targetIv.visibility = GONE

        orbitAnimator?.cancel()
        // One full turn per second on a 30-pixel radius; for example, at value π/2 the translation
        // is (0, 30).
        orbitAnimator = ValueAnimator.ofFloat(0f, (2 * Math.PI).toFloat()).apply {
            duration = TimeUnit.SECONDS.toMillis(1)
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                movingOuter.translationX = 30f * cos(value.toDouble()).toFloat()
                movingOuter.translationY = 30f * sin(value.toDouble()).toFloat()
            }
        }

        orbitAnimator?.start()
    }

    // piecewise linear mapping of the signal strength to the target indicator scale
    private fun distanceToScale(strength: Int): Float = when {
        // Worked values: 40 gives 1.25, 41 gives 1.272, 99 gives 2.954 and 100 gives 3.048, so
        // scale rises with the strength value.
        strength <= 40 -> 0.00625f * strength + 1.0f
        strength >= 100 -> 0.019f * strength + 1.148f
        else -> 0.029f * strength + 0.083f
    }

    private fun updateDeviceIcon() {
        // With no state yet there is nothing to draw.
        val info = signalInfo ?: return
        val ctx = context ?: return
        binding.deviceIv.visibility = VISIBLE
        binding.centerTextTv.visibility = GONE
        // A locked device gets a red 2dp border; otherwise it gets a gray 1dp border.
        val borderColor = ContextCompat.getColor(context,
            if (info.isLocked) R.color.red else R.color.gray_4
        )
        val borderWidth = context.dip(if (info.isLocked) 2 else 1).toFloat()
        // Glide applies the transformations in order: framing, then circle crop, then the border
        // drawn on the cropped bitmap.
        Glide.with(ctx).asBitmap().load(info.deviceResId)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(
                DeviceFramingTransformation(),
                CircleCrop(),
                BorderTransformation(borderWidth, borderColor),
            ).into(binding.deviceIv)
    }

    private fun updateTargetIndicator() {
        binding.targetIv.visibility = VISIBLE
        // The cast relies on this method being called only from setInfo's ScanResults branch. abs
        // makes -60 and 60 give the same scale, 1.823.
        val dist = distanceToScale(abs((signalInfo as FindMyPaxSignalVM.ScanState.ScanResults).strength))
        // Cancelling the previous set lets the new one animate from the current scale to the new
        // value in 100 ms; alpha is always set to 0.3.
        targetAnimatorSet?.cancel()
        targetAnimatorSet = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(binding.targetIv, "scaleX", dist),
                ObjectAnimator.ofFloat(binding.targetIv, "scaleY", dist),
                ObjectAnimator.ofFloat(binding.targetIv, "alpha", 0.3f)
            )
            duration = 100
        }
        targetAnimatorSet?.start()
    }

    private fun updateCenterText(strength: Int) {
        // Modes 1 and 2 hide the image with INVISIBLE, which keeps its space in the layout.
        binding.deviceIv.visibility = if (displayMode == 0) VISIBLE else INVISIBLE
        binding.centerTextTv.visibility = if (displayMode <= 0) GONE else VISIBLE
        if (displayMode == 1)
            binding.centerTextTv.text = "Signal Strength\n$strength"
        else if (displayMode == 2) {
            // The thresholds use abs, so a strength of -62 reads as "Good" and -90 as "Poor".
            val degree = if (abs(strength) < 55) "Very Good"
                else if (abs(strength) < 70) "Good"
                else if (abs(strength) < 85) "Fair"
                else "Poor"
            binding.centerTextTv.text = "Signal Strength\n$degree"
        }
    }

    private fun animateConnecting() {
        val movingOuter = binding.movingOuterCircleIv
        val staticInner = binding.staticInnerCircleIv
        // Clearing the flag here makes a later ScanResults play animateScanResults again.
        resultsShown = false
        updateDeviceIcon()
        binding.centerTextTv.visibility = View.GONE
        // scale up slightly (when previously was scanning for results)
        ObjectAnimator.ofFloat(staticInner, "scaleX", 1.25f).apply { duration = 1000; start() }
        ObjectAnimator.ofFloat(staticInner, "scaleY", 1.25f).apply { duration = 1000; start() }
        ObjectAnimator.ofFloat(movingOuter, "scaleX", 1.25f).apply { duration = 1000; start() }
        ObjectAnimator.ofFloat(movingOuter, "scaleY", 1.25f).apply { duration = 1000; start() }

        pulseAnimator?.cancel()
        // The stroke thickens from 1 to 30 over one second, and the end listener then jumps it to
        // 200. setInfo also calls updateConnecting right after this, which sets 200 and restarts
        // the orbit.
        pulseAnimator = ValueAnimator.ofInt(1, 30).apply {
            duration = TimeUnit.SECONDS.toMillis(1)
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val strokeWidth = animation.animatedValue as Int
                val strokeColor = resources.getColor(R.color.ocean, null)
                (movingOuter.drawable as GradientDrawable).setStroke(strokeWidth, strokeColor)
                (staticInner.drawable as GradientDrawable).setStroke(strokeWidth, strokeColor)
            }
            addEndListener {
                val strokeColor = resources.getColor(R.color.ocean, null)
                (movingOuter.drawable as GradientDrawable).setStroke(200, strokeColor)
                (staticInner.drawable as GradientDrawable).setStroke(200, strokeColor)
            }
        }
        pulseAnimator?.start()
    }

    private fun animateScanResults() {
        val movingOuter = binding.movingOuterCircleIv
        val staticInner = binding.staticInnerCircleIv
        binding.msgTv.visibility = GONE
        binding.subMsgTv.visibility = GONE
        resultsShown = true
        updateDeviceIcon()

        // These bring the orbiting circle back to the center while the scale animations enlarge
        // the rings.
        ObjectAnimator.ofFloat(movingOuter, "translationX", 0f).apply { duration = 1000; start() }
        ObjectAnimator.ofFloat(movingOuter, "translationY", 0f).apply { duration = 1000; start() }

        // The inner ring doubles and the outer ring triples, making room for the target indicator.
        ObjectAnimator.ofFloat(staticInner, "scaleX", 2f).apply { duration = 1000; start() }
        ObjectAnimator.ofFloat(staticInner, "scaleY", 2f).apply { duration = 1000; start() }
        ObjectAnimator.ofFloat(movingOuter, "scaleX", 3f).apply { duration = 1000; start() }
        ObjectAnimator.ofFloat(movingOuter, "scaleY", 3f).apply { duration = 1000; start() }

        // The orbit stops here; in its place, the pulse thins the stroke from 10 to 1 over one
        // second.
        orbitAnimator?.cancel()
        pulseAnimator?.cancel()
        pulseAnimator = ValueAnimator.ofInt(10, 1).apply {
            duration = TimeUnit.SECONDS.toMillis(1)
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val strokeWidth = animation.animatedValue as Int
                val strokeColor = resources.getColor(R.color.ocean, null)
                (movingOuter.drawable as GradientDrawable).setStroke(strokeWidth, strokeColor)
                (staticInner.drawable as GradientDrawable).setStroke(strokeWidth, strokeColor)
            }
            // The stroke is pinned at 1 when the pulse ends, matching the last animated value.
            addEndListener {
                val strokeColor = resources.getColor(R.color.ocean, null)
                (movingOuter.drawable as GradientDrawable).setStroke(1, strokeColor)
                (staticInner.drawable as GradientDrawable).setStroke(1, strokeColor)
            }
        }
        pulseAnimator?.start()
    }

}
