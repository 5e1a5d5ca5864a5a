/*
 * A custom ConstraintLayout that inflates its own layout and, through bind, picks a title and a
 * device-controls string from whether the device was confirmed and which model it is. It then
 * wires a click on the whole view and on the close icon to the caller's callbacks. Until bind
 * runs, this class sets no text and no listeners.
 */
package com.pax.app.ui.view.straindetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.R
import com.pax.app.binding.ViewManualIdConfirmationBinding
import com.pax.peace.models.Model

class ManualIdConfirmationView: ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context,
        attrs, 0)

    /**
     * Inflated with attachToParent true, so the layout's root becomes a child of this view. The
     * initializer runs after the super constructor, so context is already available.
     */
    private var binding: ViewManualIdConfirmationBinding = ViewManualIdConfirmationBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun bind(
        deviceModel: Model,
        onClick: (Boolean) -> Unit,
        onClose: () -> Unit,
        deviceConfirmed: Boolean,
    ){
        // The model matters only when confirmed. For example, confirmed ERA gives pod_added_to_era
        // and confirmed INTERNAL gives pod_added_to_era_pro. Any other model, or any unconfirmed
        // device, falls back to manual_id_added_to_my_pods.
        val titleText = if (deviceConfirmed) {
            when (deviceModel) {
                Model.ERA -> R.string.pod_added_to_era
                Model.INTERNAL -> R.string.pod_added_to_era_pro
                else -> R.string.manual_id_added_to_my_pods
            }
        } else R.string.manual_id_added_to_my_pods
        val deviceControlsText = if (deviceConfirmed) {
            when (deviceModel) {
                Model.ERA, Model.INTERNAL -> R.string.see_device_controls
                else -> R.string.manual_id_see_pod_history
            }
        } else R.string.manual_id_see_pod_history

        binding.titleText.text = context.getString(titleText)
        // getText, not getString, keeps any styled spans in the resource.
        binding.deviceControlsText.text = context.getText(deviceControlsText)
        // The listener is on the whole view and hands deviceConfirmed back, so the caller can pick
        // where to go. Calling bind again replaces both listeners.
        setOnClickListener {
            onClick(deviceConfirmed)
        }

        binding.closeIcon.setOnClickListener {
            onClose()
        }
    }
}
