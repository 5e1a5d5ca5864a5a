package com.pax.app.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Scales the source so its width fills half of the output width, centres it horizontally and
 * places its top 15% of the way down the output. The class takes no parameters, so every instance
 * is equal and all share one fixed cache id.
 */
internal class DeviceFramingTransformation : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)

        val imageAspectPercent = 1f
        val parentAspectPercent = 0.5f
        // For outWidth 400 and a source 100 wide: 1 / (100 / 200) = 2, so the drawn width is 200.
        val imageRatio = imageAspectPercent / (toTransform.width / (outWidth * parentAspectPercent))
        val matrix = Matrix()
        matrix.preScale(imageRatio, imageRatio)
        // x offset is 400 × 0.5 / 2 = 100 for outWidth 400, leaving 100 on each side of the
        // 200-wide image.
        matrix.postTranslate(
            outWidth * (1f - parentAspectPercent) / 2f,
            outHeight * 0.15f
        )

        val canvas = Canvas(bitmap)
        val paint = Paint()
        canvas.drawBitmap(toTransform, matrix, paint)

        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }

    /**
     * Equality ignores state, matching the constant ID used for hashCode and the disk key.
     */
    override fun equals(other: Any?): Boolean = other is DeviceFramingTransformation

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        private const val ID = "DeviceFramingTransformation.v1"

        private val idBytes: ByteArray = ID.toByteArray(Charsets.UTF_8)
    }
}
