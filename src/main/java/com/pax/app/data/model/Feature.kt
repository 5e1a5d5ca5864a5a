/*
 * Decides whether an app feature is available for a device model and firmware version. Each
 * constant overrides availableFor with its own rule, and callers ask the constant whether a given
 * model and version support it. A null version turns off every feature except HAPTICS, which
 * ignores the version entirely.
 */
package com.pax.app.data.model

import com.pax.peace.models.FirmwareVersion
import com.pax.peace.models.Model

enum class Feature {
    LOGGING {
        override fun availableFor(model: Model, version: FirmwareVersion?): Boolean {
            // This `when` is an expression with no `else`, so it must list every Model case, and
            // adding a Model constant will not compile until each rule handles it.
            return version != null && when (model) {
                // The comparison is strict, so firmware equal to 0.6.9 is excluded here, unlike
                // STATUS_UPDATE, which uses `>=`.
                Model.ERA -> version > FirmwareVersion(0, 6, 9)
                Model.PAX3, Model.PAX35 -> false
                Model.INTERNAL -> true
            }
        }
    },
    REPLAY {
        override fun availableFor(model: Model, version: FirmwareVersion?): Boolean {
            return version != null && when (model) {
                Model.ERA -> version > FirmwareVersion(0, 6, 9)
                Model.PAX3, Model.PAX35 -> false
                Model.INTERNAL -> true
            }
        }
    },
    STATUS_UPDATE {
        override fun availableFor(model: Model, version: FirmwareVersion?): Boolean {
            return version != null && when (model) {
                // The comparison is inclusive, so ERA at exactly 0.6.9 gets status updates but not
                // LOGGING or REPLAY.
                Model.ERA -> version >= FirmwareVersion(0, 6, 9)
                Model.PAX3, Model.PAX35 -> version >= FirmwareVersion(0, 6, 0)
                Model.INTERNAL -> true
            }
        }
    },
    HEATING_STATE {
        override fun availableFor(model: Model, version: FirmwareVersion?): Boolean {
            return version != null && when (model) {
                Model.ERA, Model.INTERNAL -> false
                Model.PAX3, Model.PAX35 -> version >= FirmwareVersion(0, 7, 0)
            }
        }
    },
    DYNAMIC_MODE {
        override fun availableFor(model: Model, version: FirmwareVersion?): Boolean {
            return version != null && when (model) {
                Model.ERA, Model.INTERNAL -> false
                Model.PAX3, Model.PAX35 -> version >= FirmwareVersion(0, 7, 0)
            }
        }
    },
    HAPTICS {
        override fun availableFor(model: Model, version: FirmwareVersion?): Boolean {
            return when (model) {
                Model.ERA -> false
                Model.PAX3, Model.PAX35, Model.INTERNAL -> true
            }
        }
    };

    abstract fun availableFor(model: Model, version: FirmwareVersion?): Boolean
}
