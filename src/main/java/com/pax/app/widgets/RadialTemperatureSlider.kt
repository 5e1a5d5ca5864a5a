/*
 * Draws a 270-degree ring slider whose thumb, gradient progress arc and snap-point dots all follow
 * the temperature property, which stays inside temperatureRange. onSizeChanged fills arcBounds,
 * and drawing, hit-testing and the angle math all measure from its centre and half-width, so
 * nothing lines up before the first layout. Touches that begin on the ring are turned into an
 * angle and then a temperature. Each accepted temperature change goes through TemperatureProperty,
 * which updates the gradient, notifies the listener, fires haptics on snap points and redraws. On
 * release the thumb jumps to the nearest snap point it overlaps.
 */
package com.pax.app.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.pax.app.R
import com.pax.app.extensions.scaleToFloatRange
import com.pax.app.extensions.scaleToRange
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.jetbrains.anko.dip

class RadialTemperatureSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    /**
     * A square set only in onSizeChanged; radius, thumb positions, touch angles and the ring
     * hit-test all derive from it.
     */
    private val arcBounds = RectF()
    private val arcStrokeWidth
        get() = arcStrokeWidthLazy.value
    private val arcStrokeWidthLazy: Lazy<Float> =
        lazy { context.dip(28).toFloat() }
    private val thumbStrokeWidth
        get() = thumbStrokeWidthLazy.value
    private val thumbStrokeWidthLazy: Lazy<Float> =
        lazy { context.dip(15).toFloat() }
    private val thumbRadius
        get() = thumbRadiusLazy.value
    private val thumbRadiusLazy: Lazy<Float> =
        lazy { context.dip(12).toFloat() }
    private val radius: Float
        get() = arcBounds.width() / 2
    /**
     * Initialised eagerly from thumbRadiusLazy, which works only because that field is declared
     * above; moving this line higher would read an uninitialised field.
     */
    private val shadowRadius: Float = thumbRadius * 2

    private val tickRadius = arcStrokeWidth / 6

    private val defaultColor
        get() = defaultColorLazy.value
    private val defaultColorLazy: Lazy<Int> =
        lazy { ContextCompat.getColor(context, R.color.gray_5) }
    private val snapColor
        get() = snapColorLazy.value
    private val snapColorLazy: Lazy<Int> =
        lazy { ContextCompat.getColor(context, R.color.white) }

    private val trackPaint = Paint().apply {
        color = defaultColor
        isAntiAlias = true
        strokeWidth = arcStrokeWidth
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private val thumbBitmap: Bitmap
        get() = thumbBitmapLazy.value
    private val thumbBitmapLazy: Lazy<Bitmap> =
        lazy {
            BitmapFactory.decodeResource(
                resources,
                R.drawable.thumbslider
            )
        }
    private val bitmapPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val thumbShadowPaint = Paint().apply {
        color = snapColor
        isAntiAlias = true
        strokeWidth = thumbStrokeWidth
        style = Paint.Style.STROKE
    }

    private val progressPaint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = arcStrokeWidth
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private val tickPaint = Paint().apply {
        color = snapColor
        isAntiAlias = true
        strokeWidth = arcStrokeWidth / 2
        style = Paint.Style.FILL
    }

    private var snapPoints: List<Int> = listOf()

    var radialSliderListener: RadialSliderListener? = null

    interface RadialSliderListener {
        fun onTemperatureDecreased(temperature: Int)
        fun onSnapPoint(temperature: Int, fromTouch: Boolean = false)
        fun onTemperatureIncreased(temperature: Int)
    }

    var gradient: RadialControlsLayout.Gradient = RadialControlsLayout.Gradient(
            defaultColor,
            defaultColor
    )
    /**
     * Applies the new transform to the current temperature at once; if it returns null the
     * existing gradient stays.
     */
    var gradientTransform: ((Int) -> RadialControlsLayout.Gradient?)? = null
        set(value) {
            field = value
            value?.let {
                gradient = it.invoke(temperature) ?: gradient
            }
        }

    /**
     * Must be declared before temperature, because TemperatureProperty takes
     * temperatureRange.first as its initial value while the object is still being built.
     */
    var temperatureRange: IntRange by TemperatureRangeProperty(0..100, this)

    var temperature: Int by TemperatureProperty()

    // Rejects values outside temperatureRange and reports every accepted change to the listener
    private inner class TemperatureProperty : ObservableProperty<Int>(temperatureRange.first) {
        // Out-of-range values are dropped silently: with range 0..100, assigning 150 leaves the
        // old value and calls no listener.
        override fun beforeChange(property: KProperty<*>, oldValue: Int, newValue: Int): Boolean =
            temperatureRange.contains(newValue)

        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            gradientTransform?.invoke(newValue)?.let {
                gradient = it
            }
            // oldValue minus newValue, so a negative result means the temperature rose; e.g. 40 to
            // 45 gives -5 and onTemperatureIncreased(45).
            val difference = oldValue - newValue
            if (difference < 0) {
                radialSliderListener?.onTemperatureIncreased(temperature)
            } else if (difference > 0) {
                radialSliderListener?.onTemperatureDecreased(temperature)
            }
            // Fires only on an actual change, so reassigning the same snap value triggers no
            // haptic or callback.
            if (snapPoints.contains(newValue) && difference != 0) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                radialSliderListener?.onSnapPoint(temperature = newValue)
            }
            invalidate()
        }
    }

    /**
     * The progress arc starts at the same 135 degrees as the track and sweeps between 1 and 270
     * degrees as the value moves through the range.
     */
    private fun getSweepAngle() = temperature.scaleToFloatRange(
            temperatureRange,
            1.0f,
            270f
        )

    /**
     * The low end maps to 315 degrees and the high end to 45; with sin for x and cos for y, 180
     * degrees gives (cx, cy - radius), the top of the ring, and 315 gives the bottom-left, where
     * drawArc's 135-degree start sits.
     */
    private fun pointForTemperature(temp: Int): PointF {
        val angle = Math.toRadians(
            temp.scaleToFloatRange(
                temperatureRange,
                315f,
                45f
            ).toDouble()
        )
        val x = (arcBounds.centerX() + radius * sin(angle)).toFloat()
        val y = (arcBounds.centerY() + radius * cos(angle)).toFloat()
        return PointF(x, y)
    }

    private val thumbX: Float
        get() = pointForTemperature(this.temperature).x

    private val thumbY: Float
        get() = pointForTemperature(this.temperature).y

    fun getEndArcAnchorPoint(): PointF {
        // radius divided by the square root of two is the offset of the 45-degree diagonal, so
        // both coordinates are equal; e.g. radius 100 and shadowRadius 48 give 100 + 70.7 - 52.8 =
        // 117.9.
        val anchorPoint: Float = (radius + radius / sqrt(2.0)).toFloat() - shadowRadius * 1.1f
        return PointF(anchorPoint, anchorPoint)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The grey track is drawn in every state; the progress arc and snap dots only when
        // enabled.
        canvas?.drawArc(arcBounds, 135f, 270f, false, trackPaint)

        if (isEnabled) {
            progressPaint.shader = createSweepShader()
            canvas?.drawArc(arcBounds, 135f, getSweepAngle(), false, progressPaint)
            snapPoints.map { pointForTemperature(it) }.forEach {
                canvas?.drawCircle(it.x, it.y, tickRadius, tickPaint)
            }
        }

        // Rebuilt on each draw because a RadialGradient is fixed to its centre and the thumb
        // moves.
        thumbShadowPaint.shader =
            RadialGradient(thumbX, thumbY, shadowRadius, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP)
        canvas?.drawCircle(
            thumbX,
            thumbY,
            shadowRadius,
            thumbShadowPaint)
        // The bitmap is drawn from its top-left corner, so half its size is subtracted to centre
        // it on the arc point.
        val thumbY = thumbY - thumbBitmap.height / 2F
        val thumbX = thumbX - thumbBitmap.width / 2F
        canvas?.drawBitmap(thumbBitmap,
            thumbX,
            thumbY,
            bitmapPaint
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Height is ignored: the ring is sized from the width alone, then inset by shadowRadius so
        // the thumb shadow at the ring edge stays inside the view.
        arcBounds.set(0f, 0f, w.toFloat(), w.toFloat())
        arcBounds.inset(shadowRadius, shadowRadius)
    }

    private var downPoint: PointF? = null
    private var lastMovePoint: PointF? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downPoint = PointF(event.x, event.y)
                // Returning false on a down outside the ring declines the gesture, so no later
                // events of that gesture arrive.
                if (!isPointOnRing(downPoint!!)) {
                    return false
                } else {
                    temperature = touchToTemperature(event.x, event.y)
                    lastMovePoint = PointF(event.x, event.y)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (downPoint == null || !isPointOnRing(downPoint!!)) {
                    return false
                }
                temperature = touchToTemperature(event.x, event.y)
                lastMovePoint?.let { last ->
                    val start: Int = min(
                        touchToTemperature(last.x, last.y),
                        temperature
                    )
                    val end: Int = max(
                        touchToTemperature(last.x, last.y),
                        temperature
                    )
                    // Catches snap points skipped between two move events, strictly between the
                    // old and new values; landing exactly on one is handled by afterChange. A span
                    // of 20 or more, such as jumping from one end to the other, fires nothing.
                    snapPoints.forEach { snapPoint ->
                        if (start < snapPoint && end > snapPoint && end - start < 20) {
                            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                            radialSliderListener?.onSnapPoint(temperature = snapPoint)
                        }
                    }
                }
                lastMovePoint = PointF(event.x, event.y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Among snap dots within thumbRadius plus half the thumb stroke of the thumb
                // centre, the closest one wins; with none in reach the value is kept.
                snapPoints
                    .map { snapPoint -> snapPoint to pointForTemperature(snapPoint).let {
                        sqrt((it.x - thumbX).toDouble().pow(2.0) + (it.y - thumbY).toDouble().pow(2.0))
                    } }
                    .filter { (_, distance) ->
                        distance <= thumbRadius + (thumbStrokeWidth / 2)
                    }
                    .minByOrNull { it.second }
                    ?.let {
                        temperature = it.first
                        // If this assignment changed the value, afterChange has already reported
                        // the snap without fromTouch, so the listener hears it twice.
                        radialSliderListener?.onSnapPoint(temperature = temperature, fromTouch = true)
                    }
                downPoint = null
            }
        }

        return true
    }

    private fun isPointOnRing(p: PointF): Boolean {
        val touchRadius = sqrt(
            (arcBounds.centerX() - p.x).toDouble().pow(2.0) + (arcBounds.centerY() - p.y).toDouble().pow(2.0)
        )
        val ringSize = resources.getDimension(R.dimen.min_touch_target_size)
        // Accepts distances within radius plus or minus the larger of the minimum touch target and
        // the stroke width; with radius 252 and a larger size of 84, distances 168 to 336 pass.
        return touchRadius.toInt() in (radius - max(ringSize, arcStrokeWidth)).toInt()..(radius + max(
            ringSize,
            arcStrokeWidth
        )).toInt()
    }

    private fun touchAngle(p: PointF): Double {
        val centerX = arcBounds.centerX().toDouble()
        val centerY = arcBounds.centerY().toDouble()
        // The arguments are swapped on purpose, so atan2 measures from straight down toward
        // positive x: bottom 0, right 90, top 180, left 270.
        val deltaY = p.x - centerX
        val deltaX = p.y - centerY
        val result = Math.toDegrees(atan2(deltaY, deltaX))
        return if (result < 0) {
            360 + result
        } else result
    }

    private fun touchToTemperature(x: Float, y: Float): Int {
        // Flipping the angle makes the bottom-left 45 and the bottom-right 315, matching
        // pointForTemperature; a touch straight left gives 360 - 270 = 90, and angles in the
        // bottom gap are clamped by coerceIn.
        return (360.0 - touchAngle(PointF(x, y)))
            .rem(360).toInt()
            .scaleToRange(
                45..315,
                temperatureRange
            ).coerceIn(temperatureRange)
    }

    private fun gradientColors(gradient: RadialControlsLayout.Gradient) =
        intArrayOf(gradient.start, gradient.end)

    private fun createSweepShader(): SweepGradient {
        val mat = Matrix()
        // SweepGradient starts at 3 o'clock; rotating 90 degrees moves its start and seam to the
        // bottom, inside the gap between the arc's ends.
        mat.postRotate(90f, arcBounds.centerX(), arcBounds.centerY())
        return SweepGradient(
            arcBounds.centerX(),
            arcBounds.centerY(),
            gradientColors(gradient),
            null
        ).also {
            it.setLocalMatrix(mat)
        }
    }

    fun addSnapPoint(temperature: Int) {
        // Duplicates are kept, and in the move check each copy fires its own callback.
        snapPoints = snapPoints + temperature
        invalidate()
    }

    fun clearSnapPoints() {
        snapPoints = emptyList()
        invalidate()
    }
}
