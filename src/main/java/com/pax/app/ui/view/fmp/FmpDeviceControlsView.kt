/*
 * Builds the device controls panel for a connected finding session: buzz, LED and lock toggles
 * plus give-up and found-it buttons. The init block puts white icons above the two button labels.
 * bind sets each toggle from the state, tints its icon white when on and black when off, and then
 * reattaches the listener. Each listener is detached before isChecked is set, so programmatic
 * updates are not reported back as user changes.
 */
package com.pax.app.ui.view.fmp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pax.app.R
import com.pax.app.activity.vms.FindMyPaxSignalVM
import com.pax.app.binding.FmpDeviceControlsBinding
import org.jetbrains.anko.dip

class FmpDeviceControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var binding: FmpDeviceControlsBinding

    init {
        binding = FmpDeviceControlsBinding.inflate(LayoutInflater.from(context), this)

        // Converts 12 dp to pixels. setCompoundDrawables draws only with the bounds already set on
        // each drawable, so the setBounds calls below are required.
        val buttonSize = context.dip(12)
        // mutate keeps the white tint from affecting other uses of this drawable resource.
        val closeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_x_mark)?.mutate()
        closeDrawable?.setTint(ContextCompat.getColor(context, R.color.white))
        closeDrawable?.setBounds(0, 0, buttonSize, buttonSize)
        // The second argument is the top slot, which places the icon above the text.
        binding.giveUpTv.setCompoundDrawables(null, closeDrawable, null, null)

        val checkDrawable = ContextCompat.getDrawable(context, R.drawable.ic_check_grey)?.mutate()
        checkDrawable?.setTint(ContextCompat.getColor(context, R.color.white))
        checkDrawable?.setBounds(0, 0, buttonSize, buttonSize)
        binding.foundItTv.setCompoundDrawables(null, checkDrawable, null, null)
    }

    fun bind(
        state: FindMyPaxSignalVM.FindMyPaxGpsState.Connected,
        onHapticsUpdate: (Boolean) -> Unit,
        onLedsUpdate: (Boolean) -> Unit,
        onLockUpdate: (Boolean) -> Unit,
        onGiveUpClick: () -> Unit,
        onFoundItClick: () -> Unit,
    ) {
        context?.let { context ->
            val iconSize = context.dip(12)

            // Haptics
            binding.buzzCb.setOnCheckedChangeListener(null)
            // The listener was cleared just before this assignment, so setting the value here does
            // not call onHapticsUpdate.
            binding.buzzCb.isChecked = state.buzzEnabled
            val buzzDrawable = ContextCompat.getDrawable(context, R.drawable.ic_fmp_buzz)?.mutate()
            // The tint comes from the state, not from the checkbox, so after a tap the icon color
            // changes when bind runs again.
            buzzDrawable?.setTint(ContextCompat.getColor(context,
                if (state.buzzEnabled) R.color.white else R.color.black))
            buzzDrawable?.setBounds(0, 0, iconSize, iconSize)
            binding.buzzCb.setCompoundDrawables(null, buzzDrawable, null, null)
            binding.buzzCb.setOnCheckedChangeListener { _, isChecked -> onHapticsUpdate(isChecked) }

            // LED lights
            binding.ledCb.setOnCheckedChangeListener(null)
            // Set while no listener is attached, for the same reason as the buzz toggle.
            binding.ledCb.isChecked = state.ledsEnabled
            val ledDrawable = ContextCompat.getDrawable(context, R.drawable.ic_fmp_led)?.mutate()
            ledDrawable?.setTint(ContextCompat.getColor(context,
                if (state.ledsEnabled) R.color.white else R.color.black))
            ledDrawable?.setBounds(0, 0, iconSize, iconSize)
            binding.ledCb.setCompoundDrawables(null, ledDrawable, null, null)
            binding.ledCb.setOnCheckedChangeListener { _, isChecked -> onLedsUpdate(isChecked) }

            // Lock device
            binding.lockCb.setOnCheckedChangeListener(null)
            binding.lockCb.isChecked = state.deviceLocked
            // The lock toggle switches both the icon and its tint on state.deviceLocked.
            val lockDrawable = ContextCompat.getDrawable(context,
                if (state.deviceLocked) R.drawable.ic_locked else R.drawable.ic_unlocked)?.mutate()
            lockDrawable?.setTint(ContextCompat.getColor(context,
                if (state.deviceLocked) R.color.white else R.color.black))
            lockDrawable?.setBounds(0, 0, iconSize, iconSize)
            binding.lockCb.setCompoundDrawables(null, lockDrawable, null, null)
            binding.lockCb.setOnCheckedChangeListener { _, isChecked -> onLockUpdate(isChecked) }

            binding.giveUpTv.setOnClickListener { onGiveUpClick() }
            binding.foundItTv.setOnClickListener { onFoundItClick() }
        }
    }

}
