/*
 * Draws a radar-style proximity display: a device image at the centre, evenly spaced range rings
 * and one thick circle whose radius follows the average signal strength of the newest points.
 * setData replaces the points and updateSettings swaps the CircleSettings, and both trigger a
 * redraw. onDraw paints the background before the data, so the signal circle sits on top of the
 * rings.
 */
package com.pax.app.secret.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.pax.app.R
import com.pax.app.extensions.drawableResId
import com.pax.app.secret.SecretFindMyPaxActivity
import com.pax.peace.models.ShellColor
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CircleGraphView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private val smoothPeriod = TimeUnit.MILLISECONDS.convert(15, TimeUnit.SECONDS)
    }

    /**
     * Read on every draw: diameterMax minus diameterMin sets the signal stroke width,
     * smoothingWindow is how many newest points are averaged, and ringCount + 1 rings are drawn.
     */
    data class CircleSettings(
        val diameterMin: Float,
        val diameterMax: Float,
        val deviceDrawableRes: Int,
        val smoothingWindow: Int,
        val ringCount: Int = 2,
        val useScaling: Boolean = false
    )

    private val data = mutableListOf<SecretFindMyPaxActivity.DataPoint>()
    private var settings: CircleSettings = CircleSettings(
        diameterMin = 5f,
        diameterMax = 25f,
        deviceDrawableRes = ShellColor.ShellColorSet.SetOption0.drawableResId,
        smoothingWindow = 1
    )

    private val ringPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.lavender)
        strokeWidth = 2f
        style = Paint.Style.STROKE
    }

    private val strokePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.ocean)
        strokeWidth = 1f
        style = Paint.Style.STROKE
        alpha = 122
    }

    private val accentPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.red)
        strokeWidth = 1f
        style = Paint.Style.STROKE
    }

    fun setData(newData: List<SecretFindMyPaxActivity.DataPoint>) {
        data.clear()
        data.addAll(newData)
        invalidate()
    }

    fun getSettings(): CircleSettings {
        return settings
    }

    fun updateSettings(update: CircleSettings) {
        settings = update
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (canvas != null) {
            drawBackground(canvas)
            drawData(canvas)
        }
    }

    private fun drawBackground(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f

        val maxDistance = min(cx, cy).toDouble()
        // The shorter half-side is split into ringCount + 1 equal steps; a 600x800 view with 2
        // rings gives maxDistance 300 and ringDepth 100.
        val ringDepth = maxDistance / (settings.ringCount + 1)


        // draw our little device
        val drawable = resources.getDrawable(settings.deviceDrawableRes, null)
        val intrinsicAspect = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight

        // Half of ringDepth, so the drawable is ringDepth tall and fits inside the innermost ring.
        val unit = ringDepth / 2f
        // A drawable with no intrinsic width divides to 0 above; using 1 keeps its bounds from
        // collapsing to zero width.
        val aspectRatio = if (intrinsicAspect == 0f) 1f else intrinsicAspect

        drawable.setBounds(
            (cx - unit * aspectRatio).toInt(),
            (cy - unit).toInt(),
            (cx + unit * aspectRatio).toInt(),
            (cy + unit).toInt()
        )

        drawable.draw(canvas)

        // draw our "range" rings
        // they are evenly spaced, starting with the minimum & ending with maximum value
        for (i in 0..settings.ringCount) {
            canvas.drawCircle(cx, cy, ((i + 1) * ringDepth).toFloat(), ringPaint)
        }
    }

    private fun drawData(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f

        val maxDistance = min(cx, cy).toDouble()
        val ringDepth = maxDistance / (settings.ringCount + 1)


        // use a windowed average of our datapoints
        val pointsForAverage = data.takeLast(settings.smoothingWindow)
        // Nothing is drawn until a full window of points exists, so a partial window never skews
        // the average.
        if (pointsForAverage.size != settings.smoothingWindow) {
            return
        }
        // Mean of absolute rssi values, e.g. -60, -70 and -80 average to 70.
        val average = pointsForAverage.sumBy { abs(it.rssi) }.toFloat() / pointsForAverage.size


        // Kept at least 1 pixel even when diameterMax is not above diameterMin; the defaults give
        // 20.
        strokePaint.strokeWidth = max(1f, settings.diameterMax - settings.diameterMin)

        val radius =
            if (settings.useScaling) scaleForValue(average.toInt(), maxDistance) else interpolate(
                maxDistance,
                ringDepth,
                average
            )
        canvas.drawCircle(cx, cy, radius, strokePaint)
        canvas.drawCircle(cx, cy, radius, accentPaint)
        canvas.drawCircle(cx, cy, radius + strokePaint.strokeWidth, accentPaint)
    }

    /**
     * Maps dbm 0..126 linearly onto window..shell, so a weaker signal moves the circle outward;
     * shell 300 and window 100 turn dbm 63 into 200.
     */
    private fun interpolate(shell: Double, window: Double, dbm: Float): Float {
        return (((shell - window) * (dbm / 126)) + window).toFloat()
    }

    /**
     * Piecewise-linear fraction of bound: 0..50 maps to 0..0.15, 50..100 to 0.15..0.85, 100..126
     * to 0.85..1; dbm 75 gives 0.5, so 150 on a bound of 300.
     */
    private fun scaleForValue(dbm: Int, bound: Double): Float {
        val n = dbm.toFloat()

        val ratio =
            when {
                n < 50f -> (n / 50f) * 0.15f
                n > 100f -> 0.85f + ((n - 100f) / 26f) * 0.15f
                else -> 0.15f + ((n - 50f) / 50f) * 0.70000005f
            }

        return (bound * ratio).toFloat()
    }
}
