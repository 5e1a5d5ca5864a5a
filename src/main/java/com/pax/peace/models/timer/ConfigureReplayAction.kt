/*
 * Parses a configure replay action. After the leading type byte come an unsigned 16-bit idle
 * timeout in seconds and an unsigned 16-bit trial number.
 */
package com.pax.peace.models.timer

import com.pax.peace.utils.readInt16
import com.pax.peace.utils.readInt8
import com.pax.peace.utils.toLittleEndianBuffer
import com.pax.peace.utils.toU16Int
import com.pax.peace.utils.toU8Int

class ConfigureReplayAction(
        idleTimeoutInSeconds: Int,
        trialNumber: Int
) : ReplayAction(ReplayAction.ReplayActionType.CONFIGURE) {

    companion object Parser {

        /**
         * Expects the whole message including its type byte, since ReplayAction.parse passes the
         * array on unchanged.
         */
        fun parse(bytes: ByteArray) : ConfigureReplayAction {
            val buffer = bytes.toLittleEndianBuffer()
            // Skip the action type byte
            buffer.readInt8().toU8Int()

            val idleTimeout = buffer.readInt16().toU16Int()

            val trialNumber = buffer.readInt16().toU16Int()

            return ConfigureReplayAction(
                    idleTimeoutInSeconds = idleTimeout,
                    trialNumber = trialNumber
            )
        }
    }
}
