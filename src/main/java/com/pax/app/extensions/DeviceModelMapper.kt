/*
 * Derives display data from device models and turns scanned devices into KnownDevice records. Each
 * Model mapping is an exhaustive when with no else branch, so adding a Model value will not
 * compile until every mapping handles it; the DeviceModelMapper object forwards to these
 * extensions.
 */
package com.pax.app.extensions

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pax.app.R
import com.pax.app.data.model.KnownDevice
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.model
import com.pax.peace.devices.serialNumber
import com.pax.peace.models.ChargeStatus
import com.pax.peace.models.Model
import com.pax.peace.models.ShellColor

/**
 * Never null despite the type: a missing chargeStatus gives false, and a full battery counts as
 * not charging.
 */
val ConnectedPaxDevice.isCharging: Boolean? get() = chargeStatus == ChargeStatus.CHARGING

/**
 * ERA and INTERNAL default to a ShellColorSet option, while PAX3 and PAX35 default to a
 * ShellColorCode option.
 */
val Model.defaultShellColor: ShellColor
    get() = when (this) {
        Model.ERA -> ShellColor.ShellColorSet.SetOption0
        Model.PAX3 -> ShellColor.ShellColorCode.CodeOption6
        Model.PAX35 -> ShellColor.ShellColorCode.CodeOption6
        Model.INTERNAL -> ShellColor.ShellColorSet.SetOption0
    }

/**
 * Returns a function rather than a string, so the lookup of marketingNameResId waits until a
 * Context is supplied.
 */
val Model.marketingName: (Context) -> String get() = { context -> context.getString(marketingNameResId) }

/**
 * PAX3 and PAX35 share one name resource.
 */
@get:StringRes
val Model.marketingNameResId: Int
    get() =
        when (this) {
            Model.ERA -> R.string.pax_era
            Model.PAX3, Model.PAX35 -> R.string.pax3
            Model.INTERNAL -> R.string.pax_era_pro
        }

@get:DrawableRes
val Model.defaultDrawableResId: Int
    get() =
        when (this) {
            Model.ERA -> R.drawable.era_black
            Model.PAX3, Model.PAX35 -> R.drawable.pax3_black
            Model.INTERNAL -> R.drawable.era_pro_black
        }

/**
 * Arguments are positional, so their order must match the KnownDevice constructor. Shell color and
 * firmware come only from InternalDevice, and temperature and heating state only from PAX3Device.
 */
fun PAXDevice.mapToKnownDevice(): KnownDevice {
    // The safe cast yields null for any other PAXDevice subtype.
    val shellColor = (this as? PAXDevice.InternalDevice)?.advertisingInformation?.shellColor
    val firmwareVersion = (this as? PAXDevice.InternalDevice)?.advertisingInformation?.firmwareVersion
    val currentTemp = (this as? PAXDevice.PAX3Device)?.advertisingInformation?.temperature
    val deviceHeatingState = (this as? PAXDevice.PAX3Device)?.advertisingInformation?.heatingState
    return KnownDevice(
        this.serialNumber,
        this.model,
        shellColor,
        firmwareVersion,
        currentTemp,
        null,
        null,
        null,
        null,
        getName(),
        null,
        null,
        null,
        deviceHeatingState
    )
}

/** The mappings above called as plain functions of the model. */
object DeviceModelMapper {
    /**
     * Yields the (Context) -> String function, not a string.
     */
    fun marketingName(model: Model) = model.marketingName
    fun marketingNameResId(model: Model) = model.marketingNameResId
    fun defaultDrawableResId(model: Model) = model.defaultDrawableResId
    fun defaultShellColor(model: Model) = model.defaultShellColor
}
