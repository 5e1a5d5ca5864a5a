/*
 * Builds the navigation action from the review screen to strain details, packing its arguments
 * into a Bundle on request. Only toStrainDetailsAction is exposed; the pod serial number and
 * filters default to null and the QR flag to false.
 */
package com.pax.app.fragments.review

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM
import java.io.Serializable

class BaseReviewFragmentDirections private constructor() {
    /**
     * As a data class, two actions with equal arguments compare equal.
     */
    private data class ActionBaseReviewFragmentToStrainDetailsFragment(private val strainId: String, private val podSerialNumber: String?, private val filterParameters: SearchVM.FilterSettings?, private val isQrCodeScan: Boolean) : NavDirections {
        override fun getActionId(): Int = R.id.action_baseReviewFragment_to_strainDetailsFragment

        @Suppress("DEPRECATION", "CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val __result = Bundle()
            __result.putString("strainId", this.strainId)
            __result.putString("podSerialNumber", this.podSerialNumber)
            // FilterSettings is stored as Parcelable if it implements it, otherwise as
            // Serializable; if it implements neither, the key is left out of the Bundle.
            if (Parcelable::class.java.isAssignableFrom(SearchVM.FilterSettings::class.java)) {
                __result.putParcelable("filterParameters", this.filterParameters as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SearchVM.FilterSettings::class.java)) {
                __result.putSerializable("filterParameters", this.filterParameters as Serializable?)
            }

            __result.putBoolean("isQrCodeScan", this.isQrCodeScan)
            return __result
        }
    }

    companion object {
        /**
         * BaseReviewFragment passes only a strain id, so the other arguments take their defaults.
         */
        public fun toStrainDetailsAction(strainId: String, podSerialNumber: String? = null, filterParameters: SearchVM.FilterSettings? = null, isQrCodeScan: Boolean = false): NavDirections = ActionBaseReviewFragmentToStrainDetailsFragment(strainId, podSerialNumber, filterParameters, isQrCodeScan)
    }
}
