/*
 * Glide image-view target that redraws the loaded bitmap as a circle with a stroked ring on a
 * larger transparent canvas when the border width is positive. It then wraps any non-null result
 * in a circular rounded drawable, and a null bitmap clears the image. The ring uses the border
 * color; when highlighted, a primary-color ring is drawn at the edge and the border-color ring
 * further out. A thin gray ring is added when palette sampling of the image's top-left region
 * finds white as the dominant color.
 */
package com.pax.app.widgets

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.palette.graphics.Palette
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.pax.app.R
import kotlin.math.min
import org.jetbrains.anko.dip

class CircleBitmapTransformation(
    val imageView: ImageView,
    private val borderWidth: Float,
    @ColorInt private val borderColor: Int,
    private val highlighted: Boolean = false,
    private val usePalette: Boolean = true
) : BitmapImageViewTarget(imageView) {

    override fun setResource(resource: Bitmap?) {
        var result = resource
        if (result != null && borderWidth > 0) {
            // With a zero or negative border width the source bitmap is shown unchanged, only
            // clipped round by the drawable.
            result = createCircularBitmap(result, borderWidth, borderColor)
        }
        val drawable = result?.let {
            RoundedBitmapDrawableFactory.create(imageView.resources, it)
        }?.apply {
            isCircular = true
        }

        imageView.setImageDrawable(drawable)
    }

    private fun createCircularBitmap(srcBitmap: Bitmap, borderWidth: Float, borderColor: Int): Bitmap {
        val srcWidth = srcBitmap.width
        val srcHeight = srcBitmap.height

        // The canvas grows by four border widths in each dimension, leaving two widths of margin
        // on each side; borderWidth 3 on a 100×80 source gives a 112×92 bitmap.
        val totalBorderWidth = (borderWidth * 4).toInt()

        val centerX = srcWidth / 2
        val centerY = srcHeight / 2

        // Half the shorter side, so a non-square source is cropped to a centered circle; 100×80
        // gives radius 40.
        val radius = min(centerX, centerY).toFloat()
        val bitmap = Bitmap.createBitmap(srcBitmap.width + totalBorderWidth, srcBitmap.height + totalBorderWidth, Bitmap.Config.ARGB_8888)

        // Shifted by the two-border-width margin so the circle stays centered on the source drawn
        // at (2b, 2b); with the numbers above, the center is (56, 46).
        val x = centerX + borderWidth + borderWidth
        val y = centerY + borderWidth + borderWidth

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val c = Canvas(bitmap)
        c.drawARGB(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT)

        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE

        c.drawCircle(x, y, radius, paint)

        // SRC_IN keeps source pixels only where the white circle was painted, masking the bitmap
        // to the circle.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        c.drawBitmap(srcBitmap, 2 * borderWidth, 2 * borderWidth, paint)

        paint.xfermode = null
        paint.style = Paint.Style.STROKE
        paint.color = borderColor
        paint.strokeWidth = borderWidth

        // The stroke is centered on each radius, so the outer ring spans two and a half border
        // widths beyond the circle.
        if (highlighted) {
            paint.color = ContextCompat.getColor(imageView.context, R.color.colorPrimary)
            c.drawCircle(x, y, radius, paint)
            paint.color = borderColor
            c.drawCircle(x, y, radius + (2 * borderWidth), paint)
        } else {
            paint.color = borderColor
            c.drawCircle(x, y, radius, paint)
        }

        if (usePalette) {
            // Samples the left half of the top eighth of the source; a missing palette counts as
            // black, so only a white dominant color adds the gray ring.
            Palette.from(srcBitmap)
                .setRegion(0, 0, srcBitmap.width / 2, srcBitmap.height / 8)
                .generate().let { palette ->
                    val paletteColor = palette?.getDominantColor(Color.WHITE)
                        ?: Color.BLACK

                    // Draw a thin gray ring when the sampled color is white
                    if (paletteColor == Color.WHITE) {
                        val strokeWidth = imageView.context.dip(1).toFloat()
                        // Sits half a border width inside the main ring, over its inner edge.
                        val outerRadius = radius - (borderWidth / 2)
                        paint.color = ContextCompat.getColor(imageView.context, R.color.gray_4)
                        paint.strokeWidth = strokeWidth
                        c.drawCircle(x, y, outerRadius, paint)
                    }
                }
        }
        return bitmap
    }
}
