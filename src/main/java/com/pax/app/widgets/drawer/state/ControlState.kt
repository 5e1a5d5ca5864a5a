/*
 * Models the drawer's control section as active with progress, not active with a drawable title
 * and dialog flag, or locked out for a duration. Each subclass passes its `m` to the shared
 * `model` field. Each also hand-writes `equals`, `hashCode` and `toString` so that instances
 * compare by value.
 */
package com.pax.app.widgets.drawer.state

import androidx.annotation.DrawableRes
import com.pax.app.data.model.StrainClassification
import com.pax.peace.models.Model

sealed class ControlState(val model: Model) {

    class Active(val m: Model, val strainClassification: StrainClassification?, val progress: Double): ControlState(m) {
        override fun equals(other: Any?): Boolean {
            // `progress` is compared with `compareTo`, so NaN equals NaN and 0.0 differs from
            // -0.0, matching `Double.hashCode` below.
            return this === other || other is Active && m == other.m && strainClassification == other.strainClassification && progress.compareTo(other.progress) == 0
        }
        override fun hashCode(): Int {
            // Folds `m`, classification (0 when null) and `progress` with multiplier 31, in the
            // same field order that `equals` checks.
            return (31 * m.hashCode() + (strainClassification?.hashCode() ?: 0)) * 31 + progress.hashCode()
        }
        override fun toString(): String {
            return "Active(m=$m, strainClassification=$strainClassification, progress=$progress)"
        }
    }

    class NotActive(@DrawableRes val titleResId: Int, val showDoseControlInfoDialog: Boolean, val m: Model): ControlState(m) {
        override fun equals(other: Any?): Boolean {
            return this === other || other is NotActive && titleResId == other.titleResId && showDoseControlInfoDialog == other.showDoseControlInfoDialog && m == other.m
        }
        override fun hashCode(): Int {
            return (31 * titleResId + (if (showDoseControlInfoDialog) 1 else 0)) * 31 + m.hashCode()
        }
        override fun toString(): String {
            return "NotActive(titleResId=$titleResId, showDoseControlInfoDialog=$showDoseControlInfoDialog, m=$m)"
        }
    }

    class Lockout(val duration: Long, val m: Model): ControlState(m) {
        override fun equals(other: Any?): Boolean {
            return this === other || other is Lockout && duration == other.duration && m == other.m
        }
        override fun hashCode(): Int {
            // For a Long, `hashCode` is the low 32 bits of the value XOR its high 32 bits; so
            // duration 10 with a model hash h gives 310 + h.
            return 31 * duration.hashCode() + m.hashCode()
        }
        override fun toString(): String {
            return "Lockout(duration=$duration, m=$m)"
        }
    }
}
