/*
 * Displays terpenes as rows, each with a name pill tinted by the terpene's color resource and an
 * optional tasting-notes line. setTerpenes replaces the list and redraws all rows. Positions
 * outside the list are skipped when binding.
 */
package com.pax.app.labresults

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.R
import com.pax.app.coaresults.Terpene

class TerpeneAdapter : RecyclerView.Adapter<TerpeneAdapter.TerpeneViewHolder>() {
    private var terpenes = emptyList<Terpene>()

    fun setTerpenes(update: List<Terpene>) {
        terpenes = update
        notifyDataSetChanged()
    }

    override fun getItemCount() = terpenes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TerpeneViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_terpenes, parent, false)
        return TerpeneViewHolder(view)
    }

    override fun onBindViewHolder(holder: TerpeneViewHolder, position: Int) {
        terpenes.getOrNull(position)?.let { holder.bind(it) }
    }

    class TerpeneViewHolder(
        private val rootView: View
    ) : RecyclerView.ViewHolder(rootView) {

        private val pillView = rootView.findViewById<TextView>(R.id.list_item_terpene_name_tv)
        private val notesView = rootView.findViewById<TextView>(R.id.list_item_terpene_notes_tv)

        fun bind(terpene: Terpene) {
            pillView.text = terpene.name
            // When there is no notes resource id, the text is set to empty rather than left
            // unchanged, so a recycled row does not keep the previous terpene's notes.
            notesView.text = terpene.tastingNotesResId?.let {
                rootView.resources.getString(it)
            } ?: ""
            // The tint is applied to the pill's background, not its text. Each bind resets it, so
            // a recycled pill does not carry over another terpene's color.
            pillView.backgroundTintList = AppCompatResources.getColorStateList(
                rootView.context,
                terpene.colorResId
            )
        }
    }
}
