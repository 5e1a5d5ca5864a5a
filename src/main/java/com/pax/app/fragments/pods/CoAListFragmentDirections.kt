/*
 * Creates the navigation request from the CoA list to CoA details. factory wraps both ids in a
 * private NavDirections whose getArguments writes them under the keys that
 * CoADetailsFragmentArgs.fromBundle requires.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pax.app.R

class CoAListFragmentDirections {
    private data class ActionCoAListFragment2ToCoADetailsFragment2(
        val batchId: String,
        val strainId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_coAListFragment2_to_coADetailsFragment2

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("batchId", this.batchId)
            result.putString("strainId", this.strainId)
            return result
        }
    }

    companion object {
        fun factory(batchId: String, strainId: String): NavDirections =
                ActionCoAListFragment2ToCoADetailsFragment2(batchId, strainId)
    }
}
