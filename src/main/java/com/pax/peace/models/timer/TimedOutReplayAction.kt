/*
 * Parses a timed-out replay record: the first byte is read and discarded, then a little-endian u32
 * timestamp follows; fewer than five bytes make a read throw BufferUnderflowException.
 */
package com.pax.peace.models.timer

import com.pax.peace.utils.readInt8
import com.pax.peace.utils.readLongAsU32
import com.pax.peace.utils.toLittleEndianBuffer

/** Layout: the type byte, then timestamp (u32). */
class TimedOutReplayAction(val timestamp: Long) : ReplayAction(ReplayAction.ReplayActionType.TIMED_OUT) {
    companion object Parser {
        fun parse(bytes: ByteArray): TimedOutReplayAction {
            val buffer = bytes.toLittleEndianBuffer()
            buffer.readInt8()
            return TimedOutReplayAction(buffer.readLongAsU32())
        }
    }
}
