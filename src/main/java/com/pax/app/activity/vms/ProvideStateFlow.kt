package com.pax.app.activity.vms

import androidx.paging.PagingSource
import com.pax.app.search.SearchPagingSource as SearchResultSource

/**
 * Returns the same source on every call rather than creating a new one.
 */
class ProvideStateFlow constructor(private val source: SearchResultSource) : () -> PagingSource<String, SearchVM.Result> {
    override fun invoke(): PagingSource<String, SearchVM.Result>  = source
}
