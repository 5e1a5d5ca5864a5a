/*
 * Hosts a two-tab pager of pod history and favorites and reports the user's pods to analytics.
 * Pager position and PodType ordinal line up (0 history, 1 favorites), and TabTextProvider, the
 * page-change callback and the restore step all depend on that order. Pod data comes from a PodVM
 * scoped to the host activity and is observed for the life of the view; each emission sends one
 * analytics event.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pax.app.R
import com.pax.app.account.pods.PodPagerAdapter
import com.pax.app.activity.vms.PodVM
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.DeviceModel
import com.pax.app.analytics.ViewSection
import com.pax.app.binding.MyPodsBinding
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.toLiveData
import com.pax.app.widgets.PaxHeader2

class MyPodsFragment : Fragment(R.layout.fragment_my_pods) {

    private var binding: MyPodsBinding? = null

    private val tracker by lazyNone { context?.let { AnalyticsTracker.getInstance(it) } }

    private val requireBinding: MyPodsBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so once per fragment instance rather than on each view recreation.
        tracker?.onEventReceived(AnalyticEvent.Factory.Screen.MyPods)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MyPodsBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.header.setIcon(PaxHeader2.Icon.NONE) {
            view.findNavController().navigateUp()
        }

        val viewPager = requireBinding.podHistoryViewPager
        viewPager.adapter = PodPagerAdapter(this)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    0 -> {
                        // Records the selected tab's PodType under podType in this fragment's
                        // arguments; when arguments is null the write is skipped, and positions
                        // other than 0 and 1 change nothing.
                        arguments?.putSerializable("podType", PodType.ALL_HISTORY_PODS)
                    }
                    1 -> {
                        arguments?.putSerializable("podType", PodType.FAVORITE)
                    }
                }
            }
        })
        TabLayoutMediator(requireBinding.tabLayout, viewPager, TabTextProvider).attach()
        (activity as AppCompatActivity).run {
            // Scoped to the activity rather than the fragment, so the same PodVM is shared with
            // anything else requesting it from that activity; the cast above throws if the host is
            // not an AppCompatActivity.
            val podViewModel = ViewModelProvider(this).get(PodVM::class.java)

            podViewModel.myPodsFlowable.toLiveData().observe(viewLifecycleOwner) {
                val data = it.userAllUsagePodsList

                // Inside count, it is the pod. For example, three pods with one smart pod give a
                // count of 1 and a total of 3.
                val smartPodCount = data.count { it.isSmart }

                // The id, name, isSmart and device arrays are mapped from the same list in the
                // same order, so index i describes the same pod in each. Device is D3N when the
                // pod is also in userSmartPodsList and D3 otherwise; there it is the emitted
                // state, because the inner lambda names its parameter pod.
                tracker?.onEventReceived(
                    AnalyticEvent.Factory.podLow(
                        source = ViewSection.POD_HISTORY,
                        count = smartPodCount,
                        total = data.count(),
                        id = data.map { it.id }.toTypedArray(),
                        name = data.map { it.strainName }.toTypedArray(),
                        isSmart = data.map { it.isSmart }.toTypedArray(),
                        device = data.map { pod ->
                            (if (it.userSmartPodsList.contains(pod)) DeviceModel.D3N else DeviceModel.D3).name
                        }.toTypedArray(),
                    )
                )
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Posting defers the jump until after the pager's own state restoration, so a recreated
        // view reopens on the history tab with no scroll animation.
        requireBinding.podHistoryViewPager.post {
            requireBinding.podHistoryViewPager.setCurrentItem(PodType.ALL_HISTORY_PODS.ordinal, false)
        }
    }

    private object TabTextProvider : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            when (position) {
                0 -> {
                    tab.setText(R.string.my_pods_history_title)
                }
                1 -> {
                    tab.setText(R.string.my_pods_favorites_title)
                }
            }
        }
    }

    @Keep
    enum class PodType {
        ALL_HISTORY_PODS,
        FAVORITE
    }

    companion object
}
