/*
 * Adapts a list of items for a spinner whose closed view shows a label, an optional leading icon
 * and a chevron that points down when closed and up when open. Subclasses supply the labels for
 * the closed view and the dropdown rows and may supply icons, while getView and getDropDownView
 * restyle the views that ArrayAdapter inflates from the platform dropdown item layout. The chevron
 * only turns up if this adapter is also set as the listener of an InteractiveSpinner, which calls
 * onSpinnerOpened on click and onSpinnerClosed when focus returns.
 */
package com.pax.app.widgets

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import com.pax.app.R
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip

abstract class ChevronSpinnerAdapter<T>(
        context: Context,
        items: List<T>
) : ArrayAdapter<T>(context, android.R.layout.simple_spinner_dropdown_item, items), InteractiveSpinner.SpinnerListener {

    private val dpPadding = context.dip(12)
    private val arrowHeight by lazy { context.dimen(R.dimen.spinner_arrow_height) }
    private val strokeWidth by lazy { context.dimen(R.dimen.spinner_stroke_width) }
    /**
     * Tint shared by the up and down chevrons; it is resolved lazily on first use by open, close
     * or getView.
     */
    private val normalColor by lazy { ContextCompat.getColor(context, R.color.colorControlNormal) }

    init {
        count
    }

    /**
     * Icon for the closed view, used by getView only when the selected item has no icon of its
     * own; null here keeps the current leading drawable on open and close.
     */
    @DrawableRes
    open fun getSelectedIconRes(): Int? = null

    @DrawableRes
    open fun getItemIconRes(item: T): Int? = null

    abstract fun getDisplayLabel(item: T, context: Context): String

    abstract fun getDropDownLabel(item: T, context: Context): String

    override fun onSpinnerOpened(spinner: Spinner) {
        (spinner.selectedView as TextView?)?.run {
            // compoundDrawables[0] is the left drawable, so without a selected icon the icon that
            // getView set stays while only the chevron changes.
            val leadingDrawable  = getSelectedIconRes()?.let { ContextCompat.getDrawable(context, it) } ?: compoundDrawables[0]
            val trailingDrawable = ContextCompat.getDrawable(context, R.drawable.ic_up_chevron)?.apply {
                DrawableCompat.setTint(this, normalColor)
            }
            compoundDrawablePadding = context.dip(8)
            // Null top and bottom clear those positions; bounds come from each drawable's
            // intrinsic size.
            setCompoundDrawablesWithIntrinsicBounds(
                    leadingDrawable,
                    null,
                    trailingDrawable,
                    null
            )
        }

    }

    override fun onSpinnerClosed(spinner: Spinner) {
        (spinner.selectedView as TextView?)?.run {
            val leadingDrawable  = getSelectedIconRes()?.let { ContextCompat.getDrawable(context, it) } ?: compoundDrawables[0]
            // Restores the same tinted down arrow that getView draws, so the closed spinner looks
            // the same before and after opening.
            val trailingDrawable = ContextCompat.getDrawable(context, R.drawable.ic_down_arrow)?.apply {
                DrawableCompat.setTint(this, normalColor)
            }
            compoundDrawablePadding = context.dip(8)
            setCompoundDrawablesWithIntrinsicBounds(
                    leadingDrawable,
                    null,
                    trailingDrawable,
                    null
            )
        }
    }

    /**
     * Dropdown rows get 16dp side padding, the dropdown label and only a leading icon, with no
     * chevron.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getDropDownView(position, convertView, parent).apply {
            setPadding(context.dip(16), 0, context.dip(16), 0)
            (this as TextView).run {
                getItem(position)?.let { text = getDropDownLabel(it, context) }

                TextViewCompat.setTextAppearance(this, R.style.Text_Body)

                getItem(position)?.let { item ->
                    compoundDrawablePadding = context.dip(8)
                    // Setting the drawables on every call also clears an icon left on a recycled
                    // convertView when this item has none.
                    setCompoundDrawablesWithIntrinsicBounds(
                            getItemIconRes(item)?.let { ContextCompat.getDrawable(context, it) },
                            null,
                            null,
                            null
                    )
                }
            }
        }

    /**
     * Each call resets the trailing chevron to the down arrow, whatever state onSpinnerOpened left
     * on the previous view.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            super.getView(position, convertView, parent).apply {

                val trailingIcon = ContextCompat.getDrawable(context, R.drawable.ic_down_arrow)?.apply {
                    DrawableCompat.setTint(this, normalColor)
                }

                val itemIcon = getItem(position)?.let { getItemIconRes(it) }?.let {
                    ContextCompat.getDrawable(context, it)
                }
                val selectedIcon = getSelectedIconRes()?.let {
                    ContextCompat.getDrawable(context, it)
                }
                // The item's own icon wins: an item without an icon shows the selected icon if
                // getSelectedIconRes gives one, and with neither there is no leading icon.
                val leadingIcon  = itemIcon ?: selectedIcon

                (this as TextView).run {
                    getItem(position)?.let { text = getDisplayLabel(it, context) }

                    TextViewCompat.setTextAppearance(this, R.style.Text_Body)

                    compoundDrawablePadding = context.dip(8)
                    setCompoundDrawablesWithIntrinsicBounds(
                            leadingIcon,
                            null,
                            trailingIcon,
                            null
                    )
                }

                setPadding(context.dip(16), 0, context.dip(16), 0)
            }

    /**
     * Lets a spinner list hold a no-selection entry; for example wrap(listOf(a, b)) gives [None,
     * Option(a), Option(b)].
     */
    sealed class SpinnerItem {
        object None : SpinnerItem()

        data class Option<out T>(val item: T) : SpinnerItem()

        companion object {
            // Puts a leading None entry before the wrapped items
            fun <T> wrap(list: List<T>): List<SpinnerItem> = listOf(None) +
                list.map { Option(it) }
        }
    }
}
