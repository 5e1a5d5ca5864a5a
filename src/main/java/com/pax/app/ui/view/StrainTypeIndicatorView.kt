/*
 * Shows a strain classification either as a full chip with its label or as a small icon with one
 * letter. The classification's primary color fills the chip or icon background, and its secondary
 * color is used for text and the chip stroke. setStrainType shows one of the two layouts, hides
 * the other and styles only the visible one.
 */
package com.pax.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.binding.StrainTypeIndicatorBinding
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.primaryColorInt
import com.pax.app.data.model.secondaryColorInt
import com.pax.app.data.model.textResId

class StrainTypeIndicatorView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        binding = StrainTypeIndicatorBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private lateinit var binding: StrainTypeIndicatorBinding

    fun setStrainType(strainType: StrainClassification, abbreviated: Boolean) {
        if(abbreviated){
            binding.fullChip.visibility = View.GONE
            binding.abbrevLayout.visibility = View.VISIBLE

            // mutate() gives this view its own copy of the background drawable, so the tint does
            // not spread to other views that share the same drawable.
            binding.abbrevIcon.background.mutate().setTint(resources.getColor(strainType.primaryColorInt(), null))
            // The letter is the first character of name, not of the localized textResId string; an
            // empty name would throw here.
            binding.abbrevText.text = strainType.name[0].toString()
            binding.abbrevText.setTextColor(AppCompatResources.getColorStateList(context, strainType.secondaryColorInt()))
        } else {
            binding.fullChip.visibility = View.VISIBLE
            binding.abbrevLayout.visibility = View.GONE

            binding.fullChip.chipBackgroundColor = AppCompatResources.getColorStateList(context, strainType.primaryColorInt())
            binding.fullChip.chipStrokeColor = AppCompatResources.getColorStateList(context, strainType.secondaryColorInt())
            binding.fullChip.text = context.getString(strainType.textResId())
            binding.fullChip.setTextColor(AppCompatResources.getColorStateList(context, strainType.secondaryColorInt()))
        }
    }
}
