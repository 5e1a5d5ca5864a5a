/*
 * Builds the navigation request from the forgot-password screen to the sign-up screen. The
 * companion function wraps its three values in a private NavDirections object, which the
 * navigation library reads through getActionId and getArguments. equals and hashCode compare all
 * three values, so two requests with equal fields are interchangeable.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.fragments.pods.ProductNavigationFragment
import java.io.Serializable

/**
 * NavDirections for the [ForgotPasswordFragment].
 *
 * @see [ForgotPasswordFragmentArgs]
 */
@Suppress("unused")
class ForgotPasswordFragmentDirections private constructor() {
  private class ActionForgotPasswordFragmentToSignUpFragment(
    private val anonymousUuid: String,
    private val source: String,
    private val productRedirect: ProductNavigationFragment.Product?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_forgotPasswordFragment_to_signUpFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("anonymousUuid", this.anonymousUuid)
      result.putString("source", this.source)
      // Parcelable is tried before Serializable, so a product type implementing both is stored
      // with putParcelable. If it implements neither, the productRedirect key is not written at
      // all.
      if (Parcelable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
        result.putParcelable("productRedirect", this.productRedirect as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
        result.putSerializable("productRedirect", this.productRedirect as Serializable?)
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ActionForgotPasswordFragmentToSignUpFragment

      if (anonymousUuid != other.anonymousUuid) return false
      if (source != other.source) return false
      if (productRedirect != other.productRedirect) return false

      return true
    }

    override fun hashCode(): Int {
      var result = anonymousUuid.hashCode()
      result = 31 * result + source.hashCode()
      // A null product adds 0, so with productRedirect null the hash is 31 * (31 *
      // anonymousUuid.hashCode() + source.hashCode()).
      result = 31 * result + (productRedirect?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "ActionForgotPasswordFragmentToSignUpFragment(anonymousUuid=$anonymousUuid, source=$source, productRedirect=$productRedirect)"
    }
  }

  companion object {
    /**
     * productRedirect defaults to null, so callers may pass only the uuid and source strings.
     */
    fun actionToSignUpFragment(
      anonymousUuid: String,
      source: String,
      productRedirect: ProductNavigationFragment.Product? = null
    ): NavDirections = ActionForgotPasswordFragmentToSignUpFragment(anonymousUuid, source,
        productRedirect)
  }
}
