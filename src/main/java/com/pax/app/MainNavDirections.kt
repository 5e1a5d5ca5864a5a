/*
 * Builds the NavDirections for three global navigation actions: product, authentication and user.
 * Each companion factory wraps its argument in a private data class. That class's getArguments
 * packs the argument into a Bundle under a fixed key, and its getActionId gives the matching
 * action resource id. The extra companion functions are aliases that forward to the three main
 * factories, so any alias gives the same action and arguments as its target. Whether an argument
 * is stored as Parcelable or Serializable is decided by checking its declared class when
 * getArguments runs.
 */
package com.pax.app

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.fragments.account.AuthNavigationFragment
import com.pax.app.fragments.account.UserNavigationFragment
import com.pax.app.fragments.pods.ProductNavigationFragment
import java.io.Serializable

class MainNavDirections {

    companion object {
        /**
         * No Bundle is made here; a new one is built on each getArguments call.
         */
        fun productNavigation(
            product: com.pax.app.fragments.pods.ProductNavigationFragment.Product
        ): NavDirections = ActionGlobalProductNavigationFragment(product)

        fun authNavigation(
            authentication: com.pax.app.fragments.account.AuthNavigationFragment.Authentication
        ): NavDirections = ActionGlobalAuthNavigationFragment(authentication)

        fun userNavigation(
            user: com.pax.app.fragments.account.UserNavigationFragment.User
        ): NavDirections = ActionGlobalUserNavigationFragment(user)

        // The names other screens call these actions by.
        val factory get() = this
        /**
         * Forwards to authNavigation, so the result equals calling it directly.
         */
        fun signUp(authentication: AuthNavigationFragment.Authentication) = authNavigation(authentication)
        /**
         * This and the next three aliases all forward to productNavigation, so the same product
         * gives equal directions from any of them.
         */
        fun actionGlobalToProduct(product: ProductNavigationFragment.Product) = productNavigation(product)
        fun actionToProduct(product: ProductNavigationFragment.Product) = productNavigation(product)
        fun toProductAction(product: ProductNavigationFragment.Product) = productNavigation(product)
        fun map(product: ProductNavigationFragment.Product) = productNavigation(product)
        /**
         * Forwards to userNavigation.
         */
        fun actionToUser(user: UserNavigationFragment.User) = userNavigation(user)
    }

    /**
     * Being a data class, two of these with equal products compare equal and hash alike.
     */
    private data class ActionGlobalProductNavigationFragment(
        val product: com.pax.app.fragments.pods.ProductNavigationFragment.Product
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The test uses the declared class, not the runtime object, so every call takes the
            // same branch; a class implementing both interfaces goes the Parcelable way.
            if (Parcelable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
                result.putParcelable("product", product as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
                // Uses the same "product" key as the Parcelable branch; only the storage call
                // differs.
                result.putSerializable("product", product as Serializable)
            } else {
                // Reached only when the class implements neither interface, and it throws when
                // arguments are read, not when the direction is created.
                throw UnsupportedOperationException(ProductNavigationFragment.Product::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The Bundle holds exactly one entry.
            return result
        }

        /**
         * The navigation framework looks this id up among the graph's actions.
         */
        override fun getActionId() = R.id.action_global_productNavigationFragment
    }

    /**
     * Follows the same pattern as the product action, with the key "authentication".
     */
    private data class ActionGlobalAuthNavigationFragment(
        val authentication: com.pax.app.fragments.account.AuthNavigationFragment.Authentication
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is checked first, so it wins if both interfaces are implemented.
            if (Parcelable::class.java.isAssignableFrom(AuthNavigationFragment.Authentication::class.java)) {
                result.putParcelable("authentication", authentication as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(AuthNavigationFragment.Authentication::class.java)) {
                result.putSerializable("authentication", authentication as Serializable)
            } else {
                throw UnsupportedOperationException(AuthNavigationFragment.Authentication::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override fun getActionId() = R.id.action_global_authNavigationFragment
    }

    /**
     * Follows the same pattern again, with the key "user".
     */
    private data class ActionGlobalUserNavigationFragment(
        val user: com.pax.app.fragments.account.UserNavigationFragment.User
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable takes precedence over Serializable here too.
            if (Parcelable::class.java.isAssignableFrom(UserNavigationFragment.User::class.java)) {
                result.putParcelable("user", user as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(UserNavigationFragment.User::class.java)) {
                result.putSerializable("user", user as Serializable)
            } else {
                throw UnsupportedOperationException(UserNavigationFragment.User::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override fun getActionId() = R.id.action_global_userNavigationFragment
    }
}
