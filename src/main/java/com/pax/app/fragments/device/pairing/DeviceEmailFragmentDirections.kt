/*
 * Builds the navigation action that leaves the device email screen for the educational video
 * screen and packs the given Model into a Bundle under the key "model". Callers reach it only
 * through the companion function, because the constructor is private. The navigation controller
 * then reads the action id and the argument Bundle.
 */
package com.pax.app.fragments.device.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.peace.models.Model
import java.io.Serializable

class DeviceEmailFragmentDirections private constructor() {
  companion object {

    /**
     * Get action to go to the [EducationalVideoFragment]
     *
     * @param model The [Model] passed to the [EducationalVideoFragment]
     *
     * @return [NavDirections] that resolves navigation action
     */
    fun actionToEducationalVideoFragment(model: Model): NavDirections =
        DeviceEmailFragmentDirections.ActionDeviceEmailFragmentToEducationalVideoFragment(
        model = model
    )
  }

  private data class ActionDeviceEmailFragmentToEducationalVideoFragment constructor(
    private val model: Model
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_deviceEmailFragment_to_educationalVideoFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is tested first, so a Model that implements both interfaces is stored with
      // putParcelable. EducationalVideoFragmentArgs.fromBundle reads the same "model" key back.
      if (Parcelable::class.java.isAssignableFrom(Model::class.java)) {
        result.putParcelable("model", this.model as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Model::class.java)) {
        result.putSerializable("model", this.model as Serializable)
      } else {
        throw UnsupportedOperationException(Model::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }
}
