/*
 * Vertical linear layout manager, built with a null context, that never allows horizontal
 * scrolling.
 */
package com.pax.app.pods

import androidx.recyclerview.widget.LinearLayoutManager

class NoHorizontalScrollLayoutManager protected constructor() : LinearLayoutManager(null) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
