/*
 * Shows either the user's full pod history or their favorite pods, as chosen by the "pod type"
 * argument. onCreateView inflates the binding and builds a MyPodsAdapter whose callbacks either
 * open a strain product or send a favoriting update to the activity-scoped PodViewModel. It then
 * fills the list from the first state that myPodsFlowable emits. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.pax.app.R
import com.pax.app.activity.vms.PodViewModel
import com.pax.app.adapters.MyPodsAdapter
import com.pax.app.binding.PodHistoryListBinding
import com.pax.app.extensions.safeNav
import com.pax.app.extensions.toLiveData
import com.pax.app.fragments.pods.ProductNavigationFragment

class PodHistoryListFragment : Fragment(R.layout.fragment_pod_history_list) {

    private var binding: PodHistoryListBinding? = null
    /**
     * Throws if it is called before onCreateView or after onDestroyView, because the binding is
     * null then.
     */
    private fun requireBinding(): PodHistoryListBinding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PodHistoryListBinding.inflate(inflater, container, false)

        // Scoped to the activity, so this fragment shares the same PodViewModel instance with the
        // other fragments of that activity.
        val activityVM = ViewModelProvider(activity as AppCompatActivity).get(PodViewModel::class.java)
        // The non-null cast fails if the argument is missing or is not a PodType.
        val podType = arguments?.getSerializable("pod type") as MyPodsFragment.PodType
        // The first callback ignores its last two values and opens the tapped podId as a Strain
        // product.
        val listAdapter = MyPodsAdapter(podType, { podId, _, _ ->
            safeNav(this,
                MyPodsFragmentDirections.actionToProduct(
                    ProductNavigationFragment.Product.Strain(
                        podId
                    )
                ))
        }, { strainId, brandId, favorite ->
            activityVM.dispatch(PodViewModel.Action.UpdatePodFavoriting(
                strainId, favorite, brandId, "my pods page"))
        })

        // take(1) keeps only the first state, so later changes to the pod lists do not update this
        // view until it is created again. Observing with viewLifecycleOwner stops delivery once
        // the view is destroyed.
        activityVM.myPodsFlowable.take(1).toLiveData().observe(viewLifecycleOwner) { state ->
            val items = when (podType) {
                MyPodsFragment.PodType.ALL_HISTORY_PODS -> state.userAllUsagePodsList
                MyPodsFragment.PodType.FAVORITE -> state.favoritedPodsList
            }
            // An empty list shows both the message and the explore button, and a non-empty list
            // hides both.
            requireBinding().noPodsText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            requireBinding().explorePodsButton.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            requireBinding().podsList.run {
                // The items are set before the adapter is attached, so the list shows them on its
                // first layout.
                listAdapter.setItems(items)
                adapter = listAdapter
            }
        }

        return requireBinding()!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().explorePodsButton.setOnClickListener {
            safeNav(
                this,
                MyPodsFragmentDirections.actionToProduct(
                    ProductNavigationFragment.Product.Search(false)
                )
            )
        }
    }

}
