/*
 * Draws an image followed by a line of text, both taken from XML attributes, and centers the pair
 * as one block inside the view. The layout is inflated into this ViewGroup, which makes its two
 * children the only ones onMeasure and onLayout place. onMeasure sizes the image first and then
 * gives the text the width left after the image. onLayout uses those measured sizes to center the
 * pair horizontally and vertically.
 */
package com.pax.app.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pax.app.R

class CenterDrawableTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_center_drawable_text_view, this)
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CenterDrawableTextView)
        // The styleable indexes used here are 0 for the drawable, 1 for the text and 2 for the
        // color. Black is used when no color is set.
        val text = attributes.getString(1)
        val color = attributes.getColor(2, Color.BLACK)
        val drawable = attributes.getDrawable(0)
        // The values have already been read out, so the TypedArray can be returned to the pool
        // before they are applied.
        attributes.recycle()

        findViewById<ImageView>(R.id.cdtv_image).setImageDrawable(drawable)
        findViewById<TextView>(R.id.cdtv_text).text = text
        findViewById<TextView>(R.id.cdtv_text).setTextColor(color)
    }

    /**
     * Only margin params are accepted, because measuring and layout cast each child's params to
     * MarginLayoutParams.
     */
    override fun checkLayoutParams(params: LayoutParams?): Boolean = params is MarginLayoutParams

    /**
     * Example: the image is 24 px wide with 4 px start and 8 px end margins, so it takes 36 px.
     * The text is then measured with those 36 px already used. The wanted width is the padding
     * plus 36 plus the text's measured width and margins.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildWithMargins(findViewById<ImageView>(R.id.cdtv_image), widthMeasureSpec, 0, heightMeasureSpec, 0)
        val imageLayoutParam = findViewById<ImageView>(R.id.cdtv_image).layoutParams as MarginLayoutParams
        val imageWidth = findViewById<ImageView>(R.id.cdtv_image).measuredWidth + imageLayoutParam.marginStart + imageLayoutParam.marginEnd
        val imageWidthForText = imageWidth
        // Passing the image's width as widthUsed stops the text from claiming space the image
        // already takes.
        measureChildWithMargins(findViewById<TextView>(R.id.cdtv_text), widthMeasureSpec, imageWidthForText, heightMeasureSpec, 0)

        val imageLayoutParams = findViewById<ImageView>(R.id.cdtv_image).layoutParams as MarginLayoutParams
        val imageWidthMargin =  findViewById<ImageView>(R.id.cdtv_image).measuredWidth + imageLayoutParams.marginStart + imageLayoutParams.marginEnd
        val imageHeightMargin =  findViewById<ImageView>(R.id.cdtv_image).measuredHeight + imageLayoutParams.topMargin + imageLayoutParams.bottomMargin
        val textLayoutParams = findViewById<TextView>(R.id.cdtv_text).layoutParams as MarginLayoutParams
        val textWidthMargin =  findViewById<TextView>(R.id.cdtv_text).measuredWidth + textLayoutParams.marginStart + textLayoutParams.marginEnd
        val textHeightMargin =  findViewById<TextView>(R.id.cdtv_text).measuredHeight + textLayoutParams.topMargin + textLayoutParams.bottomMargin
        val allWidthMargin = paddingStart + paddingEnd + imageWidthMargin + textWidthMargin
        // The taller child's height is used here. resolveSize then fits each total to the parent's
        // spec.
        val allHeightMargin = paddingTop + paddingBottom + maxOf(imageHeightMargin, textHeightMargin)
        setMeasuredDimension(resolveSize(allWidthMargin, widthMeasureSpec), resolveSize(allHeightMargin, heightMeasureSpec))
    }

    override fun generateDefaultLayoutParams(): LayoutParams =
            MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    /**
     * The params passed in are ignored, and wrap-content margin params with zero margins are
     * returned in their place.
     */
    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = generateDefaultLayoutParams()

    /**
     * Positions are recomputed from the children's measured sizes and margins, not from any values
     * kept from onMeasure.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val imageLayoutParams = findViewById<ImageView>(R.id.cdtv_image).layoutParams as MarginLayoutParams
        val imageWidthMargin =  imageLayoutParams.marginStart + findViewById<ImageView>(R.id.cdtv_image).measuredWidth + imageLayoutParams.marginEnd
        val imageHeightMargin =  imageLayoutParams.topMargin + findViewById<ImageView>(R.id.cdtv_image).measuredHeight + imageLayoutParams.bottomMargin
        val textLayoutParams = findViewById<TextView>(R.id.cdtv_text).layoutParams as MarginLayoutParams
        val textWidthMargin =  textLayoutParams.marginStart + findViewById<TextView>(R.id.cdtv_text).measuredWidth + textLayoutParams.marginEnd
        val textHeightMargin =  textLayoutParams.topMargin + findViewById<TextView>(R.id.cdtv_text).measuredHeight + textLayoutParams.bottomMargin
        val allWidthMargin = imageWidthMargin + textWidthMargin
        val allHeightMargin = if (imageHeightMargin > textHeightMargin) imageHeightMargin else textHeightMargin
        // Center the image and text block inside this view
        val startPosX = (width - allWidthMargin) / 2
        val startPosY = (height - allHeightMargin) / 2
        findViewById<ImageView>(R.id.cdtv_image).layout(startPosX, startPosY,
                startPosX + findViewById<ImageView>(R.id.cdtv_image).measuredWidth,
                startPosY + findViewById<ImageView>(R.id.cdtv_image).measuredHeight)
        // The text starts after the image's width, the image's end margin and the text's left
        // margin. Both children share startPosY as their top edge.
        val textStartPosX = startPosX + findViewById<ImageView>(R.id.cdtv_image).measuredWidth + imageLayoutParams.marginEnd + textLayoutParams.leftMargin
        findViewById<TextView>(R.id.cdtv_text).layout(textStartPosX, startPosY,
                textStartPosX + findViewById<TextView>(R.id.cdtv_text).measuredWidth,
                startPosY + findViewById<TextView>(R.id.cdtv_text).measuredHeight)
    }
}
