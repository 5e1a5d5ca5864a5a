/*
 * Builds the two navigation actions out of the product usage screen, one to the device email
 * screen and one to the educational video screen. Each carries the same Model under the key
 * "model". The companion functions wrap the Model in a private action object. The navigation
 * controller then reads its action id, which picks the destination, and its Bundle, which the
 * destination reads back by key.
 */
package com.pax.app.fragments.device.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.peace.models.Model
import java.io.Serializable

class ProductUsageFragmentDirections private constructor() {
  companion object {

    /**
     * Get action to go to the [DeviceEmailFragment]
     *
     * @param model The [Model] passed to the [DeviceEmailFragment]
     *
     * @return [NavDirections] that resolves navigation action
     */
    fun deviceEmailAction(model: Model): NavDirections =
        ProductUsageFragmentDirections.ActionProductUsageFragmentToDeviceEmailFragment(
        model = model
    )

    /**
     * Get action to go to the [EducationalVideoFragment]
     *
     * @param model The [Model] passed to the [EducationalVideoFragment]
     *
     * @return [NavDirections] that resolves navigation action
     */
    fun educationalVideoAction(model: Model): NavDirections =
        ProductUsageFragmentDirections.ActionProductUsageFragmentToEducationalVideoFragment(
        model = model
    )
  }

  /**
   * Differs from the educational video action only in its action id, since both build the same
   * Bundle layout.
   */
  private data class ActionProductUsageFragmentToDeviceEmailFragment(
    private val model: Model
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_productUsageFragment_to_deviceEmailFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable wins over Serializable when Model implements both. A Model implementing neither
      // throws UnsupportedOperationException when the arguments are requested, not when the action
      // is created.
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

  private data class ActionProductUsageFragmentToEducationalVideoFragment(
    private val model: Model
  ) : NavDirections {
    /**
     * Uses a different action id from the DeviceEmailFragmentDirections route to the same screen.
     * It keeps the "model" key that EducationalVideoFragmentArgs.fromBundle requires.
     */
    override fun getActionId(): Int = R.id.action_productUsageFragment_to_educationalVideoFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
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
