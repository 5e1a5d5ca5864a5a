/*
 * Shows or hides a peach-coloured banner about an available upgrade, driven by a sealed view
 * model. The init block inflates the layout binding into this view, so `bind` can use it at any
 * time afterwards. `bind` picks one branch per model type, and `.exhaustive` makes a missing
 * branch a compile error.
 */
package com.pax.app.widgets.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.pax.app.R
import com.pax.app.binding.DrawerUpdateBannerBinding
import com.pax.app.device.FirmwareUpdateDialogProvider
import com.pax.peace.util.exhaustive

class DrawerUpdateBannerView @JvmOverloads constructor(
     context: Context,
     attrs: AttributeSet? = null,
     defStyleAttr: Int = 0,
): ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: DrawerUpdateBannerBinding

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.peach))
        // Passing `this` as the parent attaches the inflated children directly to the banner;
        // `binding` must be assigned here because `bind` reads `binding.messageText`.
        binding = DrawerUpdateBannerBinding.inflate(LayoutInflater.from(context), this)
    }

    fun bind(viewModel: UpdateBannerViewModel, onUpdateClick: () -> Unit) = when (viewModel) {
        UpdateBannerViewModel.Hidden -> {
            // Only visibility changes, so text and click listener from an earlier
            // `UpgradeAvailable` bind stay in place while the banner is hidden.
            isVisible = false
        }
        is UpdateBannerViewModel.UpgradeAvailable -> {
            isVisible = true
            binding.messageText.text = context.getString(R.string.drawer_update_banner_message, viewModel.version)
            // Each bind replaces the previous listener, so only the latest `onUpdateClick`
            // callback fires.
            setOnClickListener(UpdateClickListener(onUpdateClick))
        }
    }.exhaustive


    sealed class UpdateBannerViewModel {
        object Hidden: UpdateBannerViewModel()
        data class UpgradeAvailable(
            val version: String,
            val updater: FirmwareUpdateDialogProvider,
        ): UpdateBannerViewModel()
    }

    private class UpdateClickListener(val onUpdateClick: () -> Unit) : View.OnClickListener {
        override fun onClick(it: View) {
            onUpdateClick()
        }
    }
}
