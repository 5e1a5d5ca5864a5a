/*
 * Models the displayable pieces of an article. Each piece carries the BlockType the adapter uses
 * to pick a layout, and both paragraph variants share PARAGRAPH but are bound differently.
 */
package com.pax.app.article

import android.text.Spannable
import androidx.annotation.DrawableRes

sealed class ArticleBlock(val type: BlockType) {

    /**
     * An offset of 0 gives the larger header text in HeaderViewHolder.
     */
    data class HeaderBlock(val text: String, val offset: Int = 0) :
        ArticleBlock(BlockType.HEADER)

    data class LocalImageBlock(@DrawableRes val imageResId: Int) : ArticleBlock(BlockType.IMAGE)

    data class RemoteImageBlock(
        val imageUrl: String
    ) : ArticleBlock(BlockType.IMAGE)

    sealed class ParagraphBlock : ArticleBlock(BlockType.PARAGRAPH) {

        data class TextBlock(
            val text: String,
            val spannable: Spannable?
        ) : ParagraphBlock()

        data class ListItemBlock(
            val offset: Int, val spannable: Spannable
        ) : ParagraphBlock()
    }
}
