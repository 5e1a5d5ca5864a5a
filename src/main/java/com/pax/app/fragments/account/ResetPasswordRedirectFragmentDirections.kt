/*
 * Builds the single action from the reset-password redirect screen to the forgot-password screen.
 * It carries a Source, which is required, and an email, which is optional. getArguments chooses
 * how to store Source from its declared type and puts the email in as a string.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.fragments.account.ForgotPasswordFragment.Source
import java.io.Serializable

@Suppress("unused")
class ResetPasswordRedirectFragmentDirections private constructor() {
  private data class ActionResetPasswordRedirectFragmentToForgotPasswordFragment(
    val source: Source,
    val email: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_resetPasswordRedirectFragment_to_forgotPasswordFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is tried before Serializable. Because the test is on the class, every call
        // takes the same branch, and a Source that is neither makes every call throw.
        if (Parcelable::class.java.isAssignableFrom(Source::class.java)) {
          result.putParcelable("source", this.source as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Source::class.java)) {
          result.putSerializable("source", this.source as Serializable)
        } else {
          throw UnsupportedOperationException(Source::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null email is still stored under the key, so the destination finds "email" present
        // with a null value.
        result.putString("email", this.email)
        return result
      }
  }

  companion object {
    fun actionResetPasswordRedirectFragmentToForgotPasswordFragment(source: Source, email: String?): NavDirections =
        ActionResetPasswordRedirectFragmentToForgotPasswordFragment(source, email)
  }
}
