/*
 * Walks the user through three clicks inside one dialog. It opens on the first title with imageRes
 * shown. Each click on the button or on the signal view calls showStep, which advances step and
 * changes the title (through the base binding's titleTv), the message and the data given to
 * signalStrengthView. The third click dismisses the dialog.
 */
package com.pax.app.m.b.fmp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.pax.app.R
import com.pax.app.activity.vms.FindMyPaxSignalVM
import com.pax.app.binding.FmpSignalOnboardingBinding
import com.pax.app.dialog2.BaseInfoDialog

class FmpSignalOnboardingDialog(
    context: Context,
    @DrawableRes private val imageRes: Int,
) : BaseInfoDialog(
    context = context,
    title = R.string.fmp_signal_onboarding_title_1,
    iconRes = null,
    contentRes = R.layout.dialog_fmp_signal_onboarding,
) {

    /**
     * Counts clicks so far, with 0 meaning the opening screen. It is never reset, so once it
     * passes 2, every later showStep call dismisses.
     */
    private var step = 0

    private lateinit var subBinding: FmpSignalOnboardingBinding

    private fun showStep() {
        // Incrementing first means the first click gives step 1. That step hides the image
        // (INVISIBLE keeps its space), shows the signal view and gives it ScanResults whose last
        // flag is false.
        step++
        if (step == 1) {
            getBinding().titleTv.text = context.getString(R.string.fmp_signal_onboarding_title_2)
            subBinding.signalOnboardingTv.text = context.getString(R.string.fmp_signal_onboarding_msg_2)
            subBinding.signalStrengthView.visibility = View.VISIBLE
            subBinding.signalOnboardingIv.visibility = View.INVISIBLE
            subBinding.signalStrengthView.setInfo(
                FindMyPaxSignalVM.ScanState.ScanResults(
                    imageRes,
                    -80,
                    0,
                    -80,
                    false
                )
            )
        } else if (step == 2) {
            // Step 2 leaves the view visible, gives it ScanResults of zeros with the last flag
            // true, then moves to the third title and message.
            subBinding.signalStrengthView.setInfo(
                FindMyPaxSignalVM.ScanState.ScanResults(
                    imageRes,
                    0,
                    0,
                    0,
                    true
                )
            )
            getBinding().titleTv.text = context.getString(R.string.fmp_signal_onboarding_title_3)
            subBinding.signalOnboardingTv.text = context.getString(R.string.fmp_signal_onboarding_msg_3)
        } else {
            // done
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        subBinding.signalOnboardingIv.setImageResource(imageRes)
        subBinding.fmpSignalOnboardingBtn.setOnClickListener {
            showStep()
        }
        // Tapping the signal view advances the steps exactly as the button does.
        subBinding.signalStrengthView.setOnClickListener {
            showStep()
        }
    }

    override fun inflateLayout(layoutId: Int, parent: ViewGroup): View {
        subBinding = FmpSignalOnboardingBinding.inflate(LayoutInflater.from(context), parent, true)
        return subBinding.root
    }
}
