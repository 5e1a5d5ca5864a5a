package com.pax.app.feed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.R
import com.pax.app.ui.card.CardView2

/**
 * Adapter responsible for displaying a list of [CardItem]s in a feed.
 *
 * This adapter uses a custom view ([CardView2]) to render each card based on its type,
 * and supports view recycling for performance optimization.
 */
class CardAdapter : RecyclerView.Adapter<CardAdapter.CardViewHolder>() {

    /**
     * Adds no fields; the item view itself is the CardView2 that onBindViewHolder casts to.
     */
    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Starts empty, so the adapter shows nothing until setContent is called; it is only reassigned
     * there.
     */
    private var content: List<CardItem> = emptyList()

    /**
     * Binds the card data to the appropriate view based on its position and type.
     *
     * @param holder The ViewHolder containing the view to bind the data to.
     * @param position The position of the item in the data set.
     */
    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        /**
         * The cast holds because the only view type this adapter creates is a CardView2. A
         * new CardItem subtype needs a branch here, in getItemViewType and in onCreateViewHolder.
         */
        when (val item = content[position]) {
            is CardItem.Card -> (holder.itemView as CardView2).bindCard(item, position)
        }
    }

    /**
     * Returns the total number of items in the adapter's data set.
     *
     * @return The size of the content list.
     */
    override fun getItemCount(): Int = content.size

    /**
     * Returns the view type of the item at the given position.
     *
     * @param position The position of the item in the data set.
     * @return The layout resource ID representing the view type.
     */
    override fun getItemViewType(position: Int): Int {
        // The layout id serves only as a unique view-type key; no layout is inflated from it.
        return when (content[position]) {
            is CardItem.Card -> R.layout.view_card_content
        }
    }

    /**
     * Creates and returns a new [CardViewHolder] based on the view type.
     *
     * @param parent The parent view group.
     * @param viewType The view type (layout resource ID) to determine which view to create.
     * @return A new instance of [CardViewHolder].
     * @throws IllegalArgumentException if the view type is not supported.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return when(viewType) {
            R.layout.view_card_content -> {
                CardViewHolder(
                    CardView2(parent.context).apply {
                        // Built in code, so layout params are set here: full parent width, with
                        // height from the card's content.
                        layoutParams = RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                )
            }
            else -> throw IllegalArgumentException("Not a Valid viewType")
        }
    }

    /**
     * Updates the content of the adapter and applies a diff to efficiently animate changes.
     *
     * @param newContent The new list of [CardItem]s to display.
     */
    fun setContent(newContent: List<CardItem>) {
        val diffCallback = CardDiffCallback(content, newContent)
        // The diff runs on the calling thread, and its cost grows with both list sizes.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
        // The diff was computed against the previous list, and this assignment comes after the
        // updates are dispatched.
        this.content = newContent
    }
}
