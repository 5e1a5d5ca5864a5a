/*
 * Builds the navigation actions that leave the auth navigation screen for login, sign-up and email
 * verification. Each factory in the companion wraps its values in a private data class. That
 * class's getArguments packs the values into a Bundle under fixed keys, and its getActionId names
 * the navigation action, so a NavController can use both. productRedirect is stored as Parcelable
 * or Serializable depending on which one Product implements, checked at run time.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.fragments.pods.ProductNavigationFragment
import java.io.Serializable

class AuthDirections {
  companion object {
    /**
     * All three values pass through unchanged; a null productRedirect is allowed and travels as a
     * null Bundle entry.
     */
    public fun logIn(
      anonymousUuid: String,
      source: String,
      productRedirect: ProductNavigationFragment.Product?
    ): NavDirections = ActionAuthNavigationFragmentToLoginFragment(anonymousUuid, source,
        productRedirect)

    public fun signUp(
      anonymousUuid: String,
      source: String,
      productRedirect: ProductNavigationFragment.Product?
    ): NavDirections = ActionAuthNavigationFragmentToSignUpFragment(anonymousUuid, source,
        productRedirect)

    /**
     * productRedirect defaults to null, so callers with no product to return to can leave it out.
     */
    public fun emailVerification(
      email: String,
      sendVerificationEmail: Boolean,
      productRedirect: ProductNavigationFragment.Product? = null
    ): NavDirections =
        ActionAuthNavigationFragmentToEmailVerificationFragment(email, sendVerificationEmail,
        productRedirect)
  }

  /**
   * As a data class, two directions holding the same values compare equal. The keys put below are
   * the argument names the login destination reads.
   */
  private data class ActionAuthNavigationFragmentToLoginFragment(
    public val anonymousUuid: String,
    public val source: String,
    public val productRedirect: ProductNavigationFragment.Product?
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("anonymousUuid", this.anonymousUuid)
      result.putString("source", this.source)
      // The check is on the Product class, not on the value, so the same branch is taken on every
      // call. The cast accepts null, so a null productRedirect is stored as a null entry. If
      // Product implements neither interface, the key is left out of the Bundle with no error.
      if (Parcelable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
        result.putParcelable("productRedirect",
            this.productRedirect as Parcelable?)
      } else if(Serializable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
        result.putSerializable("productRedirect", this.productRedirect as Serializable?)
      }
      return result
    }

    override fun getActionId(): Int = R.id.action_authNavigationFragment_to_loginFragment
  }

  private data class ActionAuthNavigationFragmentToSignUpFragment(
    public val anonymousUuid: String,
    public val source: String,
    public val productRedirect: ProductNavigationFragment.Product?
  ) : NavDirections {
    /**
     * This puts the same three keys as the login action; only the action id differs.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("anonymousUuid", this.anonymousUuid)
      result.putString("source", this.source)
      if (Parcelable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
        result.putParcelable("productRedirect",
            this.productRedirect as Parcelable?)
      } else if(Serializable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
        result.putSerializable("productRedirect", this.productRedirect as Serializable?)
      }
      return result
    }

    override fun getActionId(): Int = R.id.action_authNavigationFragment_to_signUpFragment
  }

  private data class ActionAuthNavigationFragmentToEmailVerificationFragment(
    public val email: String,
    public val sendVerificationEmail: Boolean,
    public val productRedirect: ProductNavigationFragment.Product?
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("email", this.email)
      // It is stored as a primitive boolean, so it is always present in the Bundle, even when
      // false.
      result.putBoolean("sendVerificationEmail", this.sendVerificationEmail)
      if (Parcelable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
        result.putParcelable("productRedirect",
            this.productRedirect as Parcelable?)
      } else if(Serializable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
        result.putSerializable("productRedirect", this.productRedirect as Serializable?)
      }
      return result
    }

    override fun getActionId(): Int =
        R.id.action_authNavigationFragment_to_emailVerificationFragment
  }
}
