/*
 * Takes the previous and the current (Pager, paging source) pair, in the shape of a reducer such
 * as RxJava's scan uses, invalidates the previous source, and returns the current pair unchanged.
 */
package com.pax.app.activity.vms

import androidx.paging.Pager
import com.pax.app.search.SearchPagingSource as SearchResultSource
import io.reactivex.rxjava3.functions.BiFunction

object DisposePreviousSearch : BiFunction<Pair<Pager<String, SearchVM.Result>, SearchResultSource>, Pair<Pager<String, SearchVM.Result>, SearchResultSource>, Pair<Pager<String, SearchVM.Result>, SearchResultSource>> {
    override fun apply(
        previous: Pair<Pager<String, SearchVM.Result>, SearchResultSource>,
        current: Pair<Pager<String, SearchVM.Result>, SearchResultSource>
    ): Pair<Pager<String, SearchVM.Result>, SearchResultSource> {
        return disposePrevious(previous, current)
    }

    // Releases the source of the previous search before the new one takes over.
    fun disposePrevious(
            previous: Pair<Pager<String, SearchVM.Result>, SearchResultSource>,
            current: Pair<Pager<String, SearchVM.Result>, SearchResultSource>
    ): Pair<Pager<String, SearchVM.Result>, SearchResultSource> {
        // Only the previous pair's source is touched and its Pager is simply dropped; if both
        // arguments hold the same source, that source is invalidated and still returned.
        previous.second.invalidate()
        return current
    }
}
