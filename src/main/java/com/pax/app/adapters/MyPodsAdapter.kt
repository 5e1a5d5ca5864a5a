/*
 * Shows pod history as one PodHistoryItemView per PodItem and turns taps on a row or its favorite
 * toggle into callbacks keyed by pod id. Handlers are built once per holder and take only a
 * position, so the item is looked up in the current list when the tap happens.
 */
package com.pax.app.adapters

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.brand.PodItem
import com.pax.app.fragments.account.MyPodsFragment
import com.pax.app.ui.view.PodHistoryItemView

class MyPodsAdapter(
    private val podType: MyPodsFragment.PodType,
    val onPodClick: (String, Int, Int) -> Unit,
    val favoriteListener: ((String, String, Boolean) -> Unit)?
) : RecyclerView.Adapter<MyPodsAdapter.MyPodViewHolder>() {
    /**
     * Replaced whole by setItems, and positions index straight into it.
     */
    private var items: List<PodItem> = emptyList()

    inner class MyPodViewHolder(
        private val view: PodHistoryItemView,
        private val podType: MyPodsFragment.PodType,
        val podClick: (Int) -> Unit,
        val onFavoritedClick: (Int, Boolean) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        fun bind(viewModel: PodItem) {
            // bindingAdapterPosition is read at tap time, not bind time. During a pending update
            // it can be NO_POSITION (-1), which getItem turns into null, so the tap is dropped.
            view.bind(viewModel, podType, onClickCallback = {
                podClick(bindingAdapterPosition)
            }, onFavoriteToggle = {
                onFavoritedClick(bindingAdapterPosition, it)
            })
        }
    }

    private fun getItem(position: Int) = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    fun setItems(newData: List<PodItem>) {
        items = newData
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPodViewHolder = MyPodViewHolder(
        PodHistoryItemView(parent.context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        },
        podType, { position ->
            getItem(position)?.let {
                // Passes the pod id, the list size and the tapped position: the second of seven
                // rows gives (id, 7, 1).
                onPodClick(it.id, items.size, position)
            }
        }, { position, favorited ->
            getItem(position)?.let {
                // Nothing happens when no listener was given.
                favoriteListener?.invoke(it.id, it.strainName, favorited)
            }
        })

    override fun onBindViewHolder(viewHolder: MyPodViewHolder, position: Int) {
        getItem(position)?.let {
            viewHolder.bind(it)
        }
    }
}
