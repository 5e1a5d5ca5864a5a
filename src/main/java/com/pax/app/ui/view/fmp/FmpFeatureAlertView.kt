/*
 * Shows an announcement whose text depends on whether devices exist. Both constructors reach the
 * two-argument one, which inflates the binding before updateEnableMessage can use it.
 */
package com.pax.app.ui.view.fmp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.R
import com.pax.app.binding.FmpFeatureAlertBinding

class FmpFeatureAlertView : ConstraintLayout {

    private lateinit var binding: FmpFeatureAlertBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = FmpFeatureAlertBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * When true, the text comes from the resource whose name mentions an empty device list.
     */
    fun updateEnableMessage(hasDevices: Boolean) {
        val tvRes = if (hasDevices) R.string.fmp_device_list_empty_enable_msg else R.string.fmp_device_list_enable_msg
        binding.announcementTv.setText(tvRes)
    }
}
