/*
 * Supplies a two-page ViewPager2 with history list fragments, each told its pod type through a
 * serialized "pod type" argument.
 */
package com.pax.app.account.pods

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pax.app.fragments.account.MyPodsFragment
import com.pax.app.fragments.account.PodHistoryListFragment

class PodPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = 2
    override fun createFragment(position: Int): Fragment = PodHistoryListFragment().apply {
        this.arguments = Bundle().apply {
            // Page 0 gets ALL_HISTORY_PODS and every other position gets FAVORITE, so getItemCount
            // and this branch must change together.
            this.putSerializable(
                "pod type",
                if (position == 0) MyPodsFragment.PodType.ALL_HISTORY_PODS else MyPodsFragment.PodType.FAVORITE
            )
        }
    }
}
