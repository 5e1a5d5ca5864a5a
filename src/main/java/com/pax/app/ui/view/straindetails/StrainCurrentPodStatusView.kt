/*
 * Renders a pill button that either offers to make a pod the current one or shows that it already
 * is. bindPodState picks the mode from the usage state and the button action, attaches the
 * matching click handler and passes the styling to setButtonState. setButtonState always makes the
 * button visible again, even after a NONE state hid it.
 */
package com.pax.app.ui.view.straindetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.pax.app.R
import com.pax.app.activity.vms.PodViewModel
import com.pax.app.binding.StrainCurrentPodStatusBinding
import com.pax.app.pods.LogoButtonAction
import com.pax.peace.util.exhaustive

class StrainCurrentPodStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    private val binding = StrainCurrentPodStatusBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Selected gives the black, check-marked current pod look with equal start and end padding.
     * Unselected gives the white, underlined set as current look with no end padding. All padding
     * values are in pixels.
     */
    private fun setButtonState(selected: Boolean) {
        if (selected) {
            binding.root.background.setTint(ContextCompat.getColor(context, R.color.black))
            binding.root.setPaddingRelative(32, 16, 32, 16)
            binding.strainCurrentPodStatusTv.text = context.getString(R.string.pod_current_pod)
            binding.strainCurrentPodStatusTv.setTextColor(context.getColor(R.color.white))
            binding.strainCurrentPodStatusTv.setUnderline(false)
            binding.podAddIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_manual_id_check))
            binding.podAddIv.drawable.setTint(context.getColor(R.color.white))
        } else {
            binding.root.background.setTint(context.getColor(R.color.white))
            binding.root.setPaddingRelative(32, 16, 0, 16)
            binding.strainCurrentPodStatusTv.text = context.getString(R.string.pod_set_as_current)
            binding.strainCurrentPodStatusTv.setTextColor(context.getColor(R.color.black))
            binding.strainCurrentPodStatusTv.setUnderline(true)
            binding.podAddIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_manual_id_add))
            binding.podAddIv.drawable.setTint(context.getColor(R.color.black))
        }
        binding.root.isVisible = true
    }

    fun bindPodState (
        manualIdButtonState: LogoButtonAction,
        usageState: PodViewModel.UserStrainUsageState?,
        onAddClick: () -> Unit,
        onRemoveClick: () -> Unit
    ) {
        when {
            // With no usage state the button offers to add, whatever the button action says.
            usageState == null -> {
                binding.root.setOnClickListener { onAddClick() }
                // add pod to current
                setButtonState(false)
            }
            else -> {
                when (manualIdButtonState) {
                    LogoButtonAction.NONE -> {
                        // NONE hides the button, and any later bind with another state shows it
                        // again through setButtonState.
                        binding.root.isVisible = false
                    }
                    LogoButtonAction.SWAP, LogoButtonAction.ADD -> {
                        // add pod to current
                        binding.root.setOnClickListener { onAddClick() }
                        setButtonState(false)
                    }
                    LogoButtonAction.REMOVE -> {
                        // remove pod from current
                        binding.root.setOnClickListener { onRemoveClick() }
                        setButtonState(true)
                    }
                    LogoButtonAction.AUTO_SELECTED -> {
                        // auto selected
                        binding.root.setOnClickListener(null)
                        setButtonState(true)
                    }
                }.exhaustive
            }
        }
    }
}
