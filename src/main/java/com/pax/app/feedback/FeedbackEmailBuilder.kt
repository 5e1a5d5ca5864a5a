/*
 * Builds a prefilled feedback email whose plain-text body describes the phone, the Android SDK
 * level and the app build, followed by details of the device when one is known. createIntent puts
 * the body, a fixed recipient and a fixed subject into an ACTION_SEND intent and wraps it in a
 * chooser.
 */
package com.pax.app.feedback

import android.content.Context
import android.content.Intent
import com.pax.app.data.model.KnownDevice
import com.pax.app.data.model.TempMeasurement
import com.pax.app.extensions.marketingName
import com.pax.app.extensions.titleResId
import com.pax.app.extensions.toTemperature

class FeedbackEmailBuilder(
    private val ctx: Context,
    private val device: KnownDevice?,
    private val tempUnit: TempMeasurement,
    private val userUUID: String
) {
    private val feedbackEmail = """appfeedback@acme.example"""
    private val subject = """Android App Feedback"""
    private val phoneInfo = "Phone Model: ${android.os.Build.BRAND} ${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}"
    private val appVersion = "App Version: 4.7.4 (633)"
    private val androidVersion = "Android Version: ${android.os.Build.VERSION.SDK_INT}"
    private val infoHeader = "----- Acme Info -----"

    /**
     * Lines are separated by newlines, with no trailing newline. The device section is preceded by
     * a blank line, the header and another blank line.
     */
    fun buildBody(): String = StringBuilder().apply {
        append(phoneInfo).append('\n')
        append(androidVersion).append('\n')
        append(appVersion)
        // The user UUID is written inside buildDeviceInfo, so it appears only when a device is
        // present.
        device?.let {
            append("\n\n").append(infoHeader).append("\n\n")
            append(buildDeviceInfo(it, ctx, tempUnit))
        }
    }.toString()

    fun createIntent(): Intent {
        val emailIntent = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type marks the content as an email message, so the chooser offers
        // mail-handling apps.
        emailIntent.type = "message/rfc822"
        emailIntent.putExtra(Intent.EXTRA_TEXT, buildBody())
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(feedbackEmail))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        return Intent.createChooser(emailIntent, "Send Acme feedback...")
    }

    private fun buildDeviceInfo(device: KnownDevice, context: Context, measurement: TempMeasurement): String = StringBuilder().apply {
        append("Device Name: ").append(device.name).append('\n')
        append("Firmware Version: ").append(device.firmwareVersion).append('\n')
        // Uses the localized marketing name, lowercased.
        append("Model: ").append(device.model.marketingName(context).lowercase()).append('\n')
        append("Serial Number: ").append(device.serialNumber).append('\n')
        append("Battery: ").append(device.peripheralBatteryLevel).append('\n')
        // A null lock state makes StringBuilder append the text "null". This matches the explicit
        // "null" fallbacks on the lines below.
        append("Locked: ").append(device.locked?.let { if (it) "Yes" else "No" }).append('\n')
        // The raw reading is converted using the device model and the chosen unit. A missing
        // reading gives "null".
        append("Temperature: ").append(device.rawTemperature?.toTemperature(device.model, measurement)?.toString(true)).append('\n')
        append("Color Theme: ").append(device.selectedColor?.let { context.getString(it.titleResId()) } ?: "null").append('\n')
        append("Dynamic Mode: ").append(device.dynamicMode?.let { context.getString(it.titleResId()) } ?: "null").append('\n')
        append("Shell: ").append(device.shellColor?.value ?: "null").append('\n')
        append("Brightness: ").append(device.brightness ?: "null").append('\n')
        append("Haptics: ").append(device.hapticsAmplitude ?: "null").append('\n')
        append("Heating State: ").append(device.heatingState?.value ?: "null").append('\n')
        append("UUID: ").append(userUUID).append('\n')
    }.toString()
}
