/*
 * Shows cannabinoids in a RecyclerView, with one row per item giving its name and percentage.
 * setItems replaces the whole list and redraws every row. Binding by position skips positions
 * outside the list instead of throwing.
 */
package com.pax.app.labresults

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.R
import com.pax.app.coaresults.Cannabinoid
import java.text.DecimalFormat

class CannabinoidAdapter : RecyclerView.Adapter<CannabinoidAdapter.CannabinoidViewHolder>() {
    private var items = emptyList<Cannabinoid>()

    fun setItems(update: List<Cannabinoid>) {
        items = update
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CannabinoidViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_cannabinoid, parent, false)
        return CannabinoidViewHolder(view)
    }

    override fun onBindViewHolder(holder: CannabinoidViewHolder, position: Int) {
        items.getOrNull(position)?.let { holder.bind(it) }
    }

    class CannabinoidViewHolder(
        private val rootView: View
    ) : RecyclerView.ViewHolder(rootView) {

        private val nameView = rootView.findViewById<TextView>(R.id.list_item_cannabinoid_name_tv)
        private val percentageView =
            rootView.findViewById<TextView>(R.id.list_item_cannabinoid_percentage_tv)

        fun bind(cannabinoid: Cannabinoid) {
            nameView.text = cannabinoid.name
            // The value is divided by 100 because the % pattern multiplies by 100. For example,
            // 12.5 becomes 0.125 and is shown as "12.50%", with exactly two decimals because of
            // the 0.00 pattern.
            percentageView.text = DecimalFormat("0.00%").format(cannabinoid.percentage / 100)
        }
    }
}
