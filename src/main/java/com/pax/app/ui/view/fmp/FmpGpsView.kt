/*
 * Renders a device's GPS location card from a state object and wires up its enable switch.
 * bindState picks one of five layouts: anonymous user, enabled with a known location, enabled but
 * disconnected, enabled and connected but still looking, and disabled. The map URL is kept as a
 * view tag so Glide reloads only when the URL changes. A 65-second timer re-renders the time text,
 * and its subscription is cleared on each location bind and on detach. setupSwitch installs the
 * switch listener, and mapViewLogged limits the VIEW_MAP analytics event to once until the switch
 * is turned off.
 */
package com.pax.app.ui.view.fmp

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.pax.app.App
import com.pax.app.R
import com.pax.app.activity.vms.FindMyPaxGpsViewModel
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.DeviceAction
import com.pax.app.binding.FmpGpsBinding
import com.pax.app.data.api.dto.ClientPlatform
import com.pax.app.data.model.Region
import com.pax.app.m.b.fmp.FmpDisableLocationDialog
import com.pax.app.extensions.marketingNameResId
import com.pax.peace.util.addTo
import com.pax.app.extensions.lazyNone
import com.pax.app.util.ABTestManager
import com.pax.app.util.DateFormatter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Date
import java.util.concurrent.TimeUnit

class FmpGpsView : ConstraintLayout {

    /**
     * Null when the context is null; every call goes through ?. so events are then silently
     * dropped.
     */
    private val analytics: AnalyticsTracker? by lazyNone {
        context?.let { AnalyticsTracker.getInstance(it) }
    }

    private val disposables = CompositeDisposable()
    private val abTest: ABTestManager by lazyNone {
        App.get().session
    }
    /**
     * Set after the VIEW_MAP event is sent, so repeated binds of a shown map log it only once;
     * cleared when the switch is turned off.
     */
    private var mapViewLogged: Boolean = false

    private var binding: FmpGpsBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {

        // Passing this as the parent attaches the inflated layout directly into this view.
        binding = FmpGpsBinding.inflate(LayoutInflater.from(context), this)

        val longText = context.getString(R.string.fmp_gps_enable_long)
        val findMyPax = context.getString(R.string.find_my_pax)

        // Bolds the first case-insensitive match of the find_my_pax string inside the long text,
        // e.g. long text "Turn on X now" with "x" gives start 8 and a span over 8..9; with no
        // match (start -1) the text stays plain.
        binding.enableTv.text = SpannableString(longText).apply {
            val start = longText.indexOf(findMyPax, ignoreCase = true)
            if (start >= 0) {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    start + findMyPax.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
    }

    /**
     * Cancels a pending time refresh so its subscriber no longer writes into the binding after the
     * view leaves the window.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()

        super.onDetachedFromWindow()
    }

    fun bindState(
        state: FindMyPaxGpsViewModel.FindMyPaxGpsState,
        onMapClick: (() -> Unit)?,
        serial: String
    ) {
        // Without a context no string or colour can be resolved, so the bind is skipped entirely.
        val context = this.context ?: return

        // The anonymous layout hides the switch controls and returns early; the else re-shows them
        // because the same view may be rebound after an anonymous state.
        if (state.isUserAnonymous) {
            val resId = state.deviceModel.marketingNameResId

            binding.enableTv.visibility = GONE
            binding.enableSwitch.visibility = GONE
            binding.fmpGpsDivider.visibility = GONE

            binding.mapIv.setImageResource(R.drawable.default_fmp_map)
            // Clearing the tag makes the next bind with a location reload the image instead of
            // matching a stale URL.
            binding.mapIv.setTag(R.id.prev_fmp_gps_url, null)
            binding.lastSavedLocTv.text = context.getString(resId)

            binding.addressTv.text = context.getString(R.string.fmp_gps_logged_out)
            binding.addressTv.maxLines = 2
            binding.addressTv.setTextColor(context.getColor(R.color.alt_text))
            binding.timeAndPlatformTv.text = ""
            binding.mapsBtn.visibility = GONE

            return
        } else {
            binding.enableTv.visibility = VISIBLE
            binding.enableSwitch.visibility = VISIBLE
            binding.fmpGpsDivider.visibility = VISIBLE
        }

        if (state.isEnabled) {
            if (state.lastKnownLocation != null) {
                // Same URL as last time means no new Glide request, so rebinding doesn't flash the
                // placeholder.
                val prevImgUrl = binding.mapIv.getTag(R.id.prev_fmp_gps_url)
                if (prevImgUrl != state.imgUrl) {
                    Glide.with(this).load(state.imgUrl)
                        .placeholder(R.drawable.default_fmp_map)
                        .into(binding.mapIv)

                    binding.mapIv.setTag(R.id.prev_fmp_gps_url, state.imgUrl)
                }

                if (!mapViewLogged) {
                    analytics?.onEventReceived(
                        AnalyticEvent.create(
                            isOnline = true,
                            action = DeviceAction.VIEW_MAP,
                            deviceModel = state.deviceModel,
                            deviceSerial = serial
                        )
                    )
                    mapViewLogged = true
                }

                binding.lastSavedLocTv.text =
                    context.getString(R.string.fmp_gps_last_saved_location)
                binding.addressTv.text = context.getString(R.string.fmp_gps_near, state.displayAddress)
                binding.addressTv.setTextColor(context.getColor(R.color.textColorPrimary))
                binding.addressTv.maxLines = 1
                // Drops any earlier timer so at most one refresh from this method is pending per
                // bind.
                disposables.clear()
                binding.timeAndPlatformTv.text = context.getString(
                    R.string.fmp_gps_platform_and_time,
                    DateFormatter.formatActivityTime(state.lastKnownTime, state.region),
                    state.lastKnownPlatform?.name?.toLowerCase()?.capitalize()
                )

                // The relative time text goes stale, so it is rebuilt once after 65 seconds with
                // the same inputs.
                scheduleTimeRefresh(
                    context,
                    state.lastKnownTime,
                    state.lastKnownPlatform,
                    state.region
                )

                binding.mapsBtn.visibility = VISIBLE
                // The listener is replaced on each bind; a null onMapClick makes the tap do
                // nothing.
                binding.mapsBtn.setOnClickListener { onMapClick?.invoke() }
            } else if (!state.isDeviceConnected) {
                binding.mapIv.setImageResource(R.drawable.default_fmp_map)
                binding.mapIv.setTag(R.id.prev_fmp_gps_url, null)
                binding.lastSavedLocTv.text =
                    context.getString(state.deviceModel.marketingNameResId)
                binding.addressTv.text = context.getString(R.string.fmp_gps_enabled_not_connected)
                binding.addressTv.maxLines = 2
                binding.addressTv.setTextColor(context.getColor(R.color.alt_text))
                binding.timeAndPlatformTv.text = ""
                binding.mapsBtn.visibility = GONE
            } else {
                binding.mapIv.setImageResource(R.drawable.default_fmp_map)
                binding.mapIv.setTag(R.id.prev_fmp_gps_url, null)
                binding.lastSavedLocTv.text =
                    context.getString(state.deviceModel.marketingNameResId)
                binding.addressTv.text = context.getString(R.string.fmp_gps_looking_for_location)
                binding.addressTv.setTextColor(context.getColor(R.color.alt_text))
                binding.timeAndPlatformTv.text = ""
                binding.mapsBtn.visibility = GONE
            }
        } else {
            binding.mapIv.setImageResource(R.drawable.default_fmp_map)
            binding.mapIv.setTag(R.id.prev_fmp_gps_url, null)
            binding.lastSavedLocTv.text =
                context.getString(state.deviceModel.marketingNameResId)
            binding.addressTv.text = context.getString(R.string.fmp_gps_disabled)
            binding.addressTv.setTextColor(context.getColor(R.color.alt_text))
            binding.timeAndPlatformTv.text = ""
            binding.mapsBtn.visibility = GONE
        }
    }

    fun setupSwitch(
        location: Boolean,
        onEnableFmp: () -> Unit,
        onDisableFmp: () -> Unit
    ) {
        val context = this.context ?: return

        // Set before this call's listener is attached, so the initial value doesn't trigger the
        // enable callback or the dialog from this call.
        binding.enableSwitch.isChecked = location

        // Re-checking goes through the checked-change listener, which skips onEnableFmp and
        // recordSuccess while restoreOnCancel is set.
        var restoreOnCancel = false
        // Cancelling the disable dialog turns the switch back on; the flag is true only for that
        // one assignment.
        val onDisableDialogCancelClick: () -> Unit = {
            restoreOnCancel = true
            binding.enableSwitch.isChecked = true
            restoreOnCancel = false
        }

        binding.enableSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Skipping here stops a cancelled disable from counting as a fresh enable and
                // recording an A/B success.
                if (restoreOnCancel) return@setOnCheckedChangeListener
                onEnableFmp()

                // Record a successful variation.
                val variation: ABTestManager.Variation.FMPUpsellVariation =
                    abTest.resolveVariation(ABTestManager.Variation.FMPUpsellVariation::class)
                abTest.recordSuccess(context, variation)
            } else {
                // Turning off doesn't disable directly: the dialog gets onDisableFmp and the
                // cancel callback that restores the switch.
                FmpDisableLocationDialog(context, onDisableFmp, onDisableDialogCancelClick)
                    .show()

                // Reset so the map view is logged again the next time a location is shown.
                mapViewLogged = false
            }
        }
    }

    private fun scheduleTimeRefresh(
        context: Context,
        lastKnownTime: Date?,
        platform: ClientPlatform?,
        region: Region
    ) {
        // The timer emits once after 65 seconds; results are observed on the main thread because
        // the subscriber touches views.
        Flowable.timer(65, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // An empty text means a later bind switched to a layout without time, so the
                // refresh must not bring it back.
                if (binding.timeAndPlatformTv.text != "") {
                    binding.timeAndPlatformTv.text = context.getString(
                        R.string.fmp_gps_platform_and_time,
                        DateFormatter.formatActivityTime(lastKnownTime, region),
                        platform?.name?.toLowerCase()?.capitalize()
                    )
                }
            }
            .addTo(disposables)
    }

    companion object
}
