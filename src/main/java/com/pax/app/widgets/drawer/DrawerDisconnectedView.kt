/*
 * Shows a device that is not connected. bind puts in the name and image, and builds the
 * instructions text from a template filled with the model's marketing name. It then wraps the two
 * callbacks in listeners for the manage and forget buttons. The layout is inflated once, when the
 * view is built, so bind can run again and each call replaces the text and the listeners.
 */
package com.pax.app.widgets.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.R
import com.pax.app.binding.DisconnectedDrawerBinding
import com.pax.app.extensions.marketingNameResId
import com.pax.peace.models.Model

class DrawerDisconnectedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = DisconnectedDrawerBinding.inflate(LayoutInflater.from(context), this)

    fun bind(
        deviceName: String,
        @DrawableRes imageResId: Int,
        model: Model,
        onManageDeviceClick: () -> Unit,
        onForgetDeviceClick: () -> Unit
    ) {
        binding.disconnectedDrawerExpandedNameTv.text = deviceName
        // The marketing name is looked up as a string resource first and then passed as the format
        // argument of the instructions template.
        binding.disconnectedDrawerInstructionsTv.text = resources.getString(
            R.string.device_disconnected_instructions,
            resources.getString(model.marketingNameResId)
        )
        binding.disconnectedDrawerDeviceImageIv.setImageResource(imageResId)

        binding.disconnectedDrawerForgetDeviceBtn.setOnClickListener(
            ForgetDeviceClickListener(
                onForgetDeviceClick
            )
        )

        binding.disconnectedDrawerManageDevicesBtn.setOnClickListener(
            ManageDeviceClickListener(
                onManageDeviceClick
            )
        )
    }
}
