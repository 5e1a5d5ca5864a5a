/*
 * Decodes a device byte array into five temperature points. From these it derives four consecutive
 * petal ranges plus the overall minimum and maximum, with value equality over all six fields.
 */
package com.pax.peace.models

import com.pax.peace.util.BinaryReader

class HeaterRanges (private val minimumTemperature: Int, private val maximumTemperature: Int, private val petal1Range : IntRange,
                    private val petal2Range : IntRange, private val petal3Range : IntRange, private val petal4Range : IntRange) {
    companion object {
        /**
         * Needs at least ten bytes, because five 2-byte points are indexed and fewer chunks throw
         * IndexOutOfBoundsException. A sixth point, if present, is taken but unused, and an odd
         * trailing byte would form a one-byte chunk.
         */
        fun fromBytes(bytes: ByteArray): HeaterRanges {
            //Decodes each 2-byte chunk into a temperature point.
            val points = bytes.asIterable().chunked(2).map { BinaryReader.bytesToNumber(it.toByteArray()) }.take(6)

            //Neighbouring points bound each petal's range.
            val p1 = IntRange(points[0].toInt(), points[1].toInt())
            // Neighbouring ranges share an endpoint: points 100, 200, 300, 400 and 500 give
            // 100..200, 200..300, 300..400 and 400..500.
            val p2 = IntRange(points[1].toInt(), points[2].toInt())
            val p3 = IntRange(points[2].toInt(), points[3].toInt())
            val p4 = IntRange(points[3].toInt(), points[4].toInt())

            // The minimum is the first point and the maximum the fifth; with the points above they
            // are 100 and 500.
            return HeaterRanges(p1.first,  p4.last, p1, p2, p3, p4)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeaterRanges) return false

        return minimumTemperature == other.minimumTemperature &&
                maximumTemperature == other.maximumTemperature &&
                petal1Range == other.petal1Range &&
                petal2Range == other.petal2Range &&
                petal3Range == other.petal3Range &&
                petal4Range == other.petal4Range
    }

    override fun hashCode(): Int {
        var result = minimumTemperature
        result = result * 31 + maximumTemperature
        result = result * 31 + petal1Range.hashCode()
        result = result * 31 + petal2Range.hashCode()
        result = result * 31 + petal3Range.hashCode()
        result = result * 31 + petal4Range.hashCode()
        return result
    }
    override fun toString(): String {
        return "HeaterRanges(minimumTemperature=$minimumTemperature, maximumTemperature=$maximumTemperature, petal1Range=$petal1Range, petal2Range=$petal2Range, petal3Range=$petal3Range, petal4Range=$petal4Range)"
    }

}
