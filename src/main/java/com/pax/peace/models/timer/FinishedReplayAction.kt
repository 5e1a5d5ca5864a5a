/*
 * Parses a finished replay action whose only payload, after the type byte, is a 32-bit timestamp
 * kept in the timestamp property.
 */
package com.pax.peace.models.timer

import com.pax.peace.utils.readInt8
import com.pax.peace.utils.readLongAsU32
import com.pax.peace.utils.toLittleEndianBuffer
import com.pax.peace.utils.toU8Int

class FinishedReplayAction(val timestamp: Long) : ReplayAction(ReplayAction.ReplayActionType.FINISHED) {
    companion object Parser {

        fun parse(bytes: ByteArray) : FinishedReplayAction{
            val buffer = bytes.toLittleEndianBuffer()
            // Skip the action type byte
            buffer.readInt8().toU8Int()
            // The timestamp is held in a Long, so the full 32-bit range fits without overflowing
            // an Int.
            val timestamp = buffer.readLongAsU32()

            return FinishedReplayAction(
                    timestamp = timestamp
            )
        }
    }
}
