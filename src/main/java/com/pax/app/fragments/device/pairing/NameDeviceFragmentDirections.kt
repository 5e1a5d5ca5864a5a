package com.pax.app.fragments.device.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.peace.models.Model
import java.io.Serializable

class NameDeviceFragmentDirections private constructor() {
  companion object {
    /**
     * Get action to go to the [ProductUsageFragment]
     *
     * @param model The [Model] passed to the [ProductUsageFragment]
     * @param deviceSerialNumber The device serial number passed to the [ProductUsageFragment]
     *
     * @return [NavDirections] that resolves navigation action
     */
    fun productUsageAction(model: Model, deviceSerialNumber: String): NavDirections =
        NameDeviceFragmentDirections.ActionNameDeviceFragmentToProductUsageFragment(
        model = model,
        deviceSerialNumber = deviceSerialNumber
    )

    /**
     * Get action to go to the [SelectDeviceFragment]
     *
     * @param onBoarding Passed to the [SelectDeviceFragment] as its "isOnBoarding" argument
     *
     * @return [NavDirections] that resolves navigation action
     */
    fun selectDeviceAction(onBoarding: Boolean): NavDirections =
        NameDeviceFragmentDirections.ActionNameDeviceFragmentToSelectDeviceFragment(
        isOnBoarding = onBoarding
    )
  }

  /**
   * The keys "model" and "deviceSerialNumber" must match what ProductUsageFragmentArgs.fromBundle
   * reads, or that call throws for a missing argument.
   */
  private data class ActionNameDeviceFragmentToProductUsageFragment(
    private val model: Model,
    private val deviceSerialNumber: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_nameDeviceFragment_to_productUsageFragment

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
      // This is reached only after model was stored, so a serial number is never written without a
      // model.
      result.putString("deviceSerialNumber", this.deviceSerialNumber)
      return result
    }
  }

  private data class ActionNameDeviceFragmentToSelectDeviceFragment(
    private val isOnBoarding: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_nameDeviceFragment_to_selectDeviceFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The flag is always written, false included, so SelectDeviceFragmentArgs.fromBundle always
      // finds the required key.
      result.putBoolean("isOnBoarding", this.isOnBoarding)
      return result
    }
  }
}
