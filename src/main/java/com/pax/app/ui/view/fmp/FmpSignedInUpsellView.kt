/*
 * Inflates the signed-in upsell layout into itself and lets a caller attach an action to its
 * button.
 */
package com.pax.app.ui.view.fmp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.binding.SignedInFmpUpsellBinding

class FmpSignedInUpsellView : ConstraintLayout {
    private lateinit var binding: SignedInFmpUpsellBinding

    constructor(context: Context) : this(context, null)
    /**
     * The one-argument constructor chains here, so binding is set before any call to
     * setOnButtonClick.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = SignedInFmpUpsellBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Replaces any earlier listener; the callback runs on every tap.
     */
    fun setOnButtonClick(onButtonClick: () -> Unit) {
        binding.signedInFmpUpsellBtnTv.setOnClickListener {
            onButtonClick()
        }
    }
}
