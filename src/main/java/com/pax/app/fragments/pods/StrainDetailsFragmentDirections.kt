/*
 * Builds the navigation actions that leave the strain details screen. Each companion factory wraps
 * its arguments in a private NavDirections data class that pairs one action id with a Bundle of
 * named arguments, and a caller hands the result to a navigation controller, which reads
 * getActionId and getArguments. Strings and ints go straight into the Bundle. Authentication, User
 * and EditState values are checked at runtime for Parcelable first, then Serializable, and
 * getArguments throws if their type is neither. Because these are data classes, two directions
 * built from equal arguments compare equal.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.activity.vms.ReviewVM.EditState
import com.pax.app.fragments.account.AuthNavigationFragment.Authentication
import com.pax.app.fragments.account.UserNavigationFragment.User
import java.io.Serializable

class StrainDetailsFragmentDirections {
  /**
   * podSerialNumber may be null, and putString then stores null under its key, so the destination
   * still finds the key but gets null.
   */
  private data class ActionStrainDetailsFragmentToCoAListFragment2(
    private val strainId: String,
    private val podSerialNumber: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_strainDetailsFragment_to_coAListFragment2

    /**
     * A new Bundle is built on every call, so callers can change it without touching this
     * direction.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("strainId", this.strainId)
      result.putString("podSerialNumber", this.podSerialNumber)
      return result
    }
  }

  private data class ActionStrainDetailsFragmentToVenderDetailsFragment(
    private val brandPartnerId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_strainDetailsFragment_to_venderDetailsFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("brandPartnerId", this.brandPartnerId)
      return result
    }
  }

  private data class ActionStrainDetailsFragmentToAuthentication(
    private val authentication: Authentication
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_strainDetailsFragment_to_authentication

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check looks at the declared class, not the instance, so every call takes the same
      // branch; a type that is both Parcelable and Serializable is stored as Parcelable.
      if (Parcelable::class.java.isAssignableFrom(Authentication::class.java)) {
        result.putParcelable("authentication", this.authentication as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Authentication::class.java)) {
        result.putSerializable("authentication", this.authentication as Serializable)
      } else {
        // This error appears only when getArguments runs, not when toAuthentication creates the
        // direction.
        throw UnsupportedOperationException(Authentication::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionStrainDetailsFragmentToConnectedDeviceEraFragment(
    private val deviceSerialNumber: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_strainDetailsFragment_to_connectedDeviceEraFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("deviceSerialNumber", this.deviceSerialNumber)
      return result
    }
  }

  private data class ActionStrainDetailsFragmentToMyPodsFragment(
    private val user: User
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_strainDetailsFragment_to_myPodsFragment

    /**
     * Uses the same Parcelable-then-Serializable order as the authentication action, under the key
     * "user".
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
        result.putParcelable("user", this.user as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
        result.putSerializable("user", this.user as Serializable)
      } else {
        throw UnsupportedOperationException(User::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionStrainDetailsFragmentToBaseReviewFragment(
    private val strainId: String,
    private val rating: Int,
    private val editState: EditState,
    private val source: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_strainDetailsFragment_to_baseReviewFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("strainId", this.strainId)
      // rating is stored as given, with no range check.
      result.putInt("rating", this.rating)
      // Only editState needs the type dispatch; the other three arguments are plain values written
      // around it.
      if (Parcelable::class.java.isAssignableFrom(EditState::class.java)) {
        result.putParcelable("editState", this.editState as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(EditState::class.java)) {
        result.putSerializable("editState", this.editState as Serializable)
      } else {
        throw UnsupportedOperationException(EditState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("source", this.source)
      return result
    }
  }

  /**
   * The factories return the NavDirections interface, so callers never see the private classes and
   * can only build directions through these functions.
   */
  companion object {
    /**
     * When podSerialNumber is left out it defaults to null, and that null is written into the
     * bundle.
     */
    fun toLabReport(strainId: String, podSerialNumber: String? = null): NavDirections =
        ActionStrainDetailsFragmentToCoAListFragment2(strainId, podSerialNumber)

    fun toBrandDetails(brandPartnerId: String): NavDirections =
        ActionStrainDetailsFragmentToVenderDetailsFragment(brandPartnerId)

    fun toAuthentication(authentication: Authentication): NavDirections =
        ActionStrainDetailsFragmentToAuthentication(authentication)

    fun toPodDetails(deviceSerialNumber: String): NavDirections =
        ActionStrainDetailsFragmentToConnectedDeviceEraFragment(deviceSerialNumber)

    fun toUser(user: User): NavDirections = ActionStrainDetailsFragmentToMyPodsFragment(user)

    fun toBaseReview(
        strainId: String,
        rating: Int,
        editState: EditState,
        source: String
    ): NavDirections = ActionStrainDetailsFragmentToBaseReviewFragment(strainId, rating, editState, source)
  }
}
