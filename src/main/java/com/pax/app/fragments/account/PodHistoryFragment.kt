/*
 * Shows the pod history screen as a two-page ViewPager2, with tabs for PAX smart pods and other
 * pods, and reports screen and pod-list events through a PodHistoryPresenter. The presenter is
 * created lazily from the context. It receives a Load event in onCreate, then a POD_HISTORY event
 * each time the activity-scoped PodVM emits a my-pods state. The selected page is written into the
 * fragment arguments as a PodType and read back in onViewStateRestored, so a recreated view
 * reopens on the last chosen page.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.pax.app.R
import com.pax.app.activity.vms.PodVM
import com.pax.app.databinding.FragmentPodHistoryBinding
import com.pax.app.events.PodHistoryEvents
import com.pax.app.events.PodHistoryPresenter
import com.pax.app.events.PodIcon
import com.pax.app.events.PodSection
import com.pax.app.extensions.lazyValue
import com.pax.app.extensions.toLiveData
import com.pax.app.pager.adapters.PodHistoryPagerAdapter
import com.pax.app.widgets.PaxHeader2

class PodHistoryFragment : Fragment(R.layout.fragment_pod_history) {

    /**
     * Stays null if first read when there is no context; every use goes through ?., so events are
     * then silently skipped.
     */
    private val presenter by lazyValue {
        context?.let {
            PodHistoryPresenter.factory.create(
                it
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not once per view, so coming back from the back stack
        // does not send Load again.
        presenter?.present(PodHistoryEvents.Companion.Screen.Load)
    }

    private var binding: FragmentPodHistoryBinding? = null
    private val requireBinding: FragmentPodHistoryBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentPodHistoryBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.header.setLeftAction(PaxHeader2.Action.NONE) {
            Navigation.findNavController(
                view
            ).navigateUp()
        }

        requireBinding.podHistoryViewPager.let {
            it.adapter = PodHistoryPagerAdapter(this)

            // Storing the choice in arguments keeps it in the fragment's own Bundle, which
            // outlives the view and is read back in onViewStateRestored.
            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Remember the current page so it can be restored later
                    when (position) {
                        0 -> arguments?.putSerializable("podType", MyPodsFragment.PodType.PAX_SMART)
                        1 -> arguments?.putSerializable("podType", MyPodsFragment.PodType.OTHER_POD)
                    }
                }
            })
        }

        // Tab titles must follow the same position order as onPageSelected above: 0 is smart pods,
        // 1 is other pods.
        TabLayoutMediator(
            requireBinding.podHistoryTabLayout,
            requireBinding.podHistoryViewPager
        ) { tab, position ->
            when (position) {
                0 -> tab.setText(R.string.pod_feedback_pax_smart_title)
                1 -> tab.setText(R.string.pod_feedback_other_pods_title)
            }
        }.attach()

        val podVM =
            ViewModelProvider(activity as AppCompatActivity).get(PodVM::class.java)

        // Unlike the favorites list, this observes every emission, so each state change sends a
        // new event. Smart pods come first in every array. For example, two smart pods (one
        // active) plus one active other pod give an active count of 2, a total of 3 and icons D3N,
        // D3N, D3.
        podVM.myPodsVM.toLiveData().observe(viewLifecycleOwner) { state ->
            val pods = state.smartPods + state.otherPods
            presenter?.present(PodHistoryEvents.create(
                PodSection.POD_HISTORY,
                pods.count { it.active },
                pods.size,
                pods.map { it.id }.toTypedArray(),
                pods.map { it.names.first() }.toTypedArray(),
                pods.map { it.active }.toTypedArray(),
                pods.map {
                    // contains compares by equality against the smart list, so any pod equal to an
                    // entry in smartPods gets the smart icon.
                    if (state.smartPods.contains(it)) {
                        PodIcon.D3N
                    } else {
                        PodIcon.D3
                    }
                }.toTypedArray()
            ))
        }

    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The PodType ordinal is used directly as the page index, so the enum's declaration order
        // has to match the pager positions assigned in onPageSelected.
        val podType = arguments?.getSerializable("podType") as MyPodsFragment.PodType
        // Posted so the page change runs after the current main-thread work, once the pager and
        // adapter set up in onViewCreated can accept it; false skips the scroll animation.
        requireBinding.podHistoryViewPager.post {
            requireBinding.podHistoryViewPager.setCurrentItem(podType.ordinal, false)
        }
    }

    companion object

}
