/*
 * Shows log entries in a RecyclerView, one item_log row per SecretLogItem. setLogs swaps in a new
 * list, either refreshing everything or diffing through DiffUtilCallback, and each LogViewHolder
 * fills four text views from one item, formatting the event type, timestamps and data for display.
 */
package com.pax.app.secret.logs

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.R
import com.pax.app.secret.bold
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

class LogAdapter : RecyclerView.Adapter<LogAdapter.LogViewHolder>() {
    /**
     * Current list; it is replaced only in setLogs and never changed in place.
     */
    private var logs: List<SecretLogItem> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_log, parent, false)
        return LogViewHolder(view)
    }

    override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
        holder.bind(logs[position])
    }

    override fun getItemCount() = logs.size

    fun setLogs(newLogs: List<SecretLogItem>) {
        // Don't try to diff this list if it's essentially a brand new list.
        if (abs(logs.size - newLogs.size) > 20) {
            logs = newLogs
            notifyDataSetChanged()
        } else {
            // The diff is computed against the old list before logs is reassigned and dispatched
            // after it, so item counts read during dispatch match the new list.
            val diffResult = DiffUtil.calculateDiff(DiffUtilCallback(logs, newLogs))
            logs = newLogs
            diffResult.dispatchUpdatesTo(this)
        }
    }

    class LogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up on first use and then cached for the holder's lifetime.
         */
        private val identifierView: TextView by lazy { itemView.findViewById<View>(R.id.item_log_identifier) as TextView }
        private val attributeView: TextView by lazy { itemView.findViewById<View>(R.id.item_log_attribute) as TextView }
        private val timestampView: TextView by lazy { itemView.findViewById<View>(R.id.item_log_timestamp) as TextView }
        private val dataView: TextView by lazy { itemView.findViewById<View>(R.id.item_log_data) as TextView }

        // 'y' for year, 'Y' for week-based-year (!)
        private val timestampFormat = SimpleDateFormat("yyyy-MM-dd H:mm:ss")

        fun bind(logViewModel: SecretLogItem) {
            // Row colours alternate by position: even rows use the background colour, odd rows use
            // colorPrimary.
            itemView.setBackgroundColor(when (this.adapterPosition % 2) {
                0 -> ContextCompat.getColor(itemView.context, R.color.background)
                else -> ContextCompat.getColor(itemView.context, R.color.colorPrimary)
            })

            // Turns an underscore-separated type such as DEVICE_CONNECTED into Device Connected.
            attributeView.text =
                logViewModel.eventType.split("_").map(String::toLowerCase).map(String::capitalize)
                    .joinToString(" ")
            timestampView.text =
                SpannableStringBuilder().append("Original: ".bold()).append(formatTimestamp(logViewModel.eventTime)).let {
                    if (logViewModel.adjustedEventTime != null) {
                        it.append("\nAdjusted: ".bold()).append(formatTimestamp(logViewModel.adjustedEventTime))
                    } else it
                }
            // When a description is present it goes on a second line below the data; otherwise
            // only the data is shown.
            dataView.text = logViewModel.description?.let { "${logViewModel.data}\n$it" } ?: logViewModel.data

            identifierView.text = logViewModel.identifier
        }

        /**
         * Gives the formatted date followed by its epoch milliseconds in parentheses.
         */
        private fun formatTimestamp(date: Date): String {
            return "${timestampFormat.format(date)} (${date.time})"
        }
    }
}
