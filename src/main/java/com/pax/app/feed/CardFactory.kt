package com.pax.app.feed

import com.pax.app.R
import com.pax.app.data.model.Article

/**
 * A factory class responsible for creating different types of cards to be displayed in the app.
 *
 * The [CardFactory] provides a set of predefined cards for various content topics such as flower,
 * cannabinoids, extraction methods, etc. Each card includes a title, image, call-to-action (CTA)
 * text, and a click event listener.
 *
 * Example usage:
 * ```kotlin
 * val cardFactory = CardFactory(
 *     navigateToPodSearch = { /* navigate to pod search */ },
 *     navigateToArticle = { article, title, index -> /* navigate to article */ }
 * )
 * val cards = cardFactory.cards
 * ```
 *
 * @param navigateToPodSearch A lambda that is invoked when the "Explore Strains" card is clicked.
 * @param navigateToArticle A lambda that is invoked when an article card is clicked.
 */
class CardFactory(
    val navigateToPodSearch: () -> Unit,
    val navigateToArticle: (Article, String, Int) -> Unit
) {

    /**
     * Returns a list of predefined cards as [CardItem]s.
     *
     * This list includes cards for flower, cannabis usage, extraction techniques,
     * exploring strains, cannabinoids and terpenes.
     */
    val cards: List<CardItem>
        get() = listOf(
            flower101Card(),
            cannabisUseCard(),
            extractionCard(),
            exploreStrainsCard(),
            cannabinoidsCard(),
            terpeneCard()
        )

    /**
     * Creates a card for exploring strains.
     *
     * When clicked, the card will navigate to the pod search screen.
     */
    private fun exploreStrainsCard() =
        createCard(R.drawable.explorepods, R.string.explore_strains_title, R.string.explore) { _, _ ->
            navigateToPodSearch()
        }

    /**
     * Creates a card for the flower 101 article.
     *
     * When clicked, the card will navigate to the article about flower 101.
     */
    private fun flower101Card() =
        createCard(R.drawable.flower, R.string.flower_101_title, R.string.discover) { title, index ->
            this.navigateToArticle(
                Article.LocalArticle(
                    R.drawable.flower_header,
                    R.string.flower_101_title,
                    R.raw.article_flower_101
                ),
                title,
                index
            )
        }

    /**
     * Creates a card for the "How to Use Cannabis" article.
     *
     * When clicked, the card will navigate to the article about cannabis use.
     */
    private fun cannabisUseCard() =
        createCard(R.drawable.oil_1, R.string.how_to_use_cannabis_title, R.string.discover) { title, index ->
            this.navigateToArticle(
                Article.LocalArticle(
                    R.drawable.oil_1_header,
                    R.string.how_to_use_cannabis_title,
                    R.raw.article_cannabis_concentrates
                ),
                title,
                index
            )
        }

    /**
     * Creates a card for the cannabinoids article.
     *
     * When clicked, the card will navigate to the article about cannabinoids.
     */
    private fun cannabinoidsCard() =
        createCard(R.drawable.oil_2, R.string.what_are_cannabinoids_title, R.string.discover) { title, index ->
            this.navigateToArticle(
                Article.LocalArticle(
                    R.drawable.oil_2_header,
                    R.string.what_are_cannabinoids_title,
                    R.raw.article_cannabinoids_101
                ),
                title,
                index
            )
        }

    /**
     * Creates a card for the extraction techniques article.
     *
     * When clicked, the card will navigate to the article about extraction.
     */
    private fun extractionCard() =
        createCard(R.drawable.floweroil, R.string.what_is_extraction_title, R.string.discover) { title, index ->
            this.navigateToArticle(
                Article.LocalArticle(
                    R.drawable.floweroil_header,
                    R.string.what_is_extraction_title,
                    R.raw.article_cannabis_distillates
                ),
                title,
                index
            )
        }

    /**
     * Creates a card for terpenes article.
     *
     * When clicked, the card will navigate to the article about terpenes.
     */
    private fun terpeneCard() =
        createCard(R.drawable.flower_terpenes, R.string.whats_a_terpene_title, R.string.discover) { title, index ->
            this.navigateToArticle(
                Article.LocalArticle(
                    R.drawable.flower,
                    R.string.whats_a_terpene_title,
                    R.raw.article_terpenes
                ),
                title,
                index
            )
        }

    /**
     * Creates a generic [CardItem.Card] with the specified parameters.
     *
     * This helper function simplifies the creation of cards by standardizing how the card is built.
     * It takes in the image, title, and CTA text as resource IDs, as well as an onClick action.
     *
     * @param imageResId The resource ID of the image to be displayed on the card.
     * @param titleResId The resource ID of the title text for the card.
     * @param ctaResId The resource ID of the call-to-action (CTA) text for the card.
     * @param onClick A lambda that is invoked when the card is clicked. The lambda provides the
     *                title and index of the card.
     * @return A [CardItem.Card] object representing the card.
     */
    private fun createCard(
        imageResId: Int,
        titleResId: Int,
        ctaResId: Int,
        onClick: (title: String, index: Int) -> Unit
    ): CardItem.Card {
        // All three resources are local ids; no remote image or text is produced here. Card is a
        // data class, so its equality includes onClick. Every click lambda in this factory
        // captures the factory itself, which makes each createCard call yield a new lambda
        // instance. The cards getter calls createCard again on every read, so a card from one read
        // never equals the matching card from another read, even when all ids are identical.
        // Handing a fresh read to the adapter's setContent therefore reports every card as changed
        // and rebinds it. The order of the getter's list sets each card's adapter position, which
        // is what bindCard receives as its position.
        return CardItem.Card(
            CardResource.ImageResource.LocalImage(imageResId),
            CardResource.TextResource.LocalText(titleResId),
            CardResource.TextResource.LocalText(ctaResId),
            onClick
        )
    }
}
