/*
 * Parses an error replay action: the type byte, a 32-bit timestamp and a one-byte error code
 * mapped onto ErrorCode.
 */
package com.pax.peace.models.timer

import com.pax.peace.ble.validation.ValueSource
import com.pax.peace.utils.readInt8
import com.pax.peace.utils.readLongAsU32
import com.pax.peace.utils.toLittleEndianBuffer
import com.pax.peace.utils.toU8Int

class ErrorReplayAction(timestamp : Long, errorCode: ErrorCode) : ReplayAction(ReplayAction.ReplayActionType.ERROR) {

    companion object Parser {
        fun parse(bytes: ByteArray) : ErrorReplayAction {
            val buffer = bytes.toLittleEndianBuffer()
            // Skip the action type byte
            buffer.readInt8().toU8Int()

            val timestamp = buffer.readLongAsU32()
            val code = buffer.readInt8().toU8Int()

            // A code outside the table falls back to NONE, so an unknown error cannot be told
            // apart from an explicit 0x00.
            val errorCode = ErrorCode.fromValue(code) ?: ErrorCode.NONE
            return ErrorReplayAction(
                    timestamp = timestamp,
                    errorCode = errorCode
            )
        }
    }

    enum class ErrorCode(override val value: Int) : ValueSource {
        NONE(0x00),
        INVALID_NUM_SEGMENTS(0x01),
        ZERO_SEGMENTS(0x02),
        TEMP_OUT_OF_RANGE(0x03),
        ZERO_USAGE(0x04),
        INVALID_ID(0x05);

        companion object {
            /**
             * Linear search over the constants; null or unmatched input returns null.
             */
            fun fromValue(value: Int?): ErrorCode? {
                return values().find { it.value == value }
            }
        }
    }
}
