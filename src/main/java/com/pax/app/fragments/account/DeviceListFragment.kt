/*
 * Shows the user's devices as a list ending in an "add device" row, and switches the header
 * banner, upsell and login prompt to match the account. Two activity-scoped view models feed it.
 * The account overview stream drives bindOverview. The device information stream is handed to the
 * adapter, which sorts it by most recent connection and redraws everything. Clicking a row maps
 * its position back to a device in the adapter's sorted list and navigates to that device's
 * details by serial number. The binding exists only between onCreateView and onDestroyView, so
 * every requireBinding call must fall inside that window.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.pax.app.R
import com.pax.app.activity.vms.DeviceConnectionVM
import com.pax.app.activity.vms.DeviceConnectionViewModel
import com.pax.app.activity.vms.UserVM
import com.pax.app.activity.vms.UserViewModel
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.DeviceListBinding
import com.pax.app.extensions.drawableResId
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.safeNav
import com.pax.app.extensions.singleToLiveData
import com.pax.app.extensions.toLiveData
import com.pax.app.transform.DeviceFramingTransformation
import com.pax.app.widgets.CircleBitmapTransformation
import com.pax.peace.util.exhaustive
import org.jetbrains.anko.dip

class DeviceListFragment : Fragment(R.layout.fragment_device_list) {

    /**
     * Non-null only while the view exists; requireBinding throws a NullPointerException when this
     * is null.
     */
    private var binding: DeviceListBinding? = null
    /**
     * Evaluates to null when no context is attached; callers use a safe call, so the event is then
     * skipped.
     */
    private val analyticsTracker by lazyNone {
        context?.let {
            AnalyticsTracker.getInstance(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so the screen event fires once per fragment instance, not once each
        // time the view is recreated.
        analyticsTracker?.onEventReceived(
            AnalyticEvent.Factory.Screen.DeviceList
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must be inflated before the observers below are registered, because their callbacks call
        // requireBinding.
        binding = DeviceListBinding.inflate(inflater, container, false)
        // Setup the Account Listener.
        ViewModelProvider(activity as AppCompatActivity)
            .get(UserVM::class.java)
            .overview
            .singleToLiveData()
            .observe(viewLifecycleOwner, Observer<UserViewModel.AccountOverview> {
                bindOverview(it)
            })

        // Both view models come from the activity's store, so they are shared with the activity
        // and outlive this fragment's view. Observers tied to viewLifecycleOwner are removed when
        // the view is destroyed, which happens before binding is cleared.
        ViewModelProvider(activity as AppCompatActivity)
            .get(DeviceConnectionVM::class.java)
            .deviceInfoList
            .toLiveData()
            .observe(viewLifecycleOwner, Observer<List<DeviceConnectionViewModel.DeviceInformation>> { deviceList ->
                requireBinding().deviceListFmpUpsell.updateEnableMessage(deviceList.isEmpty())
                // The adapter is a fragment-level property built at construction, so it already
                // exists when the first emission arrives.
                adapter.setDevices(deviceList)
            })
        return requireBinding().rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the views are released here; the adapter and its sorted device list survive and are
        // reattached when a new view is created.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and layout manager are attached only when a context is present; otherwise
        // the list is left without them.
        context?.let { ctx ->
            requireBinding().accountDeviceListRv.adapter = adapter
            requireBinding().accountDeviceListRv.layoutManager = LinearLayoutManager(ctx)
        }
    }

    /**
     * Built once per fragment instance, so the same adapter is reused across view recreations. The
     * click lambdas call back into this fragment for navigation.
     */
    private val adapter = DeviceListAdapter(
        handleDeviceClick = {
            handleDeviceSelection(it)
        },
        handleAddDeviceClick = {
            safeNav(
                DeviceListFragmentDirections.actionDeviceListToAddDevice(
                    goToAddDevice = false
                )
            )
        }
    )

    /**
     * Receives the device that the adapter resolved from the clicked position and navigates to its
     * details, keyed only by serial number.
     */
    private fun handleDeviceSelection(device: DeviceConnectionViewModel.DeviceInformation) {
        safeNav(
            DeviceListFragmentDirections.actionDeviceListToDeviceDetails(
                deviceSerialNo = device.deviceSerialNumber
            )
        )
    }

    /**
     * Fails fast with a NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun requireBinding() = binding!!

    private fun bindOverview(overview: UserViewModel.AccountOverview) {
        // The header text view's background is removed only when a banner URL exists. With a null
        // URL, neither the text background nor the image view is touched.
        overview.themeBannerUrl?.let {
            requireBinding().accountDeviceListHeaderTv.background = null
            Glide.with(this)
                .load(it)
                .placeholder(R.drawable.sand_mobile_banner)
                .into(requireBinding().accountDeviceListHeaderIv)
        }

        // The upsell and the auth prompt are mutually exclusive: an anonymous account shows the
        // prompt and hides the upsell, and a signed-in account shows the reverse.
        with(requireBinding().deviceListFmpUpsell) {
            visibility = if (overview.isAnonymous) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        with(requireBinding().deviceListAuthPrompt) {
            visibility = if (overview.isAnonymous) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // bind runs whether or not the prompt is visible. Its lambdas capture this overview's
            // uuid, so each new emission rebinds them with the latest value.
            bind(
                showPrompt = true,
                messageRes = R.string.device_list_account_upsell_msg,
                onLoginClick = {
                    safeNav(
                        DeviceListFragmentDirections.actionDeviceListToAuthentication(
                            authentication = AuthNavigationFragment.Authentication.LogIn(
                                anonymousUuid = overview.uuid,
                                source = "Device List"
                            )
                        )
                    )
                },
                onSignUpClick = {
                    safeNav(
                        DeviceListFragmentDirections.actionDeviceListToAuthentication(
                            authentication = AuthNavigationFragment.Authentication.SignUp(
                                anonymousUuid = overview.uuid,
                                source = "Device List"
                            )
                        )
                    )
                }
            )
        }
    }

    /**
     * Adds one trailing "add device" row after the devices. For example, 3 devices give an item
     * count of 4: positions 0 to 2 are devices and position 3 is the add row. An empty list still
     * shows the add row.
     */
    class DeviceListAdapter(
        private val handleDeviceClick: (DeviceConnectionViewModel.DeviceInformation) -> Unit,
        val handleAddDeviceClick: () -> Unit
    ) : RecyclerView.Adapter<DeviceViewHolder>() {

        private var devices: List<DeviceConnectionViewModel.DeviceInformation> = emptyList()

        override fun getItemCount() = devices.size + 1

        class DeviceComparator : Comparator<DeviceConnectionViewModel.DeviceInformation> {
            override fun compare(p0: DeviceConnectionViewModel.DeviceInformation, p1: DeviceConnectionViewModel.DeviceInformation): Int {
                // Arguments are swapped to sort by lastConnection in descending order.
                // compareValues ranks null below any value, so devices with no lastConnection sort
                // last.
                return compareValues(p1.lastConnection, p0.lastConnection)
            }
        }

        /**
         * Layout resource ids double as view types, so onCreateViewHolder can inflate the viewType
         * directly.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position < devices.size) {
                R.layout.list_item_device
            } else {
                R.layout.list_item_add_device
            }
        }

        override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
            when (holder) {
                is DeviceViewHolder.DeviceItemViewHolder -> {
                    // getOrNull leaves the row unbound, instead of throwing, if the position falls
                    // outside the device list.
                    devices.getOrNull(position)?.let {
                        holder.bind(it)
                    }
                }
                is DeviceViewHolder.AddDeviceViewHolder -> Unit
            }.exhaustive
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(viewType, parent, false)

            // Any view type other than the device layout gets the add-device holder.
            return if (viewType == R.layout.list_item_device) {
                // The holder reports only a position; handleRowClick resolves it against the
                // current sorted list at click time.
                DeviceViewHolder.DeviceItemViewHolder(view, this::handleRowClick)
            } else {
                // The position passed by the holder is ignored; every click on the add row
                // triggers the same navigation.
                DeviceViewHolder.AddDeviceViewHolder(view) {
                    handleAddDeviceClick()
                }
            }
        }

        private fun handleRowClick(position: Int) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) while an update is pending.
            // getOrNull then returns null, and the click is dropped.
            devices.getOrNull(position)?.let { deviceItem ->
                handleDeviceClick.invoke(deviceItem)
            }
        }

        fun setDevices(newData: List<DeviceConnectionViewModel.DeviceInformation>) {
            // Keeps a sorted copy, so the caller's list order is unchanged. notifyDataSetChanged
            // rebinds every row, including the add row.
            this.devices = newData.sortedWith(DeviceComparator())
            notifyDataSetChanged()
        }
    }

    /**
     * Sealed, so the when in onBindViewHolder can be checked as exhaustive over exactly these two
     * holders.
     */
    sealed class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        class DeviceItemViewHolder(
            private val v: View,
            onClick: (position: Int) -> Unit
        ) : DeviceViewHolder(v) {

            init {
                v.setOnClickListener {
                    onClick(adapterPosition)
                }
            }

            fun bind(device: DeviceConnectionViewModel.DeviceInformation) {
                // Nothing in the row is updated if the view has no context.
                v.context?.let { ctx ->
                    v.findViewById<View>(R.id.list_device_selected_iv)?.apply {
                        visibility = if (device.isSelectedDevice) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    v.findViewById<TextView>(R.id.list_device_last_connected_tv)?.apply {
                        // Visibility depends only on lastConnectionLabel. A connected device with
                        // a blank label therefore keeps this view hidden, even though its text
                        // would be the "now connected" message.
                        visibility = if (device.lastConnectionLabel.isNullOrBlank()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        text = if (device.isConnected) {
                            ctx.getString(R.string.device_list_now_connected_msg)
                        } else {
                            device.lastConnectionLabel
                        }
                    }
                    v.findViewById<TextView>(R.id.list_device_name_tv)?.apply {
                        text = device.deviceName
                    }
                    // Both the status text and its colour are chosen from isConnected: connected
                    // shows pine and disconnected shows alt_text.
                    v.findViewById<TextView>(R.id.list_device_status_tv)?.apply {
                        text = ctx.getString(
                            if (device.isConnected) {
                                R.string.device_connected
                            } else {
                                R.string.dashboard_disconnected
                            }
                        )
                        setTextColor(
                            ContextCompat.getColor(
                                ctx,
                                if (device.isConnected) {
                                    R.color.pine
                                } else {
                                    R.color.alt_text
                                }
                            )
                        )
                    }

                    val imageView = v.findViewById<ImageView>(R.id.list_device_iv)
                    val borderColor = ContextCompat.getColor(ctx, R.color.gray_4)
                    // The image is chosen by device.color, framed, then circle-cropped. It is
                    // drawn through a target that adds a 1dp gray_4 border. The placeholder and
                    // the error image are the same drawable.
                    Glide.with(ctx)
                        .asBitmap()
                        .load(device.color.drawableResId)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(
                            DeviceFramingTransformation(),
                            CircleCrop()
                        )
                        .placeholder(R.drawable.brand_logo_placeholder)
                        .error(R.drawable.brand_logo_placeholder)
                        .into(
                            CircleBitmapTransformation(
                                imageView,
                                ctx.dip(1).toFloat(),
                                borderColor
                            )
                        )
                }
            }
        }

        class AddDeviceViewHolder(
            private val v: View,
            onClick: (position: Int) -> Unit
        ) : DeviceViewHolder(v) {

            init {
                v.setOnClickListener {
                    onClick(adapterPosition)
                }
            }
        }
    }
}
