/*
 * Lists device models, each with a fixed serialization number and a supported temperature range.
 */
package com.pax.peace.models

enum class Model {
    ERA,
    PAX3,
    INTERNAL,
    PAX35
}

/**
 * Explicit numbers keep serialization stable if the enum is reordered.
 */
fun Model.serializationValue(): Int {
    return when (this) {
        Model.ERA -> 1
        Model.PAX3 -> 2
        Model.INTERNAL -> 3
        Model.PAX35 -> 4
    }
}

val Model.supportedTemperatureRange: IntRange
    get() = when (this) {
        Model.ERA -> 2200..4200
        Model.PAX3 -> 1870..2350
        Model.INTERNAL -> 2200..4200
        Model.PAX35 -> 1870..2350
    }
