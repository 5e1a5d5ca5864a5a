/*
 * Builds the navigation requests that leave the brand partner details screen. Each companion
 * function wraps its arguments in a private NavDirections value: the action id picks the graph
 * edge, and getArguments packs the values into a new Bundle under fixed keys. The receiving screen
 * reads those same keys back, so the key strings must match its parser, for example
 * "brandPartnerId" and "brandPartnerName" in BrandPartnerPodsListFragmentArgs.fromBundle.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM
import java.io.Serializable

class BrandPartnerDetailsFragmentDirections {
    private data class ActionVenderDetailsFragmentToBrandPartnerPodsListFragment(
        val brandPartnerId: String,
        val brandPartnerName: String
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_venderDetailsFragment_to_brandPartnerPodsListFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Both names are non-null, so fromBundle on the receiving side always finds a non-null
            // string under each key.
            result.putString("brandPartnerId", this.brandPartnerId)
            result.putString("brandPartnerName", this.brandPartnerName)
            return result
        }
    }

    private data class ActionVenderDetailsFragmentToStrainDetailsFragment(
        val strainId: String,
        val podSerialNumber: String? = null,
        val filterParameters: SearchVM.FilterSettings? = null,
        val isQrCodeScan: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_venderDetailsFragment_to_strainDetailsFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("strainId", this.strainId)
            // A null serial number is stored as an explicit null entry, so the key is present even
            // when no serial was given.
            result.putString("podSerialNumber", this.podSerialNumber)
            // Picks the Bundle method by whether FilterSettings is Parcelable or Serializable; if
            // it is neither, no filterParameters key is written at all.
            if (Parcelable::class.java.isAssignableFrom(SearchVM.FilterSettings::class.java)) {
                result.putParcelable("filterParameters", this.filterParameters as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SearchVM.FilterSettings::class.java)) {
                result.putSerializable("filterParameters",
                        this.filterParameters as Serializable?)
            }
            result.putBoolean("isQrCodeScan", this.isQrCodeScan)
            return result
        }
    }

    companion object {
        fun actionToBrandPartnerPods(brandPartnerId: String,
            brandPartnerName: String): NavDirections =
                ActionVenderDetailsFragmentToBrandPartnerPodsListFragment(brandPartnerId, brandPartnerName)

        /**
         * Only strainId is required: actionToStrainDetails("42") yields a Bundle with
         * podSerialNumber null, filterParameters null and isQrCodeScan false.
         */
        fun actionToStrainDetails(
            strainId: String,
            podSerialNumber: String? = null,
            filterParameters: SearchVM.FilterSettings? = null,
            isQrCodeScan: Boolean = false
        ): NavDirections = ActionVenderDetailsFragmentToStrainDetailsFragment(strainId, podSerialNumber,
                filterParameters, isQrCodeScan)
    }
}
