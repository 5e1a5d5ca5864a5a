/*
 * Constraint layout that makes checking one direct CompoundButton child uncheck every other one,
 * like a radio group. Each such child gets a check listener as it is added. When that child
 * becomes checked, the others are cleared, and every check change is then forwarded to an optional
 * caller listener.
 */
package com.pax.app.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import org.jetbrains.anko.childrenSequence

class SingleCheckCompoundButtonGroup : ConstraintLayout {

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var listener: CheckedChangeListener? = null

    /**
     * Replaces any check listener the child had before it was added; other children are added
     * untouched. Unchecking siblings fires their own listeners with false, and those changes are
     * forwarded too.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        (child as? CompoundButton)?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                uncheckOthers(buttonView)
            }
            listener?.onCheckedChanged(buttonView, isChecked)
        }
        super.addView(child, index, params)
    }

    /**
     * Null removes the caller listener; a lambda is wrapped so the group always holds a
     * CheckedChangeListener.
     */
    fun setOnCheckChangeListener(onCheckChanged: ((CompoundButton, Boolean) -> Unit)?) {
        listener = onCheckChanged?.let(::CheckedChangeAdapter)
    }

    private fun uncheckOthers(button: CompoundButton) = childrenSequence()
        .filter(CompoundButtonPredicate)
        .map { it as CompoundButton }
        .filter(OtherButtonPredicate(button)::isOtherThan)
        .forEach { it.isChecked = false }

    private object CompoundButtonPredicate : (Any?) -> Boolean by { it is CompoundButton }

    private class CheckedChangeAdapter(private val block: (CompoundButton, Boolean) -> Unit) : CheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            block(buttonView, isChecked)
        }
    }

    private class OtherButtonPredicate(private val button: CompoundButton) {
        fun isOtherThan(otherButton: CompoundButton) = otherButton != button
    }

    interface CheckedChangeListener {
        fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean)
    }
}
