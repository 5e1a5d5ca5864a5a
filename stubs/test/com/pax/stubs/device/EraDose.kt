package com.pax.stubs.device

import android.os.Handler
import android.os.Looper
import com.pax.peace.models.BleAttribute
import com.pax.peace.models.timer.ReplayAction.ReplayActionType
import com.pax.peace.util.BinaryReader

/**
 * A dose on the device stand-in's ERA, as the device runs it: the app's START_REPLAY write
 * USER_START `[type][dose]...` is answered with the device's own USER_START for that dose, and
 * after the dose's time on the device's clock (the main looper's) with FINISHED `[type][time]`,
 * its end, which starts the app's lockout. Any other START_REPLAY write (USER_STOP) ends the
 * dose before that. (Its progress, a CURRENT_STATE with its samples, takes 17 bytes with the
 * attribute, more than the one 16-byte block the app reads from the PAX service, so the device
 * reports none.)
 */
internal class EraDose(private val p: DeviceStandIn.Peripheral) {
    private val clock = Handler(Looper.getMainLooper())
    private val end = Runnable { report(ReplayActionType.FINISHED, BinaryReader.toBytes(System.currentTimeMillis() / 1000, 4)) }

    fun received(write: ByteArray) {
        clock.removeCallbacks(end)
        if (write.first().toInt() != ReplayActionType.USER_START.value) return
        report(ReplayActionType.USER_START, write.copyOfRange(1, 5))
        clock.postDelayed(end, 1000) // the dose's time
    }

    private fun report(type: ReplayActionType, data: ByteArray) = p.link?.invoke(BleAttribute.START_REPLAY, byteArrayOf(type.value.toByte()) + data)
}
