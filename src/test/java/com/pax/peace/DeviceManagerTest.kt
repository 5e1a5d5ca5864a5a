package com.pax.peace

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.getSerialNumber
import com.pax.peace.models.BleAttribute
import com.pax.peace.models.Model
import com.pax.peace.models.NonEmptyList
import com.pax.peace.util.BinaryReader
import com.pax.stubs.device.DeviceStandIn
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** DeviceManager against the device stand-in: scan, connect, write the heater set point, read it back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceManagerTest {
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun scanConnectWriteAndReadBackHeaterSetPoint() {
        val standIn = DeviceStandIn().apply { start() }
        val target = standIn.peripheral(Model.INTERNAL)
        val manager = DeviceManager.getInstance(ApplicationProvider.getApplicationContext(), true)
        val found = mutableSetOf<String>()
        val connected = AtomicReference<ConnectedPaxDevice>()
        manager.setRetryPolicy(object : DeviceMatcher {
            override fun matches(paxDevice: PAXDevice) = paxDevice.getSerialNumber() == target.serial
        })
        manager.addListener(object : DeviceEventListener {
            override fun onDeviceError(paxDevice: PAXDevice, errorCode: Int) {
                synchronized(found) { found += paxDevice.getSerialNumber() }
            }

            override fun onDeviceConnected(connectedDevice: ConnectedPaxDevice) = connected.set(connectedDevice)
        }, false)

        manager.startScanning()
        await("a scan callback") { standIn.advertise() }
        await("every model to be found") { synchronized(found) { found.size == standIn.peripherals.size } }
        await("the connection") { connected.get() != null }
        val device = connected.get()
        assertEquals(target.serial, device.serialNumber)

        device.sendHeaterSetPoint(185)
        await("the write to reach the device") { BinaryReader.readInt(target.values.getValue(BleAttribute.HEATER_SET_POINT)) == 185 }

        device.heaterSetPoint = null
        device.sendStatusUpdate(NonEmptyList.of(BleAttribute.HEATER_SET_POINT))
        await("the set point to be read back") { device.heaterSetPoint == 185 }
        manager.stopScanning()
    }
}
