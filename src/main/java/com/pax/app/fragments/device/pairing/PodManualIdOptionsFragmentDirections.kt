/*
 * Supplies two navigation actions out of the manual pod identification options screen. One goes to
 * the scan instructions with no arguments, and the other goes to a product destination carrying a
 * ProductNavigationFragment.Product. Callers get both through the companion, since the class
 * cannot be instantiated from outside. They pass the result to the navigation controller, which
 * reads the action id and then the argument Bundle.
 */
package com.pax.app.fragments.device.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.fragments.pods.ProductNavigationFragment
import java.io.Serializable

class PodManualIdOptionsFragmentDirections private constructor() {
  companion object {
    /**
     * Get action to go to the [PodScanInstructionsFragment]
     *
     * @return [NavDirections] that resolves navigation action
     */
    fun podScanInstructionsAction(): NavDirections =
        ActionOnlyNavDirections(R.id.action_podManualIdOptionsFragment_to_podScanInstructionsFragment)

    /**
     * Get action to go to the product destination
     *
     * @param product The [ProductNavigationFragment.Product] passed to the product destination
     *
     * @return [NavDirections] that resolves navigation action
     */
    fun productAction(product: ProductNavigationFragment.Product): NavDirections =
        PodManualIdOptionsFragmentDirections.ActionPodManualIdOptionsFragmentToProduct(
        product = product
    )
  }

  private data class ActionPodManualIdOptionsFragmentToProduct(
    private val product: ProductNavigationFragment.Product
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_podManualIdOptionsFragment_to_product

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The type check runs each time getArguments is called, not when the action is built. A
      // Product that is neither Parcelable nor Serializable therefore fails only here, with
      // UnsupportedOperationException. Otherwise the value is stored under the key "product".
      if (Parcelable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
        result.putParcelable("product", this.product as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
        result.putSerializable("product", this.product as Serializable)
      } else {
        throw UnsupportedOperationException(ProductNavigationFragment.Product::class.java.name
            + " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }
}
