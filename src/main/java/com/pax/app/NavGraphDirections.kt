/*
 * Builds the global navigation action to the product screen from any destination, packing the
 * given Product into the action's argument Bundle under the key "product".
 */
package com.pax.app

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.fragments.pods.ProductNavigationFragment.Product

/**
 * The global product action of the main graph, for callers outside its own destinations.
 */
class NavGraphDirections private constructor() {
  companion object {
    fun toProduct(product: Product): NavDirections = ActionGlobalProductNavigationFragment(product)
  }

  private data class ActionGlobalProductNavigationFragment(
    val product: Product
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_productNavigationFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The cast fails at runtime unless the Product instance implements Parcelable, so only
      // parcelable products can be passed to toProduct.
      result.putParcelable("product", this.product as Parcelable)
      return result
    }
  }
}
