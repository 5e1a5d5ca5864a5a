/*
 * Shows a plain list of test names, one text row each. setNames swaps in a new list and redraws
 * every row. Positions outside the current list are skipped during binding rather than raising an
 * error.
 */
package com.pax.app.labresults

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.R

class TestResultAdapter : RecyclerView.Adapter<TestResultAdapter.TestResultViewHolder>() {
    private var names = emptyList<String>()

    fun setNames(update: List<String>) {
        names = update
        notifyDataSetChanged()
    }

    override fun getItemCount() = names.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestResultViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_test_result, parent, false)
        return TestResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: TestResultViewHolder, position: Int) {
        // For an out-of-range position the holder is not bound, so the row keeps whatever text it
        // last showed.
        names.getOrNull(position)?.let { holder.bind(it) }
    }

    class TestResultViewHolder(
        private val rootView: View
    ) : RecyclerView.ViewHolder(rootView) {

        private val nameView = rootView.findViewById<TextView>(R.id.list_item_test_result_name_tv)

        fun bind(testName: String) {
            nameView.text = testName
        }
    }
}
