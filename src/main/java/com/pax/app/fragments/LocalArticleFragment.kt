/*
 * Renders one article, taken from the navigation arguments, as a RecyclerView of blocks. A local
 * article becomes a hero image and a title header, followed by blocks parsed from a raw JSON
 * resource. A remote article becomes a remote hero image followed by blocks parsed from its JSON
 * string through Gson. Once the list is set, two scans over the same blocks add item decorations:
 * one for extra space after a paragraph directly followed by a header, and one between consecutive
 * headers.
 */
package com.pax.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.google.gson.Gson
import com.pax.app.R
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.article.ArticleAdapter
import com.pax.app.article.ArticleBlock
import com.pax.app.article.ArticleParser
import com.pax.app.article.ArticleParser.RawArticle
import com.pax.app.binding.LocalArticleBinding
import com.pax.app.data.model.Article
import com.pax.app.extensions.lazyNone
import com.pax.app.ui.card.LastItemSpacingDecoration
import org.jetbrains.anko.dip

class LocalArticleFragment : Fragment(R.layout.fragment_local_article) {

    private val tracker: AnalyticsTracker? by lazyNone {  context?.let { AnalyticsTracker.getInstance(it)  }}
    private val args: LocalArticleFragmentArgs by navArgs()
    private var binding: LocalArticleBinding? = null
    private fun requireBinding() = binding!!

    private val converter = ArticleParser()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent from onCreate, so it fires once per fragment creation rather than each time the
        // view is rebuilt.
        tracker?.onEventReceived(AnalyticEvent.Factory.Screen.Article)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = LocalArticleBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context nothing is bound and the list stays empty.
        val context = context ?: return
        val adapter = ArticleAdapter(context)
        requireBinding().articleRv.adapter = adapter
        val article = args.article
        requireBinding().backArrowIv.setOnClickListener { view.findNavController().navigateUp() }

        val items = when (article) {
            is Article.LocalArticle -> {
                val localImageBlock = ArticleBlock.LocalImageBlock(article.heroImageResId)
                val titleBlock = ArticleBlock.HeaderBlock(getString(article.titleResId))
                val base = listOf(localImageBlock, titleBlock)
                // The hero image and title always come first; the blocks parsed from the resource
                // are appended after them.
                base + converter.parseRawResource(article.jsonResId, context)
            }
            is Article.RemoteArticle -> {
                val imageBlock = ArticleBlock.RemoteImageBlock(article.heroImageURL)
                val base = listOf(imageBlock)
                val gson = Gson()
                // The JSON string is decoded into a RawArticle first, and only then does the
                // parser turn it into blocks.
                gson.fromJson(article.json, RawArticle::class.java)
                    .let { base + converter.parseArticle(it, context) }
            }
        }
        adapter.setContent(items)

        // Extra spacing after the last paragraph before a header
        var prevWasParagraph = false
        // Example: with paragraphs at indices 2 and 3 and a header at 4, a 16dp decoration is
        // added for index 3, the last paragraph; each paragraph-to-header change adds its own
        // decoration.
        items.forEachIndexed { index, block ->
            when (block) {
                is ArticleBlock.HeaderBlock -> {
                    if (prevWasParagraph) {
                        // dip turns 16dp into pixels for this device's screen density.
                        val spacing = context.dip(16)
                        requireBinding().articleRv.addItemDecoration(
                            LastItemSpacingDecoration(spacing, index - 1)
                        )
                    }
                    // Any block other than a paragraph, headers included, resets the flag, so only
                    // a paragraph directly before a header counts.
                    prevWasParagraph = false
                }
                is ArticleBlock.ParagraphBlock -> {
                    prevWasParagraph = true
                }
                else -> prevWasParagraph = false
            }
        }

        // Extra spacing between consecutive headers
        var prevWasHeader = false
        // Example: headers at 1, 2 and 3 add 20dp decorations for indices 1 and 2, while an image
        // block between two headers resets the flag and adds nothing; these targets are headers,
        // so they never coincide with the paragraph targets above.
        items.forEachIndexed { index, block ->
            when (block) {
                is ArticleBlock.HeaderBlock -> {
                    if (prevWasHeader) {
                        val spacing = context.dip(20)
                        requireBinding().articleRv.addItemDecoration(
                            LastItemSpacingDecoration(spacing, index - 1)
                        )
                    }
                    prevWasHeader = true
                }
                else -> prevWasHeader = false
            }
        }
    }
}
