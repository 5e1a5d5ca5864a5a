/*
 * Radial temperature dial paired with plus and minus ImageButtons supplied from outside, with dial
 * events forwarded to one RadialControlsListener. Each button touch-down steps the dial
 * temperature by one. A long press starts an ObjectAnimator that drives the dial's "temperature"
 * property toward the range end, and lifting the finger cancels it. The animators exist only after
 * updateForModel runs, so until then long presses do nothing. Labels are mirrored into dial snap
 * points, and a touch-up on the dial or a button reports the current temperature and which target
 * was touched.
 */
package com.pax.app.widgets

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pax.app.R
import com.pax.app.binding.LayoutRadialControlsBinding
import com.pax.app.data.model.TempMeasurement
import com.pax.app.extensions.addStartListener
import com.pax.app.extensions.convertedSupportedTemperatureRange
import com.pax.peace.models.Model

/**
 * Radial temperature dial with plus/minus buttons and snap point labels
 */
class RadialControlsLayout : ConstraintLayout
{
    interface RadialControlsListener
    {
        fun onTemperatureChanged(temperature : Int)

        /**
         * Called if the dial is snapped to a TempRecommendation label
         */
        fun onLabelSelected(label : TempRecommendation)

        fun onTemperatureDragged(temperature : Int)

        /**
         * Called if the user ends the touch with the items that are being touched
         */
        fun onTouchUp(temperature : Int, type: TouchTarget)
    }

	// Start and end colors for the dial. The constructor sets daisy to peach.
	data class Gradient(val start: Int, val end: Int)

    // Assigned in the two-argument constructor, which the one-argument constructor delegates to.
    private lateinit var binding: LayoutRadialControlsBinding

    // While null, every dial and button event is dropped.
    var radialControlsListener : RadialControlsListener? = null

    enum class TouchTarget
    {
        DIAL, PLUS_BTN, MINUS_BTN
    }

    //region Gesture Handlers
    /**
     * Consolidate all plus button gestures in one place
     */
    private val plusGestureDetector: GestureDetector by lazy {
        // Created on first touch of the plus button. onDown runs on every touch-down, so a long
        // press first steps the temperature by one, and the animator then continues from that new
        // value.
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onDown(event: MotionEvent): Boolean {
                binding.dial.temperature++
                //passthrough
                return super.onDown(event)
            }

            // Null-safe because plusAnimator stays null until updateForModel creates it.
            override fun onLongPress(e: MotionEvent) {
                plusAnimator?.start()
            }
        })
    }

    // Mirror of the plus detector: it decrements on touch-down and runs minusAnimator on long
    // press.
    private val minusGestureDetector: GestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onDown(event: MotionEvent): Boolean {
                binding.dial.temperature--
                //passthrough
                return super.onDown(event)
            }

            override fun onLongPress(e: MotionEvent) {
                minusAnimator?.start()
            }
        })
    }
    //endregion

    //region Animations
    /**Handle long presses to animate to min and max temperatures */
    private var plusAnimator: ObjectAnimator? = null
    private var minusAnimator: ObjectAnimator? = null

    // The setter updates animators that already exist. Animators created later read the current
    // value in createPlusAnimator and createMinusAnimator.
    var animationDuration : Long = 800L
    set(value) {
        field = value

        plusAnimator?.duration = field
        minusAnimator?.duration = field
    }

    // Like animationDuration, this updates both existing animators and is read again when they are
    // recreated.
    var animationInterpolator : Interpolator = AccelerateInterpolator()
    set(value) {
        field = value

        plusAnimator?.interpolator = animationInterpolator
        minusAnimator?.interpolator = animationInterpolator
    }

	// Kept so setDialEnabled can enable or disable the buttons together with the dial.
	private var minusButton: ImageButton? = null
	private var plusButton: ImageButton? = null

    val endArcAnchorPoint: PointF
        get() = binding.dial.getEndArcAnchorPoint()

    // Each assignment clears every dial snap point and re-adds one per label temperature. An empty
    // list leaves the dial with no snap points.
    var labels : List<TempRecommendation> = listOf()
        set(value) {
            field = value

            binding.dial.apply {
                clearSnapPoints()
                // The qualified this is needed because, inside apply, the receiver is the dial and
                // not this layout.
                for(label in this@RadialControlsLayout.labels) {
                    addSnapPoint(label.temperature)
                }
            }
        }

	//endregion

	//region Lifecycle
	constructor(context: Context)
		: this(context, null)
	{
	}

	constructor(context: Context, attrs : AttributeSet?)
		: super(context, attrs)
	{
        binding = LayoutRadialControlsBinding.inflate(LayoutInflater.from(context), this)

        val primary = ContextCompat.getColor(context, R.color.daisy)
        val primarySupport = ContextCompat.getColor(context, R.color.peach)
        binding.dial.gradient = Gradient(primary, primarySupport)

        // Translates slider callbacks into RadialControlsListener calls. Each call is skipped
        // while radialControlsListener is null.
        binding.dial.radialSliderListener = object : RadialTemperatureSlider.RadialSliderListener {

            override fun onTemperatureDecreased(temperature: Int)
            {
                radialControlsListener?.onTemperatureChanged(temperature)
            }

            override fun onTemperatureIncreased(temperature: Int)
            {
                radialControlsListener?.onTemperatureDragged(temperature)
            }

            override fun onSnapPoint(value: Int, snapPoint: Boolean)
            {
                // Only the first label with exactly this temperature is reported. For example,
                // with labels at 200 and 210 and value 205, nothing is sent. The snapPoint flag is
                // not consulted.
                labels.firstOrNull { it.temperature == value }?.let {
                    radialControlsListener?.onLabelSelected(it)
                }
            }
        }

        binding.dial.setOnTouchListener(object: OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean
            {
                // The return value is false, so the dial still handles the touch itself after the
                // touch-up is reported.
                if(event?.action == MotionEvent.ACTION_UP) {
                    radialControlsListener?.onTouchUp(binding.dial.temperature, TouchTarget.DIAL)
                }
                return false
            }
        })


	}
    //endregion

    //region Methods
    fun setDialEnabled(enable : Boolean)
    {
        // Sets this layout's own enabled state, which setMinusButton and setPlusButton copy onto
        // buttons attached later.
        super.setEnabled(enable)
        binding.dial.isEnabled = enable
        minusButton?.isEnabled = enable
        plusButton?.isEnabled = enable
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setMinusButton(minusButton : ImageButton)
    {
        minusButton.setOnTouchListener(object : View.OnTouchListener
        {
            override fun onTouch(v: View?, event: MotionEvent): Boolean
            {
                // On release, the current temperature is reported and any long-press animation
                // stops at the value it has reached.
                if(event.action == MotionEvent.ACTION_UP) {
                    radialControlsListener?.onTouchUp(binding.dial.temperature, TouchTarget.MINUS_BTN)
                    minusAnimator?.cancel()
                }
                // The detector receives every event, including the up, so it can detect the long
                // press and clear its state.
                return minusGestureDetector.onTouchEvent(event)
            }

        })
        this.minusButton = minusButton
        // Makes a newly attached button match the layout's current enabled state.
        minusButton.isEnabled = isEnabled
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setPlusButton(plusButton : ImageButton)
    {
        plusButton.setOnTouchListener(object : View.OnTouchListener
        {
            override fun onTouch(v: View?, event: MotionEvent): Boolean
            {
                if(event.action == MotionEvent.ACTION_UP) {
                    radialControlsListener?.onTouchUp(binding.dial.temperature, TouchTarget.PLUS_BTN)
                    plusAnimator?.cancel()
                }
                return plusGestureDetector.onTouchEvent(event)
            }

        })
        this.plusButton = plusButton
        plusButton.isEnabled = isEnabled
    }

    fun setTemperature(temperature : Int)
    {
        binding.dial.temperature = temperature
    }

	/**
     * Create an object animator that animates down to the start of the range.
     * When it starts, its values are reset to run from the slider's current temperature
     */
    private fun createMinusAnimator(start: Int, end: Int) : ObjectAnimator
    {
    	// The initial end-to-start values are replaced when the animator starts. For example, with
    	// range 100..200 and the dial at 150, it runs from 150 to 100 over animationDuration. A
    	// shorter distance therefore moves more slowly.
    	return ObjectAnimator.ofInt(binding.dial,"temperature", end, start).apply {
            interpolator = animationInterpolator
            duration = animationDuration
            addStartListener {
                setIntValues(binding.dial.temperature, start)
            }
        }
    }

    private fun createPlusAnimator(start: Int, end: Int) : ObjectAnimator
    {
        // On start this runs from the dial's current value up to end. For example, with range
        // 100..200 and the dial at 150, it animates from 150 to 200.
        return ObjectAnimator.ofInt(binding.dial,"temperature", start, end).apply {
            interpolator = animationInterpolator
            duration = animationDuration
            addStartListener {
                setIntValues(binding.dial.temperature, end)
            }
        }
    }

    /**
     * Recreates the plus and minus animators and refreshes the temperature range
     * for the given model and unit.
     */
    fun updateForModel(model: Model, unit: TempMeasurement)
    {
        // The converted range's first and last values become the animation targets for the minus
        // and plus animators.
        val minTemp = model.convertedSupportedTemperatureRange(unit).first
        val maxTemp = model.convertedSupportedTemperatureRange(unit).last

        // Any running animation is cancelled before its animator is replaced, so the old one
        // cannot keep driving the dial.
        plusAnimator?.cancel()
        minusAnimator?.cancel()
        plusAnimator = createPlusAnimator(minTemp, maxTemp)
        minusAnimator = createMinusAnimator(minTemp, maxTemp)

        binding.dial.apply {
            // The dial's range is set from the same converted range the animators target.
            temperatureRange = model.convertedSupportedTemperatureRange(unit)
        }
    }
    //endregion
}
