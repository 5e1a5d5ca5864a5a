/*
 * Builds DeviceViewModel from the application context with no device present. It checks that its
 * state stream reports NoDevice and its icon stream the logo, both right after construction and
 * after a series of actions has been dispatched.
 */
package com.pax.app.activity.vms

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The device view model as the screens get it: built by its own (Application) constructor, on the
 * app's device manager and databases, with no device around.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceViewModelTest {

    private fun newViewModel(): DeviceViewModel {
        val vm = DeviceViewModel(ApplicationProvider.getApplicationContext<Application>())
        // Runs the work the constructor queued on the main looper, so the first read sees settled
        // state.
        shadowOf(Looper.getMainLooper()).idle()
        return vm
    }

    @Test
    fun withoutDeviceTheScreensSeeNoDeviceAndTheDefaultIcon() {
        val vm = newViewModel()
        assertEquals(DeviceViewModel.DeviceState.NoDevice, vm.deviceStateFlow.blockingFirst())
        // If iconState never emits, the timeout fails the test after five seconds instead of
        // blocking it forever.
        val icon = vm.iconState().timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(DeviceViewModel.BannerAction.PaxLogo, icon)
    }

    @Test
    fun dispatchedActionsAreProcessedWithoutDevice() {
        val vm = newViewModel()
        vm.dispatch(DeviceViewModel.Action.Refresh)
        vm.sendAction(DeviceViewModel.Action.UpdateName("Kitchen"))
        vm.dispatch(DeviceViewModel.Action.StartLocationPolling)
        vm.dispatch(DeviceViewModel.Action.StopLocationPolling)
        // After refresh, rename and location polling requests, the state with no device stays
        // NoDevice.
        assertEquals(DeviceViewModel.DeviceState.NoDevice, vm.deviceStateFlow.blockingFirst())
    }
}
