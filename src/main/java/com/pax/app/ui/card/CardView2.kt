/*
 * Shows one feed card: a title, a call-to-action text and an image, each taken from a local
 * resource or from remote data. Taps on the whole view and on the call-to-action text both reach
 * the card's onClick with the resolved title string and the position. Calling bindCard again
 * replaces the listeners and the content.
 */
package com.pax.app.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.pax.app.binding.CardContentBinding
import com.pax.app.feed.CardItem
import com.pax.app.feed.CardResource

internal class CardView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {
    private val binding = CardContentBinding.inflate(LayoutInflater.from(context), this)

    fun bindCard(card: CardItem.Card, position: Int) {
        // Besides setting the view, each branch yields the title as plain text for the click
        // listeners; a null remote text becomes an empty string.
        val title = when (val title = card.title) {
            is CardResource.TextResource.LocalText -> {
                binding.cardTitleTv.setText(title.textResId)

                context.getString(title.textResId)
            }

            is CardResource.TextResource.RemoteText -> {
                binding.cardTitleTv.text = title.text

                title.text.orEmpty()
            }
        }

        setOnClickListener(TitleClickListener(card, title, position))
        binding.cardCtaTv.setOnClickListener(CtaClickListener(card, title, position))

        when (val ctaText = card.ctaText) {
            is CardResource.TextResource.LocalText -> binding.cardCtaTv.setText(ctaText.textResId)
            is CardResource.TextResource.RemoteText -> binding.cardCtaTv.text = ctaText.text
        }

        when (val image = card.image) {
            is CardResource.ImageResource.LocalImage -> binding.cardImageIv.setImageResource(image.drawableResId)
            is CardResource.ImageResource.RemoteImage -> Glide.with(context).load(image.imageUrl).into(binding.cardImageIv)
        }
    }

    /**
     * Captures the card, title and position at bind time, so a click reports those values even if
     * the card later changes.
     */
    private class TitleClickListener(
        private val card: CardItem.Card,
        private val title: String,
        private val position: Int
    ) : OnClickListener {
        override fun onClick(v: View) {
            card.onClick(title, position)
        }
    }

    /**
     * Makes the same onClick call as the title listener, with the values captured at bind time.
     */
    private class CtaClickListener(
        private val card: CardItem.Card,
        private val title: String,
        private val position: Int
    ) : OnClickListener {
        override fun onClick(v: View) {
            card.onClick(title, position)
        }
    }
}
