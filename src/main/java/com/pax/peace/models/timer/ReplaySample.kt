/*
 * Holds one temperature and usage pair from a replay message and reads or writes lists of them.
 * readSamples consumes a count byte and then that many pairs from the caller's buffer. It leaves
 * the buffer positioned after the last pair, so the caller can keep reading the fields that
 * follow.
 */
package com.pax.peace.models.timer

import com.pax.peace.utils.readInt16
import com.pax.peace.utils.readInt8
import com.pax.peace.utils.toByteArray
import com.pax.peace.utils.toU16Int
import com.pax.peace.utils.toU8Int
import java.nio.ByteBuffer

class ReplaySample(
        private val temperature: Int,
        val usage: Int
) {

    companion object {

        fun readSamples(buffer: ByteBuffer) : List<ReplaySample> {
            // The sample count precedes the samples
            val count = buffer.readInt8().toU8Int()
            // A count of zero returns an empty list without reading further.
            return (0 until count).map {
                var temperature = buffer.readInt16().toU16Int()
                val usage = buffer.readInt16().toU16Int()
                ReplaySample(
                        temperature = temperature,
                        usage = usage
                )
            }
        }
    }

    fun toBytes() : ByteArray {
        // Writes temperature then usage, two bytes each, four in all. toShort keeps the low 16
        // bits of each value, which matches the unsigned 16-bit range they were read from.
        return temperature.toShort().toByteArray(2) + usage.toShort().toByteArray(2)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReplaySample) return false

        if (temperature != other.temperature) return false
        if (usage != other.usage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = temperature
        result = 31 * result + usage
        return result
    }

    override fun toString(): String {
        return "ReplaySample(temperature=$temperature, usage=$usage)"
    }
}
