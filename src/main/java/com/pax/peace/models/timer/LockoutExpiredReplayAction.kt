/*
 * Parses a lockout-expired replay action whose only payload, after the type byte, is a 32-bit
 * timestamp exposed as the timestamp property.
 */
package com.pax.peace.models.timer

import com.pax.peace.utils.readInt8
import com.pax.peace.utils.readLongAsU32
import com.pax.peace.utils.toLittleEndianBuffer
import com.pax.peace.utils.toU8Int

class LockoutExpiredReplayAction(val timestamp: Long) : ReplayAction(ReplayAction.ReplayActionType.LOCKOUT_EXPIRED) {

    companion object Parser {
        fun parse(bytes: ByteArray) : LockoutExpiredReplayAction {
            val buffer = bytes.toLittleEndianBuffer()
            // Skip the action type byte
            buffer.readInt8().toU8Int()

            val timestamp = buffer.readLongAsU32()
            return LockoutExpiredReplayAction(
                    timestamp = timestamp
            )
        }
    }
}
