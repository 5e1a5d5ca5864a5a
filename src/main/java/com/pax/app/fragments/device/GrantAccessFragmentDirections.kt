/*
 * Describes the one navigation action from the grant-access screen to the shake-to-pair screen,
 * carrying a Model in its Bundle. The factory builds the action, and navigation reads the action
 * id and the "model" argument from it.
 */
package com.pax.app.fragments.device

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.peace.models.Model
import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class GrantAccessFragmentDirections private constructor() {
    /**
     * Holds the required, non-null model, written under the key "model".
     */
    private class ActionToShakeToPairFragment(private val model: Model) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_grantAccessFragment_to_shakeToPairFragment
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Model goes in as Parcelable when its declared class implements that interface,
            // otherwise as Serializable. If it implements neither, getArguments throws
            // UnsupportedOperationException.
            if (Parcelable::class.java.isAssignableFrom(Model::class.java)) {
                result.putParcelable("model", this.model as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(Model::class.java)) {
                    throw UnsupportedOperationException(Model::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                result.putSerializable("model", this.model as Serializable)
            }
            return result
        }

        /**
         * Hashes only the model, matching equals, which compares only the model.
         */
        override fun hashCode(): Int {
            return this.model.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else {
                // Two actions are equal only when both are this action type and their models are
                // equal.
                if (other is GrantAccessFragmentDirections.ActionToShakeToPairFragment) {
                    if (this.model == other.model) {
                        return true
                    }
                }

                return false
            }
        }

        override fun toString(): String {
            return "ActionGrantAccessFragmentToShakeToPairFragment(model=" + this.model + ")"
        }
    }

    companion object {
        /**
         * Returns the interface type so callers cannot depend on the private action class.
         */
        fun actionToShakeToPairFragment(model: Model): NavDirections {
            return GrantAccessFragmentDirections.ActionToShakeToPairFragment((model))
        }
    }
}
