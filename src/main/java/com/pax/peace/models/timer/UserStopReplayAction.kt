/*
 * Parses a user-stop replay record by skipping the first byte and reading a little-endian u32
 * timestamp, widened so FF FF FF FF gives 4294967295; missing bytes throw
 * BufferUnderflowException.
 */
package com.pax.peace.models.timer

import com.pax.peace.utils.readInt8
import com.pax.peace.utils.readLongAsU32
import com.pax.peace.utils.toLittleEndianBuffer

/** Layout: the type byte, then timestamp (u32). */
class UserStopReplayAction(val timestamp: Long) : ReplayAction(ReplayAction.ReplayActionType.USER_STOP) {
    companion object Parser {
        fun parse(bytes: ByteArray): UserStopReplayAction {
            val buffer = bytes.toLittleEndianBuffer()
            buffer.readInt8()
            return UserStopReplayAction(buffer.readLongAsU32())
        }
    }
}
