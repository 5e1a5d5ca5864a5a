/*
 * Navigation directions for the missing-pod screen; its one action leads to the search destination
 * and puts its Boolean into a fresh Bundle under "forManualId".
 */
package com.pax.app.widgets

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pax.app.R

class MissingPodFragmentDirections {
  companion object {
    fun actionToSearchFragment(forManualId: Boolean): NavDirections =
        ActionMissingPodFragmentToSearchFragment(forManualId)
  }

  private data class ActionMissingPodFragmentToSearchFragment(
    val forManualId: Boolean = true
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_missingPodFragment_to_searchFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("forManualId", this.forManualId)
      return result
    }
  }
}
