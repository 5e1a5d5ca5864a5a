/*
 * Builds the single navigation request from the brand partner pods list to strain details.
 * actionToStrainDetails wraps its arguments in a private NavDirections whose action id picks the
 * graph edge and whose getArguments writes a fresh Bundle on each call. Only the strain id is
 * required; the other three arguments fall back to null, null and false.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM
import java.io.Serializable

class BrandPartnerPodsListFragmentDirections {
    /**
     * This uses the same keys and defaults as the strain-details action in
     * BrandPartnerDetailsFragmentDirections, and only the action id differs. A key renamed here must
     * also be renamed there.
     */
    private data class ActionBrandPartnerPodsListFragmentToStrainDetailsFragment(
        val strainId: String,
        val podSerialNumber: String? = null,
        val filterParameters: SearchVM.FilterSettings? = null,
        val isQrCodeScan: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_brandPartnerPodsListFragment_to_strainDetailsFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("strainId", this.strainId)
            result.putString("podSerialNumber", this.podSerialNumber)
            // FilterSettings is tested as Parcelable first, so a class implementing both
            // interfaces goes in through putParcelable, and a class implementing neither leaves
            // the key out.
            if (Parcelable::class.java.isAssignableFrom(SearchVM.FilterSettings::class.java)) {
                result.putParcelable("filterParameters", this.filterParameters as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SearchVM.FilterSettings::class.java)) {
                result.putSerializable("filterParameters",
                        this.filterParameters as Serializable?)
            }
            // A primitive boolean, so it is always written, as false when the caller passed
            // nothing.
            result.putBoolean("isQrCodeScan", this.isQrCodeScan)
            return result
        }
    }

    companion object {
        fun actionToStrainDetails(
            strainId: String,
            podSerialNumber: String? = null,
            filterParameters: SearchVM.FilterSettings? = null,
            isQrCodeScan: Boolean = false
        ): NavDirections = ActionBrandPartnerPodsListFragmentToStrainDetailsFragment(strainId, podSerialNumber,
                filterParameters, isQrCodeScan)
    }
}
