/*
 * A header bar built from an inflated layout, with a back arrow, a title and a skip button. The
 * title and the starting visibility of both buttons come from XML attributes. The two setters let
 * code change the buttons' visibility later.
 */
package com.pax.app.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.R

class PaxHeader @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.header_layout, this)
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order. The inflate in the
     * init block above must therefore happen before these lookups, or they would find no views and
     * the casts would fail.
     */
    private val backArrowView = findViewById<View>(R.id.header_back_arrow) as ImageView
    private val titleView = findViewById<View>(R.id.header_title_tv) as TextView
    private val skipButton = findViewById<View>(R.id.header_skip_btn) as TextView

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.PaxHeader)

        // The styleable indexes are 2 for the title, 0 to hide the back arrow and 1 to hide the
        // skip button. Both flags default to shown.
        val title = attributes.getString(2)
        val hideBackArrow = attributes.getBoolean(0, false)
        val hideSkipButton = attributes.getBoolean(1, false)

        titleView.text = title
        backArrowView.visibility =
                if (hideBackArrow) View.INVISIBLE
                else View.VISIBLE
        skipButton.visibility =
                if (hideSkipButton) View.INVISIBLE
                else View.VISIBLE

        attributes.recycle()
    }

    /**
     * Passing true hides the arrow as INVISIBLE, so it still takes up its space and the title does
     * not shift.
     */
    fun setBackArrowVisibility(hidden: Boolean) {
        backArrowView.visibility =
                if (hidden) View.INVISIBLE
                  else View.VISIBLE
    }

    fun setSkipButtonVisibility(hidden: Boolean) {
        skipButton.visibility =
                if (hidden) View.INVISIBLE
                  else View.VISIBLE
    }
}
