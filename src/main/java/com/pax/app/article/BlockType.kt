/*
 * Row kinds for the article list; the adapter uses their ordinals as view types, so order matters.
 */
package com.pax.app.article

enum class BlockType {
    IMAGE,
    HEADER,
    PARAGRAPH
}
