/*
 * Turns article JSON into lists of ArticleBlock. parseRawResource reads a raw resource as text,
 * Gson turns it into a RawArticle, and parseArticle maps each content block by its format.
 * buildText supplies the plain string, plus a SpannableString with bold runs when the block is
 * made of formatted chunks. List items and bold blocks then get one more span over the whole text,
 * and unknown formats are logged and become empty headers.
 */
package com.pax.app.article

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.pax.app.R
import com.pax.app.data.api.enumadapter.EnumTypeAdapterFactory
import com.pax.app.ui.card.BulletLeadingMarginSpan
import com.pax.peace.util.exhaustive
import org.jetbrains.anko.dip
import timber.log.Timber

class ArticleParser {

    private val gson = GsonBuilder().apply {
        // Enum fields such as BlockFormat are deserialized through this factory.
        registerTypeAdapterFactory(EnumTypeAdapterFactory())
    }.create()

    fun parseRawResource(rawJsonRes: Int, context: Context): List<ArticleBlock> = context.resources
        .openRawResource(rawJsonRes)
        .bufferedReader().use { it.readText() }
        .let { text -> gson.fromJson(text, RawArticle::class.java) }
        .let { parseArticle(it, context) }

    /**
     * The result has one block for each input block, in the same order, unknown ones included.
     */
    fun parseArticle(article: RawArticle, context: Context): List<ArticleBlock> = article.content
        .map { block ->
            when (block.format) {
                BlockFormat.HEADER -> buildText(block).first.let {
                    ArticleBlock.HeaderBlock(it, block.offset ?: 0)
                }
                BlockFormat.PLAIN -> buildText(block).let {
                    ArticleBlock.ParagraphBlock.TextBlock(it.first, it.second)
                }
                BlockFormat.LIST_ITEM -> buildText(block).let {
                    // A missing offset counts as top level.
                    val offset = block.offset ?: 0
                    // The chunk spannable is reused so its bold runs stay under the bullet span;
                    // plain text gets a fresh SpannableString.
                    val span = it.second ?: SpannableString(it.first)
                    span.setSpan(
                        BulletLeadingMarginSpan(
                            context.dip((offset * 2 + 1).times(8)),
                            context.dip(8),
                            context.dip(2).toFloat(),
                            ContextCompat.getColor(context, R.color.black),
                            offset % 2 == 0
                        ),
                        0,
                        it.first.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    ArticleBlock.ParagraphBlock.ListItemBlock(offset, span)
                }
                BlockFormat.BOLD -> buildText(block).let {
                    // This bold span covers the whole text, on top of any chunk styling.
                    val span = (it.second ?: SpannableString(it.first)).apply {
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            it.first.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    ArticleBlock.ParagraphBlock.TextBlock(it.first, span)
                }
                BlockFormat.UNKNOWN -> {
                    Timber.e("Unable to parse format for article block: [${block.format}]")
                    // The empty header keeps the output aligned with the input instead of dropping
                    // the block.
                    ArticleBlock.HeaderBlock("")
                }
            }
        }

    private fun buildText(block: ArticleContentBlock): Pair<String, SpannableString?> {
        // A plain text field wins over format_text and yields no spannable.
        block.text?.let { return@buildText it to null }
        // Chunks with null text count as empty strings. With neither text nor format_text, the
        // block becomes empty text with no spannable.
        val text = block.formatText?.map { it.text ?: "" }?.joinToString(separator = "")
            ?: return@buildText "" to null
        return SpannableString(text).let { spannable ->
            // chunks follow each other, so each one starts where the previous ended
            block.formatText?.fold(0) { acc, chunk ->
                val length = chunk.text?.length ?: 0
                when (chunk.format) {
                    BlockFormat.PLAIN -> {/* only text, no formatting */}
                    BlockFormat.BOLD -> {
                        spannable.setSpan(
                            StyleSpan(Typeface.BOLD), acc, acc + length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    // Block-level formats don't apply to chunks, so they are only logged and the
                    // chunk stays unstyled, but its length still moves the offset on.
                    BlockFormat.HEADER, BlockFormat.LIST_ITEM, BlockFormat.UNKNOWN -> {
                        Timber.e("Unable to format chunk in the style of [${chunk.format}]")
                    }
                }.exhaustive
                acc + length
            }
            // The first value equals the joined chunk text.
            spannable.toString() to spannable
        }
    }

    data class RawArticle(
        @SerializedName("content")
        val content: List<ArticleContentBlock>
    )

    data class ArticleContentBlock(
        @SerializedName("format")
        val format: BlockFormat,
        @SerializedName("text")
        val text: String?,
        @SerializedName("format_text")
        val formatText: List<ArticleContentBlock>?,
        @SerializedName("offset")
        val offset: Int?
    )

    enum class BlockFormat {
        HEADER,
        PLAIN,
        LIST_ITEM,
        BOLD,
        UNKNOWN
    }
}
