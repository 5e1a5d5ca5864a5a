/*
 * Shows the failure panel of a device-finding flow for a given GPS state. bindState loads the
 * device image into a circular, gray-bordered view, wires the resume button, and chooses the title
 * and message by state subtype. Connection issues get a fixed text. A timeout shows repeat-failure
 * text after more than one attempt; otherwise it shows a saved-location message with a directions
 * link when coordinates, save time and address all exist; otherwise it shows a default message.
 * The attempting and connected states only log an error.
 */
package com.pax.app.ui.view.fmp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.pax.app.R
import com.pax.app.activity.vms.FindMyPaxSignalVM
import com.pax.app.binding.FmpConnectionFailedBinding
import com.pax.app.transform.DeviceFramingTransformation
import com.pax.app.util.DateFormatter
import com.pax.app.widgets.CircleBitmapTransformation
import com.pax.peace.util.exhaustive
import org.jetbrains.anko.dip
import timber.log.Timber

class FmpConnectionFailedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var binding: FmpConnectionFailedBinding

    init {
        binding = FmpConnectionFailedBinding.inflate(LayoutInflater.from(context), this)
    }

    fun bindState(
        state: FindMyPaxSignalVM.FindMyPaxGpsState,
        onResumeScanningClick: () -> Unit,
        onDirectionsClick: (Pair<Double, Double>) -> Unit
    ) {
        context?.let { context ->
            val color = ContextCompat.getColor(context, R.color.gray_4)
            val borderDp = context.dip(1).toFloat()
            // The device image is framed first and then circle-cropped. DiskCacheStrategy.ALL
            // caches both the source and the transformed bitmap.
            Glide.with(context)
                .asBitmap()
                .load(state.deviceResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(
                    DeviceFramingTransformation(),
                    CircleCrop()
                )
                .into(
                    CircleBitmapTransformation(
                        imageView = binding.deviceIv,
                        borderWidth = borderDp,
                        borderColor = color,
                    )
                )

            // Hidden up front so that only the saved-location branch shows it; rebinding with
            // another state does not leave a stale link visible.
            binding.directionsTv.isVisible = false
            binding.continueBtn.setOnClickListener {
                onResumeScanningClick()
            }

            // The when is used as an expression ending in exhaustive, so each state subtype needs
            // its own branch.
            when (state) {
                is FindMyPaxSignalVM.FindMyPaxGpsState.ConnectionIssues -> {
                    binding.msgTv.text = resources.getString(R.string.fmp_connection_failed_error_title)
                    binding.subMsgTv.text = resources.getString(R.string.fmp_connection_failed_error_msg)
                }

                is FindMyPaxSignalVM.FindMyPaxGpsState.ConnectionTimeout -> {
                    when {
                        // The attempt count is checked first. With 2 attempts and full saved GPS
                        // data, the repeat text still wins.
                        state.connectionAttemptCount > 1 -> {
                            binding.msgTv.text = resources.getString(R.string.fmp_connection_failed_repeat_title)
                            binding.subMsgTv.text = resources.getString(R.string.fmp_connection_failed_repeat_msg)
                        }
                        // All three values are required: the message uses the save time and
                        // address, and the link uses the coordinates. The null checks smart-cast
                        // them to non-null below.
                        state.gpsCoordinates != null && state.gpsSaveTime != null && state.gpsSavedAddress != null -> {
                            binding.msgTv.text = resources.getString(R.string.fmp_connection_failed_gps_title)
                            // The save time is formatted as a relative date for the state's region
                            // and fills the first format argument; the address fills the second.
                            binding.subMsgTv.text = resources.getString(R.string.fmp_connection_failed_gps_msg, DateFormatter.formatRelativeDate(state.gpsSaveTime, state.region), state.gpsSavedAddress)
                            binding.directionsTv.isVisible = true
                            binding.directionsTv.setOnClickListener {
                                onDirectionsClick(state.gpsCoordinates)
                            }
                        }
                        else -> {
                            binding.msgTv.text = resources.getString(R.string.fmp_connection_failed_default_title)
                            // The number is passed to the string resource as a text format
                            // argument.
                            binding.subMsgTv.text = resources.getString(R.string.fmp_connection_failed_default_msg, 45.toString())
                        }
                    }
                }

                is FindMyPaxSignalVM.FindMyPaxGpsState.AttemptingConnection,
                is FindMyPaxSignalVM.FindMyPaxGpsState.Connected ->
                    Timber.e("View should not be receiving updates for $state")
            }.exhaustive
        }
    }

}
