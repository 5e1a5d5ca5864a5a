/*
 * Holds the three row layouts of the article list and fills their views from blocks. Each bind
 * method looks up its view by id on every call, and the adapter decides which holder and which
 * bind method apply.
 */
package com.pax.app.article

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pax.app.R

sealed class ArticleViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    data class ImageViewHolder(private val v: View) : ArticleViewHolder(v) {
        fun bindLocalImage(block: ArticleBlock.LocalImageBlock) {
            v.findViewById<ImageView>(R.id.aspect_ratio_iv)
                .setImageResource(block.imageResId)
        }

        fun bindRemoteImage(block: ArticleBlock.RemoteImageBlock) {
            // Glide fetches the URL asynchronously into the same image view used for local images.
            Glide.with(view)
                .load(block.imageUrl)
                .into(v.findViewById<ImageView>(R.id.aspect_ratio_iv))
        }
    }

    data class HeaderViewHolder(private val v: View) : ArticleViewHolder(v) {
        fun bindHeader(block: ArticleBlock.HeaderBlock) {
            v.findViewById<TextView>(R.id.article_header_tv).apply {
                text = block.text
                // Top-level headers (offset 0) get 16 and nested ones get 12; the textSize setter
                // reads these as scaled sp.
                textSize = (if (block.offset == 0) 16 else 12)
                    .toFloat()
            }
        }
    }

    data class ParagraphViewHolder(private val v: View) : ArticleViewHolder(v) {

        fun bindTextBlock(block: ArticleBlock.ParagraphBlock.TextBlock) {
            v.findViewById<TextView>(R.id.article_body_tv).apply {
                // The styled text is used when present; otherwise the plain string is shown.
                text = block.spannable ?: block.text
            }
        }

        fun bindListItemBlock(block: ArticleBlock.ParagraphBlock.ListItemBlock) {
            v.findViewById<TextView>(R.id.article_body_tv).apply {
                text = block.spannable
            }
        }
    }
}
