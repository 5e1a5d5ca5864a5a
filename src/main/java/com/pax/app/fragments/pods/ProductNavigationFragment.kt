/*
 * Acts as a routing fragment: it reads an optional Product from its navigation arguments and
 * forwards at once to the destination matching that product's subtype, passing the subtype's
 * fields as that destination's arguments. A missing product falls back to a search with
 * forManualId false. Routing runs from both onCreate and onResume, so it is attempted on each
 * creation and on each return to the foreground. Whether a repeated attempt is ignored depends on
 * safeNav.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.pax.app.activity.vms.ReviewVM
import com.pax.app.activity.vms.SearchVM
import com.pax.app.extensions.safeNav
import com.pax.peace.util.exhaustive
import kotlinx.android.parcel.Parcelize

class ProductNavigationFragment : Fragment() {

    /**
     * A Parcelable sealed set of destinations, so it can travel as a navigation argument. Each
     * subtype is one target, and the when in navigateToProduct has one branch for each.
     */
    sealed class Product : Parcelable {
        @Keep
        @Parcelize
        data class Strain(
            val strainId: String,
            val podSerialNumber: String? = null,
            val filterParameters: SearchVM.FilterSettings? = null,
            val isQrCodeScan: Boolean = false
        ) : Product()

        @Keep
        @Parcelize
        data class BrandPartner(
            val partnerId: String
        ) : Product()

        @Keep
        @Parcelize
        data class Search(
            val forManualId: Boolean
        ) : Product()

        /**
         * If the caller omits them, the defaults rating -1 and EDITING_NEW are passed unchanged to
         * the review destination.
         */
        @Keep
        @Parcelize
        data class StrainReview(
            val source: String,
            val strainId: String,
            val rating: Int = -1,
            val editState: ReviewVM.EditState = ReviewVM.EditState.EDITING_NEW
        ) : Product()

        @Keep
        @Parcelize
        data class CertificateOfAnalysis(
            val strainId: String,
            val podSerialNumber: String?
        ) : Product()
    }

    private val navArgs: ProductNavigationFragmentArgs by navArgs()

    private fun navigateToProduct() {
        // Each branch maps one subtype to one generated direction, with arguments in the
        // direction's parameter order. For example, StrainReview passes strainId, rating,
        // editState, then source, which differs from the order its fields are declared in.
        when (val product = navArgs.product ?: Product.Search(false)) {
            is Product.Strain -> safeNav(
                this, ProductNavigationFragmentDirections
                    .actionProductNavigationFragmentToStrainDetailsFragment(
                        product.strainId,
                        product.podSerialNumber,
                        product.filterParameters,
                        product.isQrCodeScan
                    )
            )
            is Product.BrandPartner -> safeNav(
                this, ProductNavigationFragmentDirections
                    .actionProductNavigationFragmentToVenderDetailsFragment(product.partnerId)
            )
            is Product.Search -> safeNav(
                this, ProductNavigationFragmentDirections
                    .actionProductNavigationFragmentToSearchFragment(product.forManualId)
            )
            is Product.StrainReview -> safeNav(
                this, ProductNavigationFragmentDirections
                    .actionProductNavigationFragmentToBaseReviewFragment(
                        product.strainId,
                        product.rating,
                        product.editState,
                        product.source
                    )
            )
            is Product.CertificateOfAnalysis -> safeNav(
                this, ProductNavigationFragmentDirections
                    .actionProductNavigationFragmentToCoAListFragment2(
                        product.strainId,
                        product.podSerialNumber
                    )
            )
        }.exhaustive
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigateToProduct()
    }

    override fun onResume() {
        super.onResume()
        // Runs again on resume, for example when back navigation returns here, and routes forward
        // once more with the same arguments.
        navigateToProduct()
    }
}
