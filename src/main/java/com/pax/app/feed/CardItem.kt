package com.pax.app.feed

/**
 * Represents different types of content that can be displayed as cards in the app.
 *
 * A [CardItem] can currently represent:
 * - A standard card with an image, title, CTA text, and an associated click action.
 *
 * Example:
 * ```kotlin
 * val card = CardItem.Card(
 *     image = CardResource.ImageResource.LocalImage(R.drawable.my_image),
 *     title = CardResource.TextResource.LocalText(R.string.my_title),
 *     ctaText = CardResource.TextResource.LocalText(R.string.learn_more),
 *     onClick = { title, index -> /* handle click */ }
 * )
 * ```
 *
 * @see CardResource
 */
sealed class CardItem {

    /**
     * A content card displaying an image, title, call-to-action text (CTA),
     * and a click handler that receives the title and index of the card.
     *
     * @property image The image resource displayed on the card.
     * @property title The title text of the card.
     * @property ctaText The text for the call-to-action button on the card.
     * @property onClick A callback that is invoked when the card is clicked.
     */
    data class Card(
        val image: CardResource.ImageResource,
        val title: CardResource.TextResource,
        val ctaText: CardResource.TextResource,
        val onClick: (title: String, index: Int) -> Unit
    ) : CardItem()
}
