/*
 * Shows pod cards in StrainCardView rows, optionally capped at maxItems, and forwards card taps
 * and favorite toggles as callbacks keyed by pod id. The holder's position is resolved against the
 * current list at tap time.
 */
package com.pax.app.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.brand.PodItem
import com.pax.app.ui.view.StrainCardView

class PodAdapter(
    val onPodClick: (String, Int, Int) -> Unit,
    private val maxItems: Int? = 5,
    val favoriteListener: ((String, String, Boolean) -> Unit)? = null,
    context: Context
) : RecyclerView.Adapter<PodAdapter.PodViewHolder>() {
    private var items: List<PodItem> = emptyList()

    /**
     * True once the list has reached the cap, and false whenever maxItems is null. setItems
     * truncates, so itemCount never exceeds the cap.
     */
    val hasMaxItems: Boolean
        get() = maxItems?.let { limit -> itemCount >= limit } == true

    inner class PodViewHolder(
        private val view: StrainCardView,
        val podClick: (Int) -> Unit,
        val onFavoritedClick: (Int, Boolean) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        fun bind(viewModel: PodItem) {
            view.bindDetails(
                details = viewModel,
                onClickCallback = {
                    podClick(bindingAdapterPosition)
                },
                onFavoriteChanged = {
                    onFavoritedClick(bindingAdapterPosition, it)
                })
        }
    }

    private fun getItem(position: Int) = items.getOrNull(position)

    fun setItems(newData: List<PodItem>) {
        // Keeps only the first maxItems entries. Eight pods with the default cap of 5 keep five,
        // and a null cap keeps all of them.
        items = maxItems?.let { newData.take(it) } ?: newData
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodViewHolder = PodViewHolder(
        StrainCardView(parent.context), { position ->
            getItem(position)?.let {
                // The size passed is the capped list size, not the size given to setItems.
                onPodClick(it.id, items.size, position)
            }
        }, { position, favorited ->
            getItem(position)?.let {
                favoriteListener?.invoke(it.id, it.strainName, favorited)
            }
        })

    override fun onBindViewHolder(viewHolder: PodViewHolder, position: Int) {
        getItem(position)?.let {
            viewHolder.bind(it)
        }
    }

    companion object
}
