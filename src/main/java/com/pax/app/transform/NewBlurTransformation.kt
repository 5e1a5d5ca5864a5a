package com.pax.app.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import graphics.blur.util.Blur
import java.security.MessageDigest

/**
 * Blurs the source with the given radius through Blur.blur and draws the result at the top-left of
 * a pooled canvas of the requested size. The radius is part of the cache key, so equals, hashCode
 * and the disk cache key separate instances that use different radii.
 */
internal class NewBlurTransformation(private val radius: Int) : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        val blurred = Blur.blur(toTransform, radius)
        // No scaling is applied, so any part of the blurred image beyond outWidth by outHeight is
        // clipped.
        canvas.drawBitmap(blurred, 0f, 0f, paint)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKey.toByteArray())
    }

    private val cacheKey: String
        get() = "NewBlurTransformation.v3.$radius"

    override fun equals(other: Any?) = other is NewBlurTransformation && cacheKey == other.cacheKey

    override fun hashCode() = cacheKey.hashCode()
}
