/*
 * Shows a list of article blocks in a RecyclerView, picking one of three inflated layouts from
 * each block's BlockType. setContent replaces the whole list and forces a full rebind.
 * getItemViewType reports the type's ordinal, onCreateViewHolder maps that ordinal back to a
 * holder, and onBindViewHolder pairs the holder with the matching block subclass. A missing
 * position or an unknown ordinal falls back to the header type.
 */
package com.pax.app.article

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.R
import com.pax.peace.util.exhaustive

class ArticleAdapter(context: Context) : RecyclerView.Adapter<ArticleViewHolder>() {

    /**
     * Only setContent replaces this list; it is never changed in place.
     */
    private var content: List<ArticleBlock> = emptyList()

    fun setContent(content: List<ArticleBlock>) {
        this.content = content
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount() = content.size

    /**
     * The view type is the enum ordinal, so onCreateViewHolder must decode it with
     * BlockType.values() in the same order. A position past the end reports HEADER.
     */
    override fun getItemViewType(position: Int) = content.getOrNull(position)?.type?.ordinal
        ?: BlockType.HEADER.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (BlockType.values().getOrNull(viewType) ?: BlockType.HEADER) {
            BlockType.IMAGE -> ArticleViewHolder.ImageViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.view_article_image, parent, false
                ))
            BlockType.HEADER -> ArticleViewHolder.HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.view_article_header, parent, false
                ))
            BlockType.PARAGRAPH -> ArticleViewHolder.ParagraphViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.view_article_body, parent, false
                ))
        }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        // A position past the end binds nothing, so the holder keeps whatever it showed before.
        val block = content.getOrNull(position) ?: return
        when (holder) {
            is ArticleViewHolder.ImageViewHolder ->
                when (block) {
                    is ArticleBlock.LocalImageBlock -> holder.bindLocalImage(block)
                    is ArticleBlock.RemoteImageBlock -> holder.bindRemoteImage(block)
                    // blocks of other types are not shown by this holder
                    else -> Unit
                }
            is ArticleViewHolder.HeaderViewHolder -> {
                // A header holder given any other block is left unbound.
                if (block is ArticleBlock.HeaderBlock) {
                    holder.bindHeader(block)
                }
                // Unit turns this branch into an expression, so the whole when can end in
                // exhaustive.
                Unit
            }
            is ArticleViewHolder.ParagraphViewHolder -> when (block) {
                is ArticleBlock.ParagraphBlock.TextBlock -> holder.bindTextBlock(block)
                is ArticleBlock.ParagraphBlock.ListItemBlock -> holder.bindListItemBlock(block)
                // blocks of other types are not shown by this holder
                else -> Unit
            }
        }.exhaustive
    }
}
