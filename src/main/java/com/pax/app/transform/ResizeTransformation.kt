package com.pax.app.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Fills the output with white, scales the source so its width matches the output width, and
 * centres it vertically. Since the key is constant, all instances are equal and share cached
 * results.
 */
internal class ResizeTransformation : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)

        val centerWidth: Float = outWidth.toFloat()
        val centerHeight: Float = outHeight.toFloat()

        // paint the background white
        canvas.drawRect(0f, 0f, centerWidth, centerHeight, paint)

        // scale original image down to fit out space
        val ratio = centerWidth / toTransform.width
        // Leftover vertical space: for a 200 by 200 output and a 400 by 200 source, ratio is 0.5
        // and height is 200 - 100 = 100, so yOffset is 50; a taller source makes it negative and
        // crops top and bottom evenly.
        val height = centerHeight - (toTransform.height * ratio)
        val yOffset = height / 2

        val matrix = Matrix()
        matrix.setScale(ratio, ratio)
        canvas.setMatrix(matrix)

        val srcPaint = Paint(Paint.FILTER_BITMAP_FLAG)

        // The offset is divided by ratio because the canvas matrix scales it back: 50 / 0.5 = 100
        // becomes 50 on screen.
        canvas.drawBitmap(toTransform, 0f, yOffset / ratio, srcPaint)

        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKey.toByteArray())
    }

    override fun equals(other: Any?) = other is ResizeTransformation && cacheKey == other.cacheKey

    override fun hashCode() = cacheKey.hashCode()

    private val cacheKey: String
        get() = "ResizeTransformation.v1"

    private companion object {
        /**
         * Shared by every instance and only read while drawing the background.
         */
        private val paint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 1f
            color = Color.WHITE
        }
    }
}
