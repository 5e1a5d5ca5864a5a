package com.pax.app.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.R

class LoadingPageView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // ##########
    // INIT
    // ##########

    init {
        // Inflating with this as root attaches the layout's views directly to this
        // ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.view_loading_page, this)
        // Consume clicks so they don't reach the views behind this page.
        setOnClickListener(NoOpClickListener)
    }
}
