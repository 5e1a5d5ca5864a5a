/*
 * Parses a user-start replay record: the first byte is skipped and the next four give the unsigned
 * dose identifier, so bytes 10 00 00 00 after it give 16; a shorter array throws
 * BufferUnderflowException.
 */
package com.pax.peace.models.timer

import com.pax.peace.utils.readInt8
import com.pax.peace.utils.readLongAsU32
import com.pax.peace.utils.toLittleEndianBuffer

/** Layout: the type byte, then doseIdentifier (u32). */
class UserStartReplayAction(val doseIdentifier: Long) : ReplayAction(ReplayAction.ReplayActionType.USER_START) {
    companion object Parser {
        fun parse(bytes: ByteArray): UserStartReplayAction {
            val buffer = bytes.toLittleEndianBuffer()
            buffer.readInt8()
            return UserStartReplayAction(buffer.readLongAsU32())
        }
    }
}
