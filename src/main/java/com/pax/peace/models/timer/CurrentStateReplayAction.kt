/*
 * Parses a current-state replay action into one of two variants, chosen by the dose identifier
 * that follows the type byte. A value different from the Off intensity level's value means a dose
 * is running and yields the active variant with samples and progress. The Off value yields the
 * inactive variant with the remaining lockout time. Both variants expose doseIdentifier through
 * the sealed base.
 */
package com.pax.peace.models.timer

import com.pax.peace.models.Intensity
import com.pax.peace.utils.readInt16
import com.pax.peace.utils.readInt8
import com.pax.peace.utils.readLongAsU32
import com.pax.peace.utils.readUShort
import com.pax.peace.utils.toLittleEndianBuffer
import com.pax.peace.utils.toU16Int
import com.pax.peace.utils.toU8Int

sealed class CurrentStateReplayAction : ReplayAction(ReplayAction.ReplayActionType.CURRENT_STATE) {

    abstract val doseIdentifier : Long
    data class ActiveCurrentStateReplayAction(
            override val doseIdentifier: Long,
            val cutoffTimeInSeconds: Int,
            val idleTimeoutInSeconds: Int,
            val samples: List<ReplaySample>,
            val progress: Int
    ) : CurrentStateReplayAction() {

        /**
         * Divides progress by the summed sample usage; for example, progress 30 over usages 20 and
         * 40 gives 0.5. With no samples or all-zero usage, the double division gives NaN or
         * Infinity instead of throwing.
         */
        fun calculateProgressFraction() : Double {
            val totalUsage = samples.sumBy { it.usage }
            return progress / totalUsage.toDouble()
        }
    }

    data class InactiveCurrentStateReplayAction(
            override val doseIdentifier : Long,
            val cutoffTimeInSeconds: Int,
            val idleTimeoutInSeconds: Int,
            val lockoutTimeRemainingInSeconds: Int
    ) : CurrentStateReplayAction()

    companion object Parser {

        fun parse(bytes: ByteArray) : CurrentStateReplayAction {
            val buffer = bytes.toLittleEndianBuffer()
            // Skip the action type byte
            buffer.readInt8().toU8Int()

            val doseIdentifier = buffer.readLongAsU32()

            // An active state carries its samples and progress before the timing values
            if (doseIdentifier != Intensity.IntensityLevel.Off().value.toLong()) {
                // The active layout is the samples (a count byte, then pairs), progress, cutoff
                // and idle timeout; the order matters because each read advances the same buffer.
                val samples = ReplaySample.readSamples(buffer)
                val progress = buffer.readUShort()

                val cutoff = buffer.readInt16().toU16Int()
                val idleTimeout = buffer.readInt16().toU16Int()

                return ActiveCurrentStateReplayAction(
                        doseIdentifier = doseIdentifier,
                        cutoffTimeInSeconds = cutoff,
                        idleTimeoutInSeconds = idleTimeout,
                        samples = samples,
                        progress = progress
                )
            } else {
                // The inactive layout has no samples: cutoff, idle timeout and lockout remaining,
                // each an unsigned 16-bit value.
                val cutoff = buffer.readInt16().toU16Int()
                val idleTimeout = buffer.readInt16().toU16Int()

                val lockoutTimeRemaining = buffer.readInt16().toU16Int()

                return InactiveCurrentStateReplayAction(
                        doseIdentifier = doseIdentifier,
                        cutoffTimeInSeconds = cutoff,
                        idleTimeoutInSeconds = idleTimeout,
                        lockoutTimeRemainingInSeconds = lockoutTimeRemaining
                )
            }
        }
    }
}
