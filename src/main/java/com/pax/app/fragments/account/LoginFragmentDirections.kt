/*
 * Collects the actions that leave the login screen: to forgot-password, to sign-up, to the user
 * screen and to the reset-password redirect screen. The two actions that carry values are private
 * NavDirections classes, created only through the companion functions. The forgot-password action
 * writes the same keys that ForgotPasswordFragmentArgs.fromBundle reads back. The other two
 * actions use ActionOnlyNavDirections and pass no arguments.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.fragments.pods.ProductNavigationFragment
import java.io.Serializable

/**
 * NavDirections for the [LoginFragment].
 *
 * @see [LoginFragmentArgs]
 */
@Suppress("unused")
class LoginFragmentDirections private constructor() {
  private class ActionLoginFragmentToForgotPasswordFragment(
    private val source: ForgotPasswordFragment.Source,
    private val email: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_loginFragment_to_forgotPasswordFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // source is required, so a type that is neither Parcelable nor Serializable throws here
      // instead of leaving the key out. This matches the check ForgotPasswordFragmentArgs makes
      // when reading.
      if (Parcelable::class.java.isAssignableFrom(ForgotPasswordFragment.Source::class.java)) {
        result.putParcelable("source", this.source as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ForgotPasswordFragment.Source::class.java)) {
        result.putSerializable("source", this.source as Serializable)
      } else {
        throw UnsupportedOperationException(ForgotPasswordFragment.Source::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // email is written even when null, because ForgotPasswordFragmentArgs rejects a bundle whose
      // email key is missing.
      result.putString("email", this.email)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ActionLoginFragmentToForgotPasswordFragment

      if (source != other.source) return false
      if (email != other.email) return false

      return true
    }

    override fun hashCode(): Int {
      var result = source.hashCode()
      // For example, with email null the hash is 31 * source.hashCode() + 0.
      result = 31 * result + (email?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "ActionLoginFragmentToForgotPasswordFragment(source=$source, email=$email)"
    }
  }

  private class ActionLoginFragmentToSignUpFragment(
    private val anonymousUuid: String,
    private val source: String,
    private val productRedirect: ProductNavigationFragment.Product?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_loginFragment_to_signUpFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("anonymousUuid", this.anonymousUuid)
      result.putString("source", this.source)
      // Unlike source above, a product type that is neither Parcelable nor Serializable is not
      // written and raises no error.
      if (Parcelable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
        result.putParcelable("productRedirect", this.productRedirect as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
        result.putSerializable("productRedirect", this.productRedirect as Serializable?)
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // The class is compared first, so requests of different action classes never compare equal,
      // even with equal field values.
      if (other == null || this::class != other::class) return false

      other as ActionLoginFragmentToSignUpFragment

      if (anonymousUuid != other.anonymousUuid) return false
      if (source != other.source) return false
      if (productRedirect != other.productRedirect) return false

      return true
    }

    override fun hashCode(): Int {
      var result = anonymousUuid.hashCode()
      result = 31 * result + source.hashCode()
      result = 31 * result + (productRedirect?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "ActionLoginFragmentToSignUpFragment(anonymousUuid=$anonymousUuid, source=$source, productRedirect=$productRedirect)"
    }
  }

  companion object {
    fun actionToForgotPasswordFragment(source: ForgotPasswordFragment.Source, email: String?): NavDirections =
        ActionLoginFragmentToForgotPasswordFragment(source, email)

    /**
     * Unlike the forgot-password screen's version, productRedirect has no default here and must be
     * passed, even when it is null.
     */
    fun actionToSignUpFragment(
      anonymousUuid: String,
      source: String,
      productRedirect: ProductNavigationFragment.Product?
    ): NavDirections = ActionLoginFragmentToSignUpFragment(anonymousUuid, source,
        productRedirect)

    /**
     * Both argument-free actions return a new ActionOnlyNavDirections on each call, and it carries
     * only the action id.
     */
    fun actionToUserFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_userFragment)

    fun actionToResetPasswordRedirectFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_resetPasswordRedirectFragment3)
  }
}
