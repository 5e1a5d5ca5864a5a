/*
 * Click listener that scrolls the given linear list back to its first item.
 */
package com.pax.app.secret.logs

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

class ScrollToTopListener(private val manager: LinearLayoutManager) : View.OnClickListener {
    override fun onClick(v: View) {
        manager.scrollToPosition(0)
    }
}
