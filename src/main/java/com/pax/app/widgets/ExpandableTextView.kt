/*
 * Shortens text longer than five lines and appends an underlined read-more label; a click swaps to
 * the full text with a show-less label. The first non-empty text set is kept as fullText.
 * collapsedText is cut from it once a layout exists, and updateText picks between the two by the
 * expanded flag.
 */
package com.pax.app.widgets

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.pax.app.R

class ExpandableTextView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr), View.OnClickListener {
    // region Init
    override fun onClick(v: View?) {
        // Every click flips and reports the state, but the text is rebuilt only when more than
        // five lines are shown.
        expanded = !expanded
        toggleCallback?.onToggle(expanded)

        if (needsTrimming) {
            updateText()
        }
    }

    // A newly set callback learns the current state at once.
    var toggleCallback: ToggleCallback? = null
        set(value) {
            field = value
            value?.onToggle(expanded)
        }

    init {
        setOnClickListener(this)
    }

    // endregion
    // region Other
    private var fullText: String? = null
    private var collapsedText: String? = null
    private var expanded = false
    // Counts the lines of what is currently laid out, including the label lines that updateText
    // appends.
    private val needsTrimming get() = (lineCount > 5)

    private fun updateText() {
        val text = if (expanded) fullText else collapsedText
        val textRes = if (expanded) R.string.show_less else R.string.brand_read_more

        if (text != null) {
            val start = text.length
            SpannableStringBuilder(text).apply {
                append("\n\n")
                append(context.getString(textRes))
                setSpan(UnderlineSpan(), start, length, 0)
                setText(this)
            }
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {

        if (fullText == text) return

        super.setText(text, type)

        // Only the first non-empty text becomes fullText; later calls, including updateText's own,
        // just change what is shown.
        if (fullText.isNullOrEmpty()) {
            fullText = text?.toString()

            buildCollapsedText()

            updateText()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Text set before the first layout has no line count yet, so it is trimmed here.
        if (collapsedText == null && !fullText.isNullOrEmpty() && needsTrimming) {
            buildCollapsedText()
            updateText()
        }
    }

    private fun buildCollapsedText() {
            if (needsTrimming) {
                // Cuts at the start of the sixth line plus a tenth, capped at the text length: a
                // sixth line starting at 200 cuts at 220. Without a layout the cut is 0.
                val endIndexes = (layout?.getLineStart(5)?.toFloat() ?: 0f).let { cutEndIndex ->
                    cutEndIndex + (cutEndIndex / 5f / 2f)
                }.let {
                    val fullTextSize = fullText?.length?.toFloat() ?: 0f

                    if (it > fullTextSize) {
                        fullTextSize
                    } else {
                        it
                    }
                }

                collapsedText = fullText?.substring(0, endIndexes.toInt()) + "..."
            }
    }

    interface ToggleCallback {
        fun onToggle(expand: Boolean)
    }
    // endregion
}
