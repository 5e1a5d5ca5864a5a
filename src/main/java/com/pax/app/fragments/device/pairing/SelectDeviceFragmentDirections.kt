package com.pax.app.fragments.device.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.peace.models.Model
import java.io.Serializable

/**
 * The constructor is private; each factory returns a new private action holding its own argument.
 */
class SelectDeviceFragmentDirections private constructor() {
  companion object {
    /**
     * Get action to to go to the [GrantAccessFragment]
     *
     * @param model [Model]
     *
     * @return [NavDirections] that resolves navigation action to the [GrantAccessFragment]
     */
    fun grantAccessAction(model:Model): NavDirections =
        SelectDeviceFragmentDirections.ActionSelectDeviceFragmentToGrantAccessFragment(
        model = model
    )

    /**
     * Get action to go to the [WebFragment]
     *
     * @param url The url for a [WebFragment] to navigate to
     *
     * @return [NavDirections] that resolves navigation action to the [WebFragment]
     */
    fun openWebAction(url: String): NavDirections =
        SelectDeviceFragmentDirections.ActionSelectDeviceFragmentToWebFragment(
        url = url
    )

    /**
     * Get action to go to the [ShakeToPairFragment]
     *
     * @param model The [Model] passed to the [ShakeToPairFragment]
     *
     * @return [NavDirections] that resolves navigation action
     */
    fun shakeToPairAction(model: Model): NavDirections =
        SelectDeviceFragmentDirections.ActionSelectDeviceFragmentToShakeToPairFragment(
        model = model
    )

  }

  /**
   * Grant access and shake-to-pair both pass the model under the "model" key and differ only in
   * action id.
   */
  private data class ActionSelectDeviceFragmentToGrantAccessFragment(
    private val model: Model
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_selectDeviceFragment_to_grantAccessFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The branch depends on the declared Model class. Parcelable is tried first, then
      // Serializable; otherwise it throws.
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

  private data class ActionSelectDeviceFragmentToWebFragment(
    private val url: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_selectDeviceFragment_to_webFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The url is stored as given under "url", with no check of its format.
      result.putString("url", this.url)
      return result
    }
  }

  private data class ActionSelectDeviceFragmentToShakeToPairFragment(
    private val model: Model
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_selectDeviceFragment_to_shakeToPairFragment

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
