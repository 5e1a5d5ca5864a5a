/*
 * Tells DiffUtil how an old and a new log list differ, comparing entries by their positions in
 * each list.
 */
package com.pax.app.secret.logs

import androidx.recyclerview.widget.DiffUtil

class DiffUtilCallback(private val oldList: List<SecretLogItem>,
                       private val newList: List<SecretLogItem>) : DiffUtil.Callback() {
    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Items count as the same whenever their runtime classes match, whatever their content.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition]::class == newList[newItemPosition]::class
    }

    /**
     * Contents match when eventTime and data are both equal; other fields are ignored.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].eventTime == newList[newItemPosition].eventTime &&
            oldList[oldItemPosition].data == newList[newItemPosition].data
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
