/*
 * Shows the favorited pods list. It inflates the pods-list layout, gets the activity-scoped PodVM,
 * and fills a PodListAdapter from only the first my-pods state. An empty state navigates to the
 * empty-pods destination. Tapping a pod opens its strain detail, and expanding a strain sends an
 * ExpandStrain action back to PodVM. The binding is held only between onCreateView and
 * onDestroyView.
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
import com.pax.app.R
import com.pax.app.activity.vms.PodVM
import com.pax.app.activity.vms.PodViewModel
import com.pax.app.databinding.FragmentPodsListBinding
import com.pax.app.extensions.navigate
import com.pax.app.extensions.toLiveData
import com.pax.app.fragments.pods.ProductNavigationFragment
import com.pax.app.lists.adapters.PodListAdapter
import com.pax.app.widgets.PaxHeader2

class FavoritedPodsListFragment : Fragment(R.layout.fragment_pods_list) {

    private var binding: FragmentPodsListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because binding is null at those
     * times.
     */
    private val requireBinding : FragmentPodsListBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPodsListBinding.inflate(inflater, container, false)
        // The provider is scoped to the activity, so this fragment shares one PodVM instance with
        // the other fragments in that activity; the cast requires the host to be an
        // AppCompatActivity.
        val podVM = ViewModelProvider(activity as AppCompatActivity).get(PodVM::class.java)
        // Handed to the adapter; every ExpandStrain action it sends carries the same fixed label
        // string.
        val onExpandStrain: (String, String, Boolean) -> Unit = { strainId, brandId, expanded ->
            podVM.dispatch(PodViewModel.Action.ExpandStrain(strainId, expanded, brandId, "expanded favorites carousel"))
        }

        // take(1) lets only the first state reach the list, so later changes to myPodsVM do not
        // refresh it while this view is alive.
        podVM.myPodsVM
            .take(1)
            .toLiveData().observe(viewLifecycleOwner) { myPodsState ->
                if (myPodsState.pods.isEmpty()) {
                    navigate(this@FavoritedPodsListFragment, PodListDirections.Actions.emptyPods())
                }

                requireBinding.podListLoadingShield.visibility = View.GONE
                // The adapter is built only while the fragment still has a context.
                context?.let {
                    requireBinding.podListPodsRv.adapter = PodListAdapter(
                        ::handlePodClick,
                        null,
                        onExpandStrain,
                        it
                    ).apply {
                        setItems(myPodsState.pods)
                    }
                }
            }

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the destroyed view hierarchy be released while the fragment
        // itself may stay alive on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.podListTitleTv.text = resources.getString(R.string.pod_feedback_favorited_pods_title)

        requireBinding.header.setLeftAction(PaxHeader2.Action.NONE) {
            Navigation.findNavController(
                view
            ).navigateUp()
        }
    }

    /**
     * Row and column positions are ignored; only strainId decides which detail screen opens.
     */
    private fun handlePodClick(strainId: String, rowPosition: Int, columnPosition: Int) {
        navigate(
            this,
            PodListDirections.Actions.strainDetail(ProductNavigationFragment.Product.Strain(strainId))
        )
    }


}
