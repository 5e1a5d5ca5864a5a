/*
 * Draws the source bitmap centred without scaling on a pooled canvas of the requested size, then
 * strokes a circle inscribed in that canvas with the given width and colour. The cache key built
 * from both parameters drives equals, hashCode and the disk cache key together.
 */
package com.pax.app.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.min

internal class BorderTransformation(private val strokeWidth: Float, private val color: Int) : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.strokeWidth = strokeWidth
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        // center image
        canvas.drawBitmap(
            toTransform,
            (outWidth - toTransform.width) / 2f,
            (outHeight - toTransform.height) / 2f,
            paint
        )
        // border
        var radius = min(outWidth, outHeight) / 2f
        // Insetting by half the stroke keeps the whole stroke inside the canvas: for 100 by 80 and
        // stroke 4, radius is 40 - 2 = 38.
        radius -= strokeWidth * 0.5f
        canvas.drawCircle(outWidth / 2f, outHeight / 2f, radius, paint)

        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKey.toByteArray())
    }

    /**
     * Two instances with equal stroke width and colour give the same key, so they count as equal
     * and share cache entries.
     */
    private val cacheKey: String
        get() = "BorderTransformation.zz12.$strokeWidth.$color"

    override fun equals(other: Any?) = other is BorderTransformation && cacheKey == other.cacheKey

    override fun hashCode() = cacheKey.hashCode()
}
