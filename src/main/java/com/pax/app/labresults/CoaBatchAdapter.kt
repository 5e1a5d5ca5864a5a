/*
 * Lists batch result summaries as clickable rows showing the date and batch id, and reports the
 * tapped summary to the listener given at construction. Each view holder receives handleRowClick
 * as its click callback and passes its current adapter position. The adapter maps that position
 * back to a summary in its current list. Rows whose summary is the current pod are drawn in the
 * active color.
 */
package com.pax.app.labresults

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.R
import com.pax.app.coaresults.BatchResultSummary
import com.pax.app.extensions.setTint

class CoaBatchAdapter(
    private val reportSelectedListener: (BatchResultSummary) -> Unit
) : RecyclerView.Adapter<CoaBatchAdapter.CoaBatchViewHolder>() {
    private var results = emptyList<BatchResultSummary>()

    fun setResults(newResults: List<BatchResultSummary>) {
        results = newResults
        notifyDataSetChanged()
    }

    override fun getItemCount() = results.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoaBatchViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_coa_batch_result, parent, false)
        return CoaBatchViewHolder(view, ::handleRowClick)
    }

    override fun onBindViewHolder(holder: CoaBatchViewHolder, position: Int) {
        results.getOrNull(position)?.let { holder.bind(it) }
    }

    /**
     * The position can be NO_POSITION (-1), or it can be stale after setResults shrinks the list.
     * In either case getOrNull returns null and the listener is not called.
     */
    private fun handleRowClick(position: Int) {
        results.getOrNull(position)?.let(reportSelectedListener)
    }

    class CoaBatchViewHolder(
        private val rootView: View,
        val clickHandler: (Int) -> Unit
    ) : RecyclerView.ViewHolder(rootView) {

        private val dateView = rootView.findViewById<TextView>(R.id.list_item_coa_date_tv)
        private val nameView = rootView.findViewById<TextView>(R.id.list_item_coa_batch_name_tv)
        private val arrowView = rootView.findViewById<ImageView>(R.id.list_item_coa_arrow_iv)

        init {
            rootView.setOnClickListener {
                // adapterPosition is read when the click happens, not when the row is bound, so a
                // recycled holder reports the row it currently shows.
                clickHandler(adapterPosition)
            }
        }

        fun bind(summary: BatchResultSummary) {
            dateView.text = summary.date
            nameView.text = summary.batchId
            // Both colors are set on every bind, so a recycled row that last showed the current
            // pod does not keep the active color.
            dateView.setTextColor(
                ContextCompat.getColor(
                    rootView.context,
                    if (summary.isCurrentPod) R.color.active_text else R.color.textColorSecondary
                )
            )
            nameView.setTextColor(
                ContextCompat.getColor(
                    rootView.context,
                    if (summary.isCurrentPod) R.color.active_text else R.color.textColorPrimary
                )
            )
            arrowView.setTint(
                if (summary.isCurrentPod) R.color.active_text else R.color.textColorPrimary
            )
        }
    }
}
