/*
 * Represents an intensity as either one of five fixed levels with values 0 to 4, or as a custom
 * long value. fromValue looks the value up among the level instances and falls back to Custom, so
 * 2 yields Medium and 9 yields Custom(9).
 */
package com.pax.peace.models

sealed class Intensity(val value: Long) {

    sealed class IntensityLevel(value: Long) : Intensity(value) {

        class Off : IntensityLevel(0)

        class Low : IntensityLevel(1)

        class Medium : IntensityLevel(2)

        class High : IntensityLevel(3)

        class Max : IntensityLevel(4)

        /**
         * Maps a level to a model-specific number. For example, Medium gives 2500 for INTERNAL and
         * 5000 for ERA. PAX3 and PAX35 throw IllegalAccessException, so callers must pass another
         * model.
         */
        fun temperatureFor(model: Model): Int {
            return when (model) {
                Model.PAX3 -> throw IllegalAccessException("Don't be a moose.")
                Model.PAX35 -> throw IllegalAccessException("Don't be a moose.")
                Model.INTERNAL -> when (this) {
                    is Off -> 0
                    is Low -> 1250
                    is Medium -> 2500
                    is High -> 3750
                    is Max -> 5000
                }
                Model.ERA -> when (this) {
                    is Off -> 0
                    is Low -> 2500
                    is Medium -> 5000
                    is High -> 10000
                    is Max -> 12500
                }
            }
        }

        companion object {
            /**
             * Levels are classes rather than objects, so they are compared by is-checks or by
             * value, not by identity against these instances.
             */
            val levels = listOf(Off(), Low(), Medium(), High(), Max())
        }
    }

    class Custom(value: Long) : Intensity(value) {
        companion object {
            fun of(value: Long) = Custom(value)
        }
    }

    companion object {
        // Values that match no predefined level become a custom intensity.
        fun fromValue(value: Long): Intensity {
            val level = IntensityLevel.levels.firstOrNull { it.value == value }
            return level ?: Custom(value)
        }
    }
}
