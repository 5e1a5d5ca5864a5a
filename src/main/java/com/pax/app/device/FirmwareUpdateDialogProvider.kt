/*
 * Picks which firmware-update dialog to show from the peripheral's battery level, the phone's
 * battery level and charging status, and the device model. resolveState checks the peripheral
 * first, then the phone, and otherwise offers the update. Each state supplies a title, a message
 * and optional button actions for the dialog builder. The phone's level and charging flag default
 * to values read from the context when the provider is constructed, so later resolveState calls
 * see that snapshot rather than live values.
 */
package com.pax.app.device

import android.content.Context
import com.pax.app.R
import com.pax.app.data.model.VersionMapping
import com.pax.app.extensions.batteryPercentage
import com.pax.app.extensions.isCharging
import com.pax.peace.devices.PAXDevice
import com.pax.peace.models.Model
import com.pax.peace.models.ShellColor

data class FirmwareUpdateDialogProvider(
    private val context: Context,
    val paxDevice: PAXDevice,
    val shellColor: ShellColor,
    private val name: String,
    private val peripheralBatteryLevel: Int,
    private val model: Model,
    private val phoneBatteryLevel: Int? = context.batteryPercentage(),
    private val isPhoneCharging: Boolean = context.isCharging(),
    val latestFirmwareDetails: VersionMapping.FirmwareDetails
) {

    /**
     * Each action is a pair of a string resource for the button label and a lambda run with the
     * dialog's context on click; null means the dialog shows no such button.
     */
    sealed class FirmwareUpdateState {
        abstract fun getMessage(context: Context): String

        abstract fun getTitle(context: Context): String

        abstract fun getNegativeAction(): Pair<Int, (Context) -> Unit>?

        abstract fun getPositiveAction(): Pair<Int, (Context) -> Unit>?

        class DeviceUpdateState(
            private val paxDevice: PAXDevice,
            private val deviceName: String,
            private val shellColor: ShellColor,
            private val firmwareDetails: VersionMapping.FirmwareDetails
        ) : FirmwareUpdateState() {

            override fun getPositiveAction(): Pair<Int, (Context) -> Unit>? = R.string.update to { ctx: Context -> }

            override fun getNegativeAction(): Pair<Int, (Context) -> Unit>? = R.string.cancel to { _: Context -> }

            override fun getTitle(context: Context): String = context.getString(R.string.new_update_available)

            override fun getMessage(context: Context): String = context.getString(
                R.string.device_needs_do_be_updated_do_you_want_to_do_that_now,
                deviceName
            )
        }

        /**
         * Holds no per-device data, so a single shared instance serves every phone-battery case.
         */
        object BatteryTooLowState : FirmwareUpdateState() {
            override fun getPositiveAction(): Pair<Int, (Context) -> Unit>? = null

            override fun getNegativeAction(): Pair<Int, (Context) -> Unit> = R.string.Ok to { _: Context -> }

            override fun getTitle(context: Context): String = context.getString(R.string.Battery_too_low)

            /**
             * The message is formatted with the phone minimum, 20, exposed through negativeAction.
             */
            override fun getMessage(context: Context): String = context.getString(R.string.The_battery_on_your_phone_is_too_low, FirmwareUpdateDialogProvider.negativeAction)
        }

        /**
         * Carries the device name and the model's threshold so the message can state both.
         */
        data class PeripheralBatteryTooLow(
            private val name: String,
            private val minimumBatteryLevel: Int,
        ) : FirmwareUpdateState() {
            override fun getPositiveAction(): Pair<Int, (Context) -> Unit>? = null

            override fun getNegativeAction(): Pair<Int, (Context) -> Unit>? = R.string.Ok to { _: Context -> }

            override fun getTitle(context: Context): String = context.getString(R.string.Battery_too_low)

            override fun getMessage(context: Context): String = context.getString(R.string.dfu_peripheral_insufficient_battery_to_update, name, minimumBatteryLevel)
        }
    }

    /**
     * Minimum battery levels, compared with the same values as peripheralBatteryLevel and
     * phoneBatteryLevel.
     */
    companion object {
        private const val eraMinBattery = 25
        private const val phoneMinBattery = 20
        private const val pax3MinBattery = 50
        private const val pax35MinBattery = 75

        val negativeAction
            get() = phoneMinBattery

    }

    /**
     * The when is used as a value, so it must cover every Model constant to compile; ERA and
     * INTERNAL share the same threshold.
     */
    private fun getRequiredPeripheralBattery(): Int {
        return when (model) {
            Model.ERA -> eraMinBattery
            Model.INTERNAL -> eraMinBattery
            Model.PAX3 -> pax3MinBattery
            Model.PAX35 -> pax35MinBattery
        }
    }

    /**
     * Uses <=, so a level equal to the threshold counts as low: a PAX3 at 50 is blocked, while one
     * at 51 may update.
     */
    private fun isPeripheralBatteryLow(): Boolean = peripheralBatteryLevel <= getRequiredPeripheralBattery()

    /**
     * A null phone level is treated as 0 and so counts as low. Charging overrides any level, so a
     * phone at 5% that is charging is not low.
     */
    private fun isPhoneBatteryLow(): Boolean = (phoneBatteryLevel ?: 0) <= phoneMinBattery && !isPhoneCharging

    /**
     * Order matters: if both batteries are low, only the peripheral message is shown, with that
     * model's threshold.
     */
    fun resolveState(): FirmwareUpdateState = when {
        isPeripheralBatteryLow() -> FirmwareUpdateState.PeripheralBatteryTooLow(name, getRequiredPeripheralBattery())
        isPhoneBatteryLow() -> FirmwareUpdateState.BatteryTooLowState
        else -> FirmwareUpdateState.DeviceUpdateState(paxDevice, name, shellColor, latestFirmwareDetails)
    }
}
