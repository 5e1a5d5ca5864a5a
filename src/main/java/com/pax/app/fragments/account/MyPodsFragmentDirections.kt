/*
 * Builds the single action from the pods list to a product destination, and it carries one
 * ProductNavigationFragment.Product. PodHistoryListFragment uses it both for a tap on a strain and
 * for its explore button.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.fragments.pods.ProductNavigationFragment
import java.io.Serializable

@Suppress("unused")
class MyPodsFragmentDirections private constructor() {
  private data class ActionMyPodsFragmentToProduct(
    val product: ProductNavigationFragment.Product
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_myPodsFragment_to_product

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check runs on Product's declared class and not on the instance, so every call takes
        // the same branch. Parcelable is tried before Serializable. If Product is neither, the
        // exception is thrown when navigation asks for the arguments, not when the directions
        // object is created.
        if (Parcelable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
          result.putParcelable("product", this.product as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
          result.putSerializable("product", this.product as Serializable)
        } else {
          throw UnsupportedOperationException(ProductNavigationFragment.Product::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionToProduct(product: ProductNavigationFragment.Product): NavDirections =
        ActionMyPodsFragmentToProduct(product)
  }
}
