/*
 * Walks one DeviceManager through a full link cycle against a DeviceStandIn. It scans until every
 * advertised peripheral is found, connects to the INTERNAL one that the retry policy matches, and
 * writes and reads back the heater set point. It then drops the link through a Bluetooth state
 * broadcast, reconnects to the ERA and requests two pages of its event log. Listener callbacks
 * land in synchronized collections and atomics, which await() polls from the test thread. The
 * steps must run in this order, because each relies on the connection the previous one left.
 */
package com.pax.peace

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.DeviceSession
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.getSerialNumber
import com.pax.peace.models.BleAttribute
import com.pax.peace.models.LogSyncRequest
import com.pax.peace.models.events.EraLogEvent
import com.pax.peace.models.events.LogEventType
import com.pax.peace.models.Model
import com.pax.peace.models.NonEmptyList
import com.pax.peace.util.BinaryReader
import com.pax.stubs.device.DeviceStandIn
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** DeviceManager against the device stand-in: scan, connect, write the heater set point, read it back, page through a log. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceManagerTest {
    /**
     * Polls condition every 50 ms for at most 15 seconds, draining the main looper on each round
     * so that callbacks posted there run.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun scanConnectWriteReadBackAndPageThroughTheLog() {
        val standIn = DeviceStandIn().apply { start() }
        val target = standIn.peripheral(Model.INTERNAL)
        val manager = DeviceManager.getInstance(ApplicationProvider.getApplicationContext(), true)
        val found = mutableSetOf<String>()
        val connected = AtomicReference<ConnectedPaxDevice>()
        val disconnects = AtomicInteger()
        // Matches only the target's serial; the connection that follows is asserted to be to that
        // device.
        manager.setRetryPolicy(object : DeviceMatcher {
            override fun matches(paxDevice: PAXDevice) = paxDevice.getSerialNumber() == target.serial
        })
        manager.addListener(object : DeviceEventListener {
            override fun onDeviceFound(paxDevice: PAXDevice, rssi: Int) {
                // Synchronized because the callback may run on another thread while await reads
                // found.
                synchronized(found) { found += paxDevice.getSerialNumber() }
            }

            override fun onDeviceConnected(connectedDevice: ConnectedPaxDevice) = connected.set(connectedDevice)

            override fun onDeviceDisconnected(paxDevice: PAXDevice) { disconnects.incrementAndGet() }
        }, false)

        manager.startScanning()
        // Repeats advertise() until it returns true.
        await("a scan callback") { standIn.advertise() }
        // found holds serials, so repeated advertisements of the same peripheral count once toward
        // the total.
        await("every model to be found") { synchronized(found) { found.size == standIn.peripherals.size } }
        await("the connection") { connected.get() != null }
        val device = connected.get()
        assertEquals(target.serial, device.serialNumber)

        device.sendHeaterSetPoint(185)
        // Decodes, with BinaryReader.readInt, the bytes the peripheral holds for HEATER_SET_POINT
        // until they equal the value written.
        await("the write to reach the device") { BinaryReader.readInt(target.values.getValue(BleAttribute.HEATER_SET_POINT)) == 185 }

        // Cleared first, so only the reply to the status update can set it back to 185.
        device.heaterSetPoint = null
        device.sendStatusUpdate(NonEmptyList.of(BleAttribute.HEATER_SET_POINT))
        await("the set point to be read back") { device.heaterSetPoint == 185 }

        // Bluetooth coming back on drops the link, and the listener hears of it once.
        manager.registerReceivers()
        ApplicationProvider.getApplicationContext<Application>().sendBroadcast(
            Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one disconnect is reported for the STATE_ON broadcast.
        assertEquals(1, disconnects.get())

        // Switch to the ERA and page through its event log the way the log sync does.
        val era = standIn.peripheral(Model.ERA)
        manager.setRetryPolicy(object : DeviceMatcher {
            override fun matches(paxDevice: PAXDevice) = paxDevice.getSerialNumber() == era.serial
        })
        // Cleared so that the wait below sees only the new connection.
        connected.set(null)
        manager.requestConnection(device.device)
        manager.startScanning()
        // The ERA link must arrive as a DeviceSession, the type that accepts a replay listener and
        // log sync requests.
        await("the ERA connection") { standIn.advertise() && connected.get() is DeviceSession }
        val session = connected.get() as DeviceSession
        val pages = mutableListOf<List<EraLogEvent>>()
        session.setReplayListener(object : DeviceSession.ReplayListener {
            // Synchronized because pages are added from the callback thread while the test thread
            // reads the count.
            override fun onReplayEvents(events: List<EraLogEvent>, device: DeviceSession) { synchronized(pages) { pages += events } }
        })
        session.sendLogSyncRequest(LogSyncRequest(0, 0))
        await("the first log page") { synchronized(pages) { pages.size == 1 } }
        // The first request, LogSyncRequest(0, 0), yields one page of four events at times 1000,
        // 1010, 1010 and 1020.
        assertEquals(listOf(1000L, 1010L, 1010L, 1020L), pages[0].map { it.eventTime })
        assertEquals(LogEventType.PUFF_USAGE, pages[0][1].logEventType)
        // The second request passes 1 and 1020, the last time of the first page; its page holds
        // only the event at 1030.
        session.sendLogSyncRequest(LogSyncRequest(1, 1020))
        await("the second log page") { synchronized(pages) { pages.size == 2 } }
        assertEquals(listOf(1030L), pages[1].map { it.eventTime })
        // Stops the scan that the ERA reconnection started.
        manager.stopScanning()
    }
}
