package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.fragments.pods.ProductNavigationFragment.Product

/**
 * Actions of the pod list tabs; they run from the my-pods destination that hosts them.
 */
class PodListDirections private constructor() {
  object Actions {
    /**
     * No product is passed, so the product screen opens the search.
     */
    fun emptyPods(): NavDirections = ActionOnlyNavDirections(R.id.action_myPodsFragment_to_product)

    fun strainDetail(product: Product): NavDirections = ActionPodListToProduct(product)
  }

  private data class ActionPodListToProduct(
    val product: Product
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_myPodsFragment_to_product

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putParcelable("product", this.product as Parcelable)
      return result
    }
  }
}
