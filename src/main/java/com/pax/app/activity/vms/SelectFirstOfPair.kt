/*
 * Drops the paging source from a (Pager, paging source) pair and emits only the Pager, for stages
 * that need just the pager.
 */
package com.pax.app.activity.vms

import androidx.paging.Pager
import com.pax.app.search.SearchPagingSource as SearchResultSource
import io.reactivex.rxjava3.functions.Function

object SelectFirstOfPair : Function<Pair<Pager<String, SearchVM.Result>, SearchResultSource>, Pager<String, SearchVM.Result>> {
    override fun apply(pair: Pair<Pager<String, SearchVM.Result>, SearchResultSource>): Pager<String, SearchVM.Result> {
        return pair.first
    }
}
