package com.pax.app.activity.vms

import androidx.paging.PagingSource
import com.pax.app.search.SearchPagingSource as SearchResultSource

/**
 * Returns the given source on the first call, then a new one from [create] on every call, as Pager
 * asks for after each refresh or invalidation.
 */
class ProvideStateFlow constructor(private val source: SearchResultSource, private val create: () -> SearchResultSource) : () -> PagingSource<String, SearchVM.Result> {
    private var handedOut = false
    override fun invoke(): PagingSource<String, SearchVM.Result>  = if (handedOut) create() else source.also { handedOut = true }
}
