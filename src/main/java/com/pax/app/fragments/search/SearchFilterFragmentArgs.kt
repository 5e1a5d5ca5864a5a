/*
 * Holds the single required filter argument of the search filter screen and converts it to and
 * from a Bundle, storing FilterSettings as Parcelable or, if it is not Parcelable, as
 * Serializable.
 */
package com.pax.app.fragments.search

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pax.app.activity.vms.SearchVM.FilterSettings
import java.io.Serializable

data class SearchFilterFragmentArgs(
    val filter: FilterSettings
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is chosen when FilterSettings implements both. If it implements neither,
        // toBundle throws instead of dropping the argument.
        if (Parcelable::class.java.isAssignableFrom(FilterSettings::class.java)) {
            result.putParcelable("filter", this.filter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FilterSettings::class.java)) {
            result.putSerializable("filter", this.filter as Serializable)
        } else {
            throw UnsupportedOperationException(FilterSettings::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchFilterFragmentArgs {
            // The class loader is set first so the stored FilterSettings can be rebuilt from this
            // app's classes.
            bundle.setClassLoader(SearchFilterFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("filter")) {
                throw IllegalArgumentException("Required argument \"filter\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(FilterSettings::class.java) &&
                !Serializable::class.java.isAssignableFrom(FilterSettings::class.java)
            ) {
                throw UnsupportedOperationException(FilterSettings::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A key that is present but holds null is rejected here, separately from the
            // missing-key check above.
            val filter = bundle.get("filter") as FilterSettings?
                ?: throw IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value.")
            return SearchFilterFragmentArgs(filter)
        }
    }
}
