package com.pax.app.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Draws the source unscaled at the origin, then draws it again with its colour replaced by the
 * tint. The colour is part of the cache key, so instances with different colours stay distinct in
 * memory and disk caches.
 */
class TintTransformation(private val color: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        val paint = Paint()
        // SRC_IN keeps the source's alpha but takes the colour from the tint, so the second pass
        // paints the tint only where the image is opaque.
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        // This first plain pass lays the original pixels down, so partly transparent edges blend
        // the tint with the original instead of an empty background.
        canvas.drawBitmap(toTransform, 0f, 0f, Paint())
        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKey.toByteArray())
    }

    override fun equals(other: Any?) = other is TintTransformation && cacheKey == other.cacheKey

    override fun hashCode() = cacheKey.hashCode()

    private val cacheKey: String
        get() = "TintTransformation.v12.${color}"
}
