/*
 * Feeds a dropdown of string suggestions and, when there is at least one, appends a final row
 * holding a GoogleAttributionView. The filter does no matching of its own: the list set by
 * setItems is shown as it is.
 */
package com.pax.app.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.pax.app.ui.view.GoogleAttributionView

class StringListAdapter(context: Context, resource: Int) : ArrayAdapter<String>(context, resource) {
    private val items = mutableListOf<String>()

    // One extra row for the attribution view when there are results
    override fun getCount(): Int = if (items.size > 0) items.size + 1 else items.size

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults? {
                return FilterResults().apply {
                    constraint?.let {
                        // Any non-null constraint returns the whole current list. A null
                        // constraint leaves count at 0, which leads to notifyDataSetInvalidated.
                        values = items
                        count = items.size
                    }
                }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                if (results != null && results.count > 0) notifyDataSetChanged() else {
                    notifyDataSetInvalidated()
                }
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (position < items.size) {
            // A recycled attribution view can arrive as convertView. Passing null makes
            // ArrayAdapter build a fresh text row instead.
            if (convertView is TextView) super.getView(position, convertView, parent) else super.getView(position, null, parent)
        } else {
            GoogleAttributionView(context)
        }
    }

    fun setItems(newData: List<String>) {
        items.clear()
        items.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): String? = items.getOrNull(position)
}
