package com.pax.app.feed

/**
 * Sealed class representing different types of resources that can be displayed on a card.
 * This helps in distinguishing whether the resource is an image or a text.
 */
sealed class CardResource {

    /**
     * Represents an image resource that can either be a local image or a remote image.
     * Subclasses handle specific details like local drawable or image URL.
     */
    sealed class ImageResource: CardResource() {
        /**
         * A local image resource, referenced by its drawable resource ID.
         */
        data class LocalImage(val drawableResId: Int): ImageResource()
        /**
         * A remote image resource, typically specified by its URL.
         */
        data class RemoteImage(var imageUrl: String? = null): ImageResource()
    }

    /**
     * Represents a text resource that can either be a local text resource or a remote text resource.
     * Subclasses handle specific details for local and remote text.
     */
    sealed class TextResource: CardResource() {
        /**
         * A local text resource, referenced by its string resource ID.
         */
        data class LocalText(val textResId: Int): TextResource()
        /**
         * A remote text resource, given directly as a string.
         */
        data class RemoteText(var text: String? = null): TextResource()
    }
}
