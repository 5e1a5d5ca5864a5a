/*
 * Builds navigation actions out of the product navigation screen. Each companion factory wraps its
 * arguments in a private data class that implements NavDirections, and the navigation component
 * later calls getActionId and getArguments on it to pick the destination and fill its argument
 * Bundle. The data classes hold no state beyond their constructor values, so a direction can be
 * built once and navigated with later. The strain-details action writes the same keys that
 * StrainDetailsFragmentArgs.fromBundle reads back.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.activity.vms.ReviewVM
import com.pax.app.activity.vms.SearchVM
import java.io.Serializable

/**
 * The constructor is private, so the type is never instantiated and callers use only the companion
 * factories.
 */
class ProductNavigationFragmentDirections private constructor() {
  private data class ActionProductNavigationFragmentToVenderDetailsFragment(
    private val brandPartnerId: String
  ) : NavDirections {
    /**
     * Builds a fresh Bundle on each call, keyed by the argument name the destination expects.
     */
    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("brandPartnerId", this.brandPartnerId)
      return result
    }

    public override fun getActionId(): Int =
        R.id.action_productNavigationFragment_to_venderDetailsFragment
  }

  private data class ActionProductNavigationFragmentToStrainDetailsFragment(
    private val strainId: String,
    private val podSerialNumber: String?,
    private val filterParameters: SearchVM.FilterSettings?,
    private val isQrCodeScan: Boolean
  ) : NavDirections {
    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("strainId", this.strainId)
      // A null serial number is still stored under its key, so the receiver finds the key present
      // with a null value.
      result.putString("podSerialNumber", this.podSerialNumber)
      // The check is on the declared class, not the value, so every call takes the same branch,
      // and a null filterParameters is still put under the key. If the class were neither
      // Parcelable nor Serializable, no entry would be written and fromBundle would read null.
      if (Parcelable::class.java.isAssignableFrom(SearchVM.FilterSettings::class.java)) {
        result.putParcelable("filterParameters", this.filterParameters as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(SearchVM.FilterSettings::class.java)) {
        result.putSerializable("filterParameters", this.filterParameters as Serializable?)
      }
      result.putBoolean("isQrCodeScan", this.isQrCodeScan)
      return result
    }

    public override fun getActionId(): Int =
        R.id.action_productNavigationFragment_to_strainDetailsFragment
  }

  private data class ActionProductNavigationFragmentToCoAListFragment2(
    private val strainId: String,
    private val podSerialNumber: String?
  ) : NavDirections {
    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("strainId", this.strainId)
      result.putString("podSerialNumber", this.podSerialNumber)
      return result
    }

    public override fun getActionId(): Int =
        R.id.action_productNavigationFragment_to_coAListFragment2
  }

  private data class ActionProductNavigationFragmentToSearchFragment(
    private val forManualId: Boolean = true
  ) : NavDirections {
    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("forManualId", this.forManualId)
      return result
    }

    public override fun getActionId(): Int = R.id.action_productNavigationFragment_to_searchFragment
  }

  private data class ActionProductNavigationFragmentToBaseReviewFragment(
    private val strainId: String,
    private val rating: Int,
    private val editState: ReviewVM.EditState,
    private val source: String
  ) : NavDirections {
    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("strainId", this.strainId)
      result.putInt("rating", this.rating)
      // Unlike the filter settings, editState is non-null, and a type that is neither Parcelable
      // nor Serializable raises UnsupportedOperationException instead of being left out.
      if (Parcelable::class.java.isAssignableFrom(ReviewVM.EditState::class.java)) {
        result.putParcelable("editState", this.editState as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ReviewVM.EditState::class.java)) {
        result.putSerializable("editState", this.editState as Serializable)
      } else {
        throw UnsupportedOperationException(ReviewVM.EditState::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("source", this.source)
      return result
    }

    public override fun getActionId(): Int =
        R.id.action_productNavigationFragment_to_baseReviewFragment
  }

  /**
   * Each factory returns the NavDirections interface and hides the concrete data class. Data-class
   * equality means two directions with the same arguments compare equal.
   */
  public companion object {
    public fun actionProductNavigationFragmentToVenderDetailsFragment(brandPartnerId: String):
        NavDirections = ActionProductNavigationFragmentToVenderDetailsFragment(brandPartnerId)

    public fun actionProductNavigationFragmentToStrainDetailsFragment(
      strainId: String,
      podSerialNumber: String?,
      filterParameters: SearchVM.FilterSettings?,
      isQrCodeScan: Boolean
    ): NavDirections = ActionProductNavigationFragmentToStrainDetailsFragment(strainId,
        podSerialNumber, filterParameters, isQrCodeScan)

    public fun actionProductNavigationFragmentToCoAListFragment2(strainId: String,
        podSerialNumber: String?): NavDirections =
        ActionProductNavigationFragmentToCoAListFragment2(strainId, podSerialNumber)

    /**
     * The caller must pass forManualId explicitly, because this factory does not use the data
     * class default of true.
     */
    public fun actionProductNavigationFragmentToSearchFragment(forManualId: Boolean): NavDirections
        = ActionProductNavigationFragmentToSearchFragment(forManualId)

    public fun actionProductNavigationFragmentToBaseReviewFragment(
      strainId: String,
      rating: Int,
      editState: ReviewVM.EditState,
      source: String
    ): NavDirections = ActionProductNavigationFragmentToBaseReviewFragment(strainId, rating,
        editState, source)
  }
}
