/*
 * Reads the optional product argument for the product navigation screen from a Bundle, and returns
 * args with a null product when the key is absent.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pax.app.fragments.pods.ProductNavigationFragment.Product
import java.io.Serializable

data class ProductNavigationFragmentArgs(
    val product: Product? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductNavigationFragmentArgs {
            bundle.classLoader = ProductNavigationFragmentArgs::class.java.classLoader
            val __product : Product?
            if (bundle.containsKey("product")) {
                // The type check runs only when the key exists; if Product is neither Parcelable
                // nor Serializable, reading throws UnsupportedOperationException instead of
                // casting.
                if (Parcelable::class.java.isAssignableFrom(Product::class.java) || Serializable::class.java.isAssignableFrom(Product::class.java)) {
                    // The untyped get is cast to Product?, so a stored null gives null and a value
                    // of any other type raises ClassCastException.
                    __product = bundle.get("product") as Product?
                } else {
                    throw UnsupportedOperationException(Product::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __product = null
            }
            return ProductNavigationFragmentArgs(__product)
        }
    }
}
