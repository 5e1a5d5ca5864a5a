package com.pax.app

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.WorkManagerTestInitHelper
import com.pax.app.activity.BottomNavActivity
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.peace.DeviceEventListener
import com.pax.peace.DeviceManager
import com.pax.peace.DeviceMatcher
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.getSerialNumber
import com.pax.peace.models.Model
import com.pax.stubs.device.DeviceStandIn
import java.util.concurrent.atomic.AtomicReference
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** What the tests share: the main looper, a network for waiting work, and the main screen past onboarding. */
object TestSupport {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The device is online: work waiting for a network (the anonymous account's creation, uploads) runs. */
    fun networkUp() = WorkManager.getInstance(context).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
        .forEach { runCatching { WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(it.id) } } // work replaced meanwhile is skipped

    /** Lets background work (network, database) run until [check] holds. */
    fun waitFor(what: String, check: () -> Boolean) {
        repeat(200) {
            networkUp()
            idle()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Onboarding done, as after a first start. */
    fun onboarded() = SharedPrefsSettingsStore(context).apply { setAgeGatePassed(true); setIntroSeen(true); setPolicySeen(true) }

    private val wording by lazy { R.string::class.java.fields.mapNotNull { runCatching { context.getString(it.getInt(null)) }.getOrNull() }.toSet() }

    /** Shown texts that only name their view (a layout's literal made from the view id), not wording of a string resource. */
    fun placeholders(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { placeholders(view.getChildAt(it)) }
        view !is TextView || view.text.isBlank() || view.text.toString() in wording -> emptyList()
        else -> listOfNotNull(view.text.toString().takeIf { text ->
            runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()?.contains(text.lowercase().replace(' ', '_')) == true
        })
    }

    /** Screens opened by a test, for a test that ends them (their view models and observers stop) before the next one. */
    val opened = mutableListOf<ActivityController<*>>()

    fun endScreens() = opened.onEach { it.pause().stop().destroy() }.clear()

    fun mainScreen(): BottomNavActivity {
        onboarded()
        return Robolectric.buildActivity(BottomNavActivity::class.java).also { opened += it }.setup().get().also { idle() }
    }

    /** The phone's battery, as the system's sticky broadcast reports it. */
    fun phoneBattery(percent: Int) = context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100))

    fun BottomNavActivity.destination() = findNavController(R.id.fragNavHost).currentDestination?.id

    /** The stand-in's device of [model] connects to the app's device manager, as a scan finds it. */
    fun DeviceStandIn.connect(model: Model): ConnectedPaxDevice {
        val target = peripheral(model)
        val manager = DeviceManager.getInstance(context)
        val connected = AtomicReference<ConnectedPaxDevice>()
        manager.setRetryPolicy(object : DeviceMatcher {
            override fun matches(paxDevice: PAXDevice) = paxDevice.getSerialNumber() == target.serial
        })
        manager.addListener(object : DeviceEventListener {
            override fun onDeviceConnected(connectedDevice: ConnectedPaxDevice) = connected.set(connectedDevice)
        }, false)
        manager.startScanning()
        waitFor("the ${model.name} connection") { advertise(); connected.get()?.serialNumber == target.serial }
        return connected.get()
    }
}
