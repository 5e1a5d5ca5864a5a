/*
 * Hosts the dashboard screen: a navigation drawer with a version label, a feed list filled by
 * showContent, and one bottom sheet kept inside the coordinator layout. A DashboardController
 * drives the screen through the DashboardView methods implemented here. It is built from this
 * activity (passed twice), the app preferences, analytics, a DeviceRepository sharing this
 * activity's CompositeDisposable, and the version mapping. The device to show comes from the
 * "EXTRA_DEVICE" extra, read in onCreate and again in onNewIntent, and goes to
 * controller.selectDevice. renderViewState rebinds or swaps the bottom sheet by view-state type,
 * and attachBottomSheet carries the old sheet's peek height and state over to a replacement.
 */
package com.pax.app.dashboard

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.view.View
import android.widget.ImageView
import com.pax.app.App
import com.pax.app.R
import com.pax.app.analytics.AnalyticsFactory
import com.pax.app.commons.DeviceExtra
import com.pax.app.commons.MarginItemDecoration
import com.pax.app.commons.SpaceItemDecoration
import com.pax.app.config.VersionMappingHolder
import com.pax.app.dashboard.feed.CardDecoration
import com.pax.app.dashboard.feed.FeedContentAdapter
import com.pax.app.dashboard.feed.FeedItem
import com.pax.app.dashboard.feed.FeedItemDecoration
import com.pax.app.dashboard.views.BottomSheetView
import com.pax.app.dashboard.views.DevicesBottomSheetView
import com.pax.app.dashboard.views.FailedBottomSheetView
import com.pax.app.dashboard.views.HelpBottomSheetView
import com.pax.app.dashboard.views.InfoBottomSheetView
import com.pax.app.dashboard.views.ViewStateBottomSheet
import com.pax.app.data.model.KnownDevice
import com.pax.app.data.repository.DeviceRepository
import com.pax.app.extensions.addDecoration
import com.pax.app.extensions.applyTheme
import com.pax.app.extensions.lazyDelegate
import com.pax.app.extensions.themeOf
import com.pax.app.extensions.tint
import com.pax.app.pairing.AddDeviceActivity
import com.pax.app.secret.SecretActivity
import com.pax.app.ui.activity.AboutActivity
import com.pax.app.ui.activity.HelpAndSupportActivity
import com.pax.app.ui.activity.SettingsActivity
import com.pax.app.ui.activity.VideoPlayerActivity
import com.pax.app.ui.activity.WebviewActivity
import com.pax.peace.device.Device
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_dashboard.*
import org.jetbrains.anko.childrenSequence
import org.jetbrains.anko.dip
import org.jetbrains.anko.firstChildOrNull
import org.jetbrains.anko.intentFor

class DashboardActivity : AppCompatActivity(), DashboardView {

    private val adapter by lazyDelegate {
        FeedContentAdapter()
    }

    /**
     * Shared with the DeviceRepository built for the controller, so both put their subscriptions
     * in the same container.
     */
    private val compositeDisposable by lazyDelegate {
        CompositeDisposable()
    }

    private val controller by lazyDelegate {
        DashboardController(
            this,
            this,
            App.get().preferences,
            AnalyticsFactory.create(this),
            DeviceRepository(
                application,
                compositeDisposable
            ),
            VersionMappingHolder.versionMapping
        )
    }

    /**
     * The block reads dashboard_drawer_layout and dashboard_toolbar, so it can only work once
     * setContentView has run; its first use is in onCreate after that call.
     */
    private val drawerToggle by lazyDelegate {
        ActionBarDrawerToggle(
            this,
            dashboard_drawer_layout,
            dashboard_toolbar,
            R.string.drawer_open,
            R.string.drawer_close
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so inflated views pick it up; recreate() from
        // onActivityResult runs this step again.
        applyTheme(this, themeOf(this))
        setContentView(R.layout.activity_dashboard)
        controller.observeLifecycle(lifecycle)
        setSupportActionBar(dashboard_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        dashboard_drawer_layout.addDrawerListener(drawerToggle)
        dashboard_rv.adapter = adapter
        dashboard_rv.addItemDecoration(SpaceItemDecoration(dip(16)))
        dashboard_rv.addItemDecoration(
            FeedItemDecoration(this)
        )
        dashboard_rv.addItemDecoration(
            CardDecoration(
                this
            )
        )
        dashboard_nav_view.addDecoration(
            MarginItemDecoration(
                dip(8)
            )
        )

        (dashboard_rv.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        // With freeze false the current task is kept, so back from AddDeviceActivity returns to
        // this dashboard.
        dashboard_nav_view_add_device.setOnClickListener {
            openAddDevice(
                create = false,
                freeze = false,
                singleTop = true
            )
        }
        // The secret-menu button is hidden here, but its click listener is still set, so it opens
        // SecretActivity only if something makes it visible.
        dashboard_secret_menu_fab.visibility = View.GONE
        dashboard_secret_menu_fab.setOnClickListener { startActivity(intentFor<SecretActivity>()) }
        // Null when the launch intent has no "EXTRA_DEVICE" extra; that null goes to selectDevice
        // unchanged.
        val device =
            intent.getParcelableExtra<DeviceExtra<Device, KnownDevice>>(
                "EXTRA_DEVICE"
            )
        controller.selectDevice(device)
    }

    /**
     * Reached when createIntent's REORDER_TO_FRONT brings an existing instance forward. The device
     * is read from the parameter because setIntent is not called, so getIntent still returns the
     * first launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val device =
            intent?.getParcelableExtra<DeviceExtra<Device, KnownDevice>>(
                "EXTRA_DEVICE"
            )
        controller.selectDevice(device)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Brings the drawer indicator in line with the drawer's open or closed state once onCreate
        // and state restoration have finished.
        drawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the one openSettings uses. A result code of 5 from there recreates the
        // activity, rerunning onCreate and its applyTheme call; every other code is ignored.
        if (requestCode == 1 && resultCode == 5) recreate()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The window-focus flag is passed to the controller unchanged as its connectivity
        // argument.
        controller.onConnectivityChanged(hasFocus)
    }

    override fun renderViewState(viewState: DashboardViewState) {
        // Each view state names its own navigation bar colour resource, which is resolved to a
        // colour before being set on the window.
        window.navigationBarColor = ContextCompat.getColor(this, viewState.navigationBarColorRes())
        val sheet =
            dashboard_coordinator_layout.childrenSequence().filterIsInstance<BottomSheetBase>().firstOrNull()
        // Reuse the current bottom sheet if it already has the right type, otherwise replace it
        when (viewState) {
            is DashboardViewState.Item.Loaded -> {
                // A new sheet is bound before attachBottomSheet adds it, so it enters the layout
                // already filled.
                if (sheet is BottomSheetView) sheet.bind(viewState.payload) else attachBottomSheet(
                    BottomSheetView(this).apply {
                        bind(viewState.payload)
                    })
            }
            is DashboardViewState.Item.Empty -> {
                // Loaded and Empty both use BottomSheetView, so going from Loaded to Empty rebinds
                // the same view instead of replacing it.
                if (sheet is BottomSheetView) sheet.bind(viewState.payload) else attachBottomSheet(
                    BottomSheetView(this).apply {
                        bind(viewState.payload)
                    })
            }
            is DashboardViewState.Item.Failed -> {
                if (sheet is FailedBottomSheetView) sheet.bind(viewState.payload) else attachBottomSheet(
                    FailedBottomSheetView(this).apply {
                        bind(viewState.payload)
                    })
            }
            is DashboardViewState.Sheet -> {
                if (sheet is ViewStateBottomSheet) sheet.bind(viewState.payload) else attachBottomSheet(
                    ViewStateBottomSheet(this).apply { bind(viewState.payload) })
            }
            is DashboardViewState.Help -> {
                if (sheet is HelpBottomSheetView) sheet.bind(viewState.payload) else attachBottomSheet(
                    HelpBottomSheetView(this).apply {
                        bind(viewState.payload)
                    })
            }
            is DashboardViewState.Info -> {
                if (sheet is InfoBottomSheetView) sheet.bind(viewState.payload) else attachBottomSheet(
                    InfoBottomSheetView(this).apply {
                        bind(viewState.payload)
                    })
            }
            is DashboardViewState.Devices -> {
                if (sheet is DevicesBottomSheetView) sheet.bind(viewState.payload) else attachBottomSheet(
                    DevicesBottomSheetView(this).apply {
                        bind(viewState.payload)
                    })
            }
        }
    }

    override fun dismissBottomSheet() {
        val sheet =
            dashboard_coordinator_layout.childrenSequence().filterIsInstance<BottomSheetBase>().firstOrNull()
        // The sheet is hidden but stays in the layout, so the next renderViewState finds it again
        // and can rebind it.
        sheet?.hide()
    }

    override fun showContent(content: List<FeedItem>) {
        adapter.submit(content)
    }

    override fun showVersion(versionInformation: String) {
        dashboard_nav_view_version.text = versionInformation
    }

    override fun applyNavHeaderLogoTint() {
        // Index 0 is the NavigationView's first header. The cast throws if nav_header_logo is
        // missing from it or is not an ImageView.
        val header = dashboard_nav_view.getHeaderView(0)
        val logo = header.findViewById<View>(
            R.id.nav_header_logo
        ) as ImageView
        logo.tint(R.color.colorAccent)
    }

    override fun setNavigationListener(navigationItemSelectedListener: NavigationView.OnNavigationItemSelectedListener) {
        dashboard_nav_view.setNavigationItemSelectedListener(navigationItemSelectedListener)
    }

    override fun requestBluetoothEnable() {
        // Because the request code is negative, no result comes back to onActivityResult, so the
        // outcome of the Bluetooth prompt is not handled here.
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), -1)
    }

    override fun openShopping() {
        WebviewActivity.startWithUrl(
            this,
            getString(R.string.url_shopping)
        )
    }

    override fun openLocateStore() {
        WebviewActivity.startWithUrl(
            this,
            getString(R.string.url_locate_store)
        )
    }

    override fun openAddDevice(create: Boolean, freeze: Boolean, singleTop: Boolean) {
        val intent =
            AddDeviceActivity.createIntent(this, create, singleTop)
        // freeze adds NEW_TASK and CLEAR_TASK, which finish every activity in the current task,
        // this dashboard included, before AddDeviceActivity starts. create and singleTop are only
        // passed on to createIntent.
        if (freeze) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent)
    }

    override fun openSettings() {
        // Request code 1 ties this call to the recreate check in onActivityResult.
        startActivityForResult(
            SettingsActivity.newIntent(this),
            1
        )
        // The drawer is closed after opening settings, help, about and video, but the shopping,
        // store and web view destinations leave it as it is.
        dashboard_drawer_layout.closeDrawer(GravityCompat.START)
    }

    override fun openHelp() {
        startActivity(HelpAndSupportActivity.newIntent(this))
        dashboard_drawer_layout.closeDrawer(GravityCompat.START)
    }

    override fun launchIntent(intent: Intent) {
        startActivity(intent)
    }

    override fun openAbout() {
        startActivity(
            AboutActivity.newIntent(
                this
            )
        )
        dashboard_drawer_layout.closeDrawer(GravityCompat.START)
    }

    override fun openVideo(videoUrl: String) {
        startActivity(
            VideoPlayerActivity.newIntent(
                this,
                videoUrl
            )
        )
        dashboard_drawer_layout.closeDrawer(GravityCompat.START)
    }

    override fun openWebview(url: String) {
        WebviewActivity.startWithUrl(
            this,
            url
        )
    }

    /**
     * The previous sheet is the first BottomSheetBase child. When it reports a state, the new
     * sheet copies its peek height and state, and EXPANDED also sets progress to 1f. Example: a
     * previous sheet that is expanded with peek height 200 gives the new sheet peek height 200,
     * state EXPANDED and progress 1f.
     */
    private fun attachBottomSheet(sheet: BottomSheetBase, animate: Boolean = true) {
        val previous =
            dashboard_coordinator_layout.firstChildOrNull { it is BottomSheetBase } as BottomSheetBase?
        val bottomSheetState = previous?.currentBottomSheetState
        if (previous != null && bottomSheetState != null) {
            sheet.peekHeight = previous.peekHeight
            sheet.currentBottomSheetState = bottomSheetState
            if (bottomSheetState == BottomSheetBase.SheetState.EXPANDED) {
                sheet.progress = 1f
            }
        }
        // With no previous sheet the new one is simply added. With a previous sheet of a different
        // class, the new one is added before the old one is removed, so the layout always holds
        // one of them. When the classes are equal, the new sheet is never added and the old one
        // stays.
        if (previous == null) {
            dashboard_coordinator_layout.addView(sheet)
            return
        } else if (previous::class != sheet::class) {
            dashboard_coordinator_layout.addView(sheet)
            dashboard_coordinator_layout.removeView(previous)
        }
    }

    override fun onBackPressed() {
        val sheet =
            dashboard_coordinator_layout.childrenSequence().filterIsInstance<BottomSheetBase>()
                .firstOrNull()
        // The system back action runs unless an attached sheet is blocking back. With no sheet,
        // back is passed on.
        if (sheet == null || !sheet.isBlockingBack()) {
            super.onBackPressed()
        }
    }

    companion object {

        /**
         * REORDER_TO_FRONT moves an existing DashboardActivity in the task to the front and
         * delivers this intent to its onNewIntent instead of creating a second instance.
         */
        fun createIntent(context: Context, device: DeviceExtra<out Device, KnownDevice>) =
            Intent(context, DashboardActivity::class.java).apply {
                putExtra("EXTRA_DEVICE", device)
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
    }
}
