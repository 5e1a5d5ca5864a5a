package com.pax.app.fragments.device.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pax.app.R
import com.pax.app.binding.PodManualIdOptionsBinding
import com.pax.app.extensions.safeNav
import com.pax.app.fragments.pods.ProductNavigationFragment

/**
 * Offers the two ways to identify a pod by hand: scan instructions, or the search for a manual id.
 */
class PodManualIdOptionsFragment : Fragment(R.layout.fragment_pod_manual_id_options) {

    private var binding: PodManualIdOptionsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PodManualIdOptionsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.scanOption.setOnClickListener {
            safeNav(PodManualIdOptionsFragmentDirections.podScanInstructionsAction())
        }
        binding!!.searchOption.setOnClickListener {
            safeNav(PodManualIdOptionsFragmentDirections.productAction(ProductNavigationFragment.Product.Search(true)))
        }
    }
}
