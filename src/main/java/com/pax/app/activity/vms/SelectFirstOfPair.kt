package com.pax.app.activity.vms

import com.pax.app.search.SearchResultSource
import io.reactivex.rxjava3.functions.Function

/**
 * Drops the source and keeps only the first element of the pair.
 */
object SelectFirstOfPair : Function<Pair<f.n.j0<String, SearchVM.Result>, SearchResultSource>, f.n.j0<String, SearchVM.Result>> {
    override fun apply(pair: Pair<f.n.j0<String, SearchVM.Result>, SearchResultSource>): f.n.j0<String, SearchVM.Result> {
        return pair.first
    }
}
