/*
 * Routes a raw replay message to the subclass parser for its action type. Each subclass passes its
 * ReplayActionType to this base class, which stores it as replayIdentifier so callers can branch
 * on it without type checks.
 */
package com.pax.peace.models.timer

import com.pax.peace.ble.validation.ValueSource

open class ReplayAction(
    val replayIdentifier: ReplayActionType
    ) {

    enum class ReplayActionType(override val value: Int) : ValueSource {
        NONE(0),
        USER_START(1),
        USER_STOP(2),
        CURRENT_STATE(3),
        FINISHED(4),
        TIMED_OUT(5),
        ERROR(6),
        CONFIGURE(7),
        LOCKOUT_EXPIRED(8);

        companion object {
            /**
             * Linear search over the constants; null or unmatched input returns null.
             */
            fun fromValue(value: Int?): ReplayActionType? {
                return values().find { it.value == value }
            }
        }
    }

    companion object Parser {

        /**
         * Hands on the full array, type byte included, which is why each subclass parser skips its
         * first byte; for example, a leading 0x03 routes to CurrentStateReplayAction.parse. An
         * empty array makes first() throw NoSuchElementException. An unlisted type, or a
         * sign-extended byte of 0x80 or more, returns null.
         */
        fun parse(bytes: ByteArray) : ReplayAction? {
            // The first byte identifies the action type
            val actionType = bytes.first().toInt()
            val type = ReplayActionType.fromValue(actionType)
            return when(type) {
                ReplayActionType.NONE -> NoneReplayAction()
                ReplayActionType.USER_START -> UserStartReplayAction.parse(bytes)
                ReplayActionType.USER_STOP -> UserStopReplayAction.parse(bytes)
                ReplayActionType.CURRENT_STATE -> CurrentStateReplayAction.parse(bytes)
                ReplayActionType.FINISHED -> FinishedReplayAction.parse(bytes)
                ReplayActionType.TIMED_OUT -> TimedOutReplayAction.parse(bytes)
                ReplayActionType.ERROR -> ErrorReplayAction.parse(bytes)
                ReplayActionType.CONFIGURE -> ConfigureReplayAction.parse(bytes)
                ReplayActionType.LOCKOUT_EXPIRED -> LockoutExpiredReplayAction.parse(bytes)
                null -> null
            }
        }
    }
}
