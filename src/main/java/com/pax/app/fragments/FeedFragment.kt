/*
 * Shows the education feed: a RecyclerView bound to a CardAdapter and filled with cards from a
 * CardFactory, whose callbacks navigate to product search or to a local article. The view binding
 * exists only between onCreateView and onDestroyView, so requireBinding throws if it is called
 * outside that window.
 */
package com.pax.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import com.pax.app.R
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.FragmentFeedBinding
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.safeNav
import com.pax.app.feed.CardAdapter
import com.pax.app.feed.CardFactory
import com.pax.app.fragments.pods.ProductNavigationFragment

class FeedFragment : Fragment(R.layout.fragment_feed) {
    private var binding: FragmentFeedBinding? = null
    private fun requireBinding() = binding!!
    /**
     * Null when the fragment has no context, and then every tracking call in this class is
     * skipped.
     */
    private val tracker: AnalyticsTracker? by lazyNone {  context?.let { AnalyticsTracker.getInstance(it)  }}
    private val adapter: CardAdapter by lazyNone { CardAdapter() }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Sent from onCreateView, so it fires each time the view is recreated, for example on
        // return from the back stack, not once per fragment.
        tracker?.onEventReceived(AnalyticEvent.Factory.Screen.Education)
        binding = FragmentFeedBinding.inflate(inflater, container, false)
        return requireBinding().rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The as? cast on the next line turns off change animations only when the animator is a
        // DefaultItemAnimator; any other animator is left as it is.
        requireBinding().feedRecyclerView.adapter = adapter
        (requireBinding().feedRecyclerView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        // Both callbacks navigate from this fragment. The article callback also records a tile tap
        // with the card's title and position, after it navigates.
        val factory = CardFactory(
            navigateToPodSearch = {
                safeNav(FeedFragment@this,
                    FeedFragmentDirections.actionFeedFragmentToProductNavigation(
                        ProductNavigationFragment.Product.Search(
                            false
                        )
                    )
                )
            },
            navigateToArticle = { article, title, pos ->
                safeNav(FeedFragment@this,
                    FeedFragmentDirections.actionFeedFragmentToLocalArticleFragment(article)
                )
                tracker?.onEventReceived(AnalyticEvent.factory.feedTileTap(
                    title = title,
                    cardPosition = pos
                ))
            }
        )

        // Runs on every view creation, so a recreated view is filled with a fresh set of cards.
        adapter.setContent(factory.cards)
    }
}
