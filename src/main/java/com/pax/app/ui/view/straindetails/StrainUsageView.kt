/*
 * Shows a user's usage of a strain: latest use, first use, a pluralised pod count and a removal
 * link. When no usage state is given, the view hides itself instead. Each constructor inflates the
 * binding before bind can be called.
 */
package com.pax.app.ui.view.straindetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.pax.app.R
import com.pax.app.activity.vms.PodViewModel.UserStrainUsageState
import com.pax.app.binding.StrainUsageBinding

class StrainUsageView : ConstraintLayout {
    private var binding: StrainUsageBinding

    constructor(context: Context) : super(context) {
        binding = StrainUsageBinding.inflate(LayoutInflater.from(context), this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = StrainUsageBinding.inflate(LayoutInflater.from(context), this)
    }

    fun bind(usage: UserStrainUsageState?, onRemovalClick: () -> Unit) {
        // A null state hides the whole view and leaves the previous text and listeners in place.
        if (usage == null) {
            isVisible = false
            return
        }

        isVisible = true

        binding.podLatestTv.text = usage.recentUse
        binding.podFirstTv.text = usage.firstUse
        // podCount is passed twice. It first selects the plural form, where for example 1 picks
        // the "one" form in English, and then fills the format argument.
        binding.podCountTv.text =
            resources.getQuantityString(
                R.plurals.strain_pod_count_value,
                usage.podCount,
                usage.podCount,
            )
        binding.removalTv.setOnClickListener {
            onRemovalClick()
        }
        // The removal link appears only while hasReviewed is false.
        binding.removalTv.isVisible = !usage.hasReviewed
    }
}
