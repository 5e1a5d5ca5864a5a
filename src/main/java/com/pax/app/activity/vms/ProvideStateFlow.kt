package com.pax.app.activity.vms

import com.pax.app.search.SearchResultSource

/**
 * Returns the same source on every call rather than creating a new one.
 */
class ProvideStateFlow constructor(private val source: SearchResultSource) : () -> f.n.o0<String, SearchVM.Result> {
    override fun invoke(): f.n.o0<String, SearchVM.Result>  = source
}
