/*
 * Holds the four arguments of the review screen and rebuilds them from a navigation Bundle.
 * fromBundle reads each key in turn and throws IllegalArgumentException when strainId, editState
 * or source is missing, or present with a null value. rating is the only optional argument and
 * becomes -1 when its key is absent.
 */
package com.pax.app.fragments.review

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pax.app.activity.vms.ReviewVM
import java.io.Serializable

data class BaseReviewFragmentArgs(
    val strainId: String,
    val rating: Int,
    val editState: ReviewVM.EditState,
    val source: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BaseReviewFragmentArgs {
            // Needed so the editState value can be deserialized with this class's loader.
            bundle.setClassLoader(BaseReviewFragmentArgs::class.java.classLoader)
            val __strainId: String
            if (bundle.containsKey("strainId")) {
                __strainId = bundle.getString("strainId") ?: throw IllegalArgumentException("Argument \"strainId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"strainId\" is missing and does not have an android:defaultValue")
            }

            val __rating: Int
            if (bundle.containsKey("rating")) {
                __rating = bundle.getInt("rating")
            } else {
                // No range check is made on rating, whether read or defaulted.
                __rating = -1
            }

            val __editState: ReviewVM.EditState?
            if (bundle.containsKey("editState")) {
                // The test is on the class, so it gives the same answer on every call; an enum is
                // Serializable, so EditState passes and the stored value is cast.
                if (Parcelable::class.java.isAssignableFrom(ReviewVM.EditState::class.java) || Serializable::class.java.isAssignableFrom(ReviewVM.EditState::class.java)) {
                    __editState = bundle.get("editState") as ReviewVM.EditState?
                } else {
                    throw UnsupportedOperationException(ReviewVM.EditState::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected just like a missing key.
                if (__editState == null) {
                    throw IllegalArgumentException("Argument \"editState\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"editState\" is missing and does not have an android:defaultValue")
            }

            val __source: String
            if (bundle.containsKey("source")) {
                __source = bundle.getString("source") ?: throw IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue")
            }

            return BaseReviewFragmentArgs (
                __strainId,
                __rating,
                __editState,
                __source
            )
        }
    }
}
