/*
 * Builds the navigation actions that leave the sign-up screen, each as a NavDirections that pairs
 * a fixed action id with an argument Bundle. The companion functions are the only way to create
 * them, because the outer constructor and both data classes are private. The two actions that
 * carry arguments write their strings and flags under fixed keys. At run time they choose whether
 * the optional product redirect goes in as a Parcelable or a Serializable, while the reset
 * password and user actions carry only an id.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.fragments.pods.ProductNavigationFragment.Product
import java.io.Serializable

class SignUpFragmentDirections private constructor() {
  private data class ActionSignUpFragmentToLoginFragment(
    val anonymousUuid: String,
    val source: String,
    val productRedirect: Product?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_signUpFragment_to_loginFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("anonymousUuid", this.anonymousUuid)
      result.putString("source", this.source)
      // Parcelable is tested first, so a Product type that implements both interfaces is stored as
      // a Parcelable; a null productRedirect passes through the nullable cast and is put as null.
      if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
        result.putParcelable("productRedirect", this.productRedirect as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
        result.putSerializable("productRedirect", this.productRedirect as Serializable?)
      }
      return result
    }
  }

  private data class ActionSignUpFragmentToEmailVerificationFragment(
    val email: String,
    val sendVerificationEmail: Boolean,
    val productRedirect: Product?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_signUpFragment_to_emailVerificationFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("email", this.email)
      result.putBoolean("sendVerificationEmail", this.sendVerificationEmail)
      if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
        result.putParcelable("productRedirect", this.productRedirect as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
        result.putSerializable("productRedirect", this.productRedirect as Serializable?)
      }
      return result
    }
  }

  companion object {
    public fun actionToLogin(
      anonymousUuid: String,
      source: String,
      productRedirect: Product?
    ): NavDirections =
        ActionSignUpFragmentToLoginFragment(anonymousUuid, source, productRedirect)

    /**
     * isExternal is stored under the sendVerificationEmail key and loginRedirect under
     * productRedirect, so the receiving screen reads them by those names.
     */
    public fun actionToEmailVerification(
      email: String,
      isExternal: Boolean,
      loginRedirect: Product?
    ): NavDirections = ActionSignUpFragmentToEmailVerificationFragment(email, isExternal,
        loginRedirect)

    public fun actionToResetPassword(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signUpFragment_to_resetPasswordRedirectFragment2)

    public fun actionToUser(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signUpFragment_to_userFragment)
  }
}
