/*
 * Draws a rounded, bordered bar whose fill is clipped to the progress fraction of the width, with
 * the border drawn on top unclipped. The fill is solid black until a strain type is set; after
 * that it is a linear gradient whose size comes from the measured dimensions. For that reason the
 * shader is rebuilt both in setStrainType and after each measure pass.
 */
package com.pax.app.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.pax.app.R
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.primaryColorInt
import org.jetbrains.anko.dip

class SessionControlProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val progressRect = RectF()

    /**
     * In pixels, not dp; the same value insets the rectangle so the centred stroke stays fully
     * inside the view.
     */
    private val borderWidth = 2f
    private val borderRadius by lazy {
        context.dip(4).toFloat()
    }

    private val borderPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = borderWidth
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.grey_200)
        }
    }

    var progress = 0f
        set(value) {
            // Values are clamped, so 1.3 draws as a full bar and -0.2 as an empty one.
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    private val clipRect = RectF()
    private val progressPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
    }

    private var strainColor: Int? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        progressRect.set(0f, 0f, width.toFloat(), height.toFloat())
        progressRect.inset(borderWidth, borderWidth)

        canvas.save()

        // clippedView
        clipRect.set(0f, 0f, width * progress, height.toFloat())
        // Only the left width * progress pixels of the full rounded fill show; with width 200 and
        // progress 0.25 that is 50 px, cut off straight on the right.
        canvas.clipRect(clipRect)
        canvas.drawRoundRect(progressRect, borderRadius, borderRadius, progressPaint)
        // Restored before the border so the outline covers the whole bar whatever the progress.
        canvas.restore()

        canvas.drawRoundRect(progressRect, borderRadius, borderRadius, borderPaint)
    }

    /**
     * Set the bar's progress color
     */
    fun setStrainType(strainType: StrainClassification?) {
        // The value is later passed to ContextCompat.getColor, so it is held as a color resource
        // id, not a color.
        strainColor = strainType?.primaryColorInt()
        updateProgressShader()
        invalidate()
    }

    // Gradient from the strain color to white, stretched to 1.25 times the measured width
    private fun updateProgressShader() {
        val c = strainColor
            ?.let {
                ContextCompat.getColor(context, it)
            }

        if (c == null) {
            progressPaint.color = ContextCompat.getColor(context, R.color.black)
            // The shader is cleared because, while set, it would override the solid color.
            progressPaint.shader = null
        } else {
            // Because the gradient ends past the right edge, the bar's right end reaches only 80%
            // of the way toward white.
            progressPaint.shader = LinearGradient(
                0f,
                0f,
                measuredWidth * 1.25f,
                measuredHeight.toFloat(),
                intArrayOf(c, Color.WHITE),
                null,
                Shader.TileMode.CLAMP
            )
        }
    }

    // The gradient depends on the measured size, so it is rebuilt after measuring
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateProgressShader()
    }
}
