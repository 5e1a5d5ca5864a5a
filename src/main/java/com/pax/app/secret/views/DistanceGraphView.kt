/*
 * Draws a sonar-like signal plot: alternating filled bands as a backdrop, then either a rotating
 * sweep line while waiting or a trail of readings. showWaiting starts a 100 ms timer that advances
 * sweepTime and redraws, turning the line once every 15 seconds. setData stops that timer and lays
 * the readings out one degree apart from the sweep's current angle, so the trail starts where the
 * line stopped. Point radii use the same scale as the band edges, so a point's band shows its
 * strength.
 */
package com.pax.app.secret.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.pax.app.R
import com.pax.app.extensions.addTo
import com.pax.app.secret.SecretFindMyPaxActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import org.jetbrains.anko.sp

class DistanceGraphView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private val sweepPeriod = TimeUnit.MILLISECONDS.convert(15, TimeUnit.SECONDS).toFloat()
    }

    /**
     * A plotted reading: its radius, its pixel position already offset to the view centre, and its
     * index in the input list.
     */
    data class DP(val radius: Float, val x: Float, val y: Float, val i: Int)

    private val points = mutableListOf<DP>()

    private val defaultColor by lazy { ContextCompat.getColor(context, R.color.black) }
    private val timeColor by lazy { ContextCompat.getColor(context, R.color.daisy) }
    private val lightColor by lazy { ContextCompat.getColor(context, R.color.clover) }
    private val warmColor by lazy { ContextCompat.getColor(context, R.color.ember) }
    private val coldColor by lazy { ContextCompat.getColor(context, R.color.ocean) }

    /**
     * Milliseconds of animation, advanced only by the showWaiting timer and never reset, so the
     * angle carries over between calls.
     */
    private var sweepTime: Long = 0

    private val disposables = CompositeDisposable()

    val txtPaint = Paint().apply {
        color = defaultColor
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
        textAlign = Paint.Align.LEFT
        textSize = context.sp(
            12
        ).toFloat()
    }

    val findPaint = Paint().apply {
        color = coldColor
        strokeWidth = 5f
        style = Paint.Style.STROKE
    }

    val circlePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.ocean)
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    val bg1Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.marigold)
        style = Paint.Style.FILL
    }

    val bg2Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.white)
        style = Paint.Style.FILL
    }


    fun setData(newData: List<SecretFindMyPaxActivity.DataPoint>) {
        // The view's current size is used, so the positions match the layout at call time and are
        // not recomputed on resize.
        val cx = width / 2f
        val cy = height / 2f
        val maxDistance = min(cx, cy).toDouble()

        points.clear()
        // Stops the waiting sweep so it no longer advances or redraws under the trail.
        disposables.clear()

        val start = getSweepRadian()

        newData
            .take(360)
            .forEachIndexed { i, dp ->
                val p = scaleForValue(abs(dp.rssi), maxDistance)

                val a = (Math.PI * i) / 180

                points.add(
                    DP(
                        p,
                        (p * cos(a + start)).toFloat() + cx,
                        (p * sin(a + start)).toFloat() + cy,
                        i
                    )
                )
            }

        invalidate()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Ends the timer so it does not keep redrawing a detached view.
        disposables.clear()
    }

    /**
     * Elapsed fraction of the 15 s period times 2π; sweepTime 18750 leaves 3750 of 15000, a
     * quarter turn of π/2.
     */
    private fun getSweepRadian() = (sweepTime % sweepPeriod / sweepPeriod * 2 * Math.PI)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val maxBound = drawRings(canvas)

        // An empty point list means waiting, so the sweep line shows instead of a trail.
        if (points.isEmpty()) {
            drawSweepLine(canvas, maxBound)
        } else {
            drawTrail(canvas, points)
        }
    }

    private fun drawSweepLine(canvas: Canvas, maxBound: Double) {
        val cx = width / 2f
        val cy = height / 2f

        // The line reaches the edge of the 100 band, 0.85 of the bound.
        val p = scaleForValue(100, maxBound)
        val a = getSweepRadian()

        canvas.drawLine(cx, cy, (p * cos(a) + cx).toFloat(), (p * sin(a) + cy).toFloat(), findPaint)
    }

    private fun drawRings(canvas: Canvas): Double {
        val cx = width / 2f
        val cy = height / 2f
        val maxBound = min(cx, cy).toDouble()

        // Circles are filled largest first so each smaller one covers the centre of the one
        // before, leaving alternating rings; value 126 fills the whole bound.
        canvas.drawCircle(cx, cy, scaleForValue(126, maxBound), bg2Paint)
        canvas.drawCircle(cx, cy, scaleForValue(100, maxBound), bg1Paint)
        canvas.drawCircle(cx, cy, scaleForValue(90, maxBound), bg2Paint)
        canvas.drawCircle(cx, cy, scaleForValue(80, maxBound), bg1Paint)
        canvas.drawCircle(cx, cy, scaleForValue(70, maxBound), bg2Paint)
        canvas.drawCircle(cx, cy, scaleForValue(60, maxBound), bg1Paint)
        canvas.drawCircle(cx, cy, scaleForValue(50, maxBound), bg2Paint)
        canvas.drawCircle(cx, cy, scaleForValue(40, maxBound), bg1Paint)
        canvas.drawCircle(cx, cy, scaleForValue(30, maxBound), bg2Paint)
        canvas.drawCircle(cx, cy, scaleForValue(20, maxBound), bg1Paint)
        canvas.drawCircle(cx, cy, scaleForValue(10, maxBound), bg2Paint)

        return maxBound
    }

    private fun drawTrail(canvas: Canvas, points: List<DP>) {
        val start = points.firstOrNull() ?: return
        val end = points.lastOrNull() ?: return

        // Marks the newest reading; the loop then joins consecutive points, its first pass drawing
        // a zero-length line from start to itself.
        canvas.drawCircle(end.x, end.y, 5f, circlePaint)

        var prev = start

        for (next in points) {
            canvas.drawLine(prev.x, prev.y, next.x, next.y, txtPaint)
            prev = next
        }
    }


    fun showWaiting() {
        disposables.clear()
        points.clear()

        invalidate()

        // Ticks run on the main executor so the sweepTime update and invalidate happen on the UI
        // thread; 150 ticks make one full turn.
        Observable.interval(100, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.from(ContextCompat.getMainExecutor(context)))
            .subscribe {
            sweepTime += 100
            invalidate()
        }.addTo(disposables)
    }

    /**
     * Piecewise-linear fraction of bound: 0..50 maps to 0..0.15, 50..100 to 0.15..0.85, 100..126
     * to 0.85..1; 75 gives half the bound.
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
