package com.pax.app.feed

import androidx.recyclerview.widget.DiffUtil

/**
 * DiffUtil for calculating differences between two lists of [CardItem]s.
 *
 * This class determines which items have changed, so the RecyclerView can update efficiently.
 *
 * @property oldContent The current list of content being displayed.
 * @property newContent The updated list of content to be shown.
 */
class CardDiffCallback(
    private val oldContent: List<CardItem>,
    private val newContent: List<CardItem>
) : DiffUtil.Callback() {
    /**
     * Returns the size of the new list.
     */
    override fun getNewListSize(): Int = newContent.size

    /**
     * Checks if two items represent the same content by comparing their class references.
     *
     * @param oldItemPosition Position of the item in the old list.
     * @param newItemPosition Position of the item in the new list.
     * @return True if both items are of the same type.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity is the runtime class only. Card is the sole subtype, so any old card matches
        // any new card. For example, old [A, B] and new [B, A] come out as two changed items
        // rather than a move.
        return oldContent[oldItemPosition]::class == newContent[newItemPosition]::class
    }

    /**
     * Checks if the contents of two items are the same.
     *
     * @param oldItemPosition Position of the item in the old list.
     * @param newItemPosition Position of the item in the new list.
     * @return True if the content of both items is identical.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Uses data-class equality, which includes the onClick lambda. Cards with equal resources
        // but different lambda instances therefore count as changed and are rebound.
        return oldContent[oldItemPosition] == newContent[newItemPosition]
    }

    /**
     * Returns the size of the old list.
     */
    override fun getOldListSize(): Int = oldContent.size
}
