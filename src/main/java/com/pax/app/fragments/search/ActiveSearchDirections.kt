/*
 * Builds the navigation actions that leave the search screen: one with no arguments for reporting
 * a missing pod, and one that opens strain details with a strain id, an optional pod serial
 * number, optional filter settings and a QR-scan flag. The private action type turns those values
 * into a Bundle under fixed keys, which the receiving screen must read by the same names.
 */
package com.pax.app.fragments.search

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM.FilterSettings
import java.io.Serializable

class ActiveSearchDirections private constructor() {
    companion object {
        fun createMissingPodAction(): NavDirections = ActionOnlyNavDirections(
            R.id.action_searchFragment_to_missingPodFragment
        )

        fun createStrainDetailsAction(
            strainId: String,
            podSerialNumber: String? = null,
            filterParameters: FilterSettings? = null,
            qrCodeScan: Boolean = false
        ): NavDirections {
            return ActionSearchFragmentToStrainDetailsFragment(
                strainId,
                podSerialNumber,
                filterParameters,
                qrCodeScan
            )
        }
    }

    /**
     * The Bundle keys are the field names, so createStrainDetailsAction's qrCodeScan parameter is
     * stored under isQrCodeScan.
     */
    private data class ActionSearchFragmentToStrainDetailsFragment(
        private val strainId: String,
        private val podSerialNumber: String?,
        private val filterParameters: FilterSettings?,
        private val isQrCodeScan: Boolean
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("strainId", this.strainId)
            result.putString("podSerialNumber", this.podSerialNumber)
            // The filter is stored as Parcelable when FilterSettings implements it, otherwise as
            // Serializable. If it implements neither, no filterParameters key is written. A null
            // filter is still put, as a null value.
            if (Parcelable::class.java.isAssignableFrom(FilterSettings::class.java)) {
                result.putParcelable("filterParameters", this.filterParameters as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(FilterSettings::class.java)) {
                result.putSerializable("filterParameters", this.filterParameters as Serializable?)
            }

            result.putBoolean("isQrCodeScan", this.isQrCodeScan)
            return result
        }

        override fun getActionId() = R.id.action_searchFragment_to_strainDetailsFragment
    }
}
