/*
 * Shows one or two flavours for a strain, each with a label and an icon, plus a sentence naming
 * both when there are two. A null pair hides the whole view. On every call the second flavour's
 * divider, text and icon are shown or hidden, and so is the description, so rebinding from two
 * flavours to one clears the old second flavour.
 */
package com.pax.app.ui.view.straindetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.pax.app.R
import com.pax.app.binding.StrainFlavorBinding
import com.pax.app.util.Flavor
import java.util.Locale

class StrainFlavorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    private val binding = StrainFlavorBinding.inflate(LayoutInflater.from(context), this)

    fun bindFlavors(info: Pair<Flavor, Flavor?>?) {
        // Visibility is set before the null check, so a null pair hides a view that showed
        // flavours before.
        isVisible = info != null
        if (info == null) return
        val (flavor1, flavor2) = info

        binding.strainFlavor1Text.text = context.getString(flavor1.stringRes)
        binding.strainFlavor1Icon.setImageDrawable(AppCompatResources.getDrawable(context, flavor1.drawableRes))

        if (flavor2 != null) {
            binding.strainFlavor2Divider.isVisible = true
            binding.strainFlavor2Text.isVisible = true
            binding.strainFlavor2Icon.isVisible = true

            binding.strainFlavor2Text.text = context.getString(flavor2.stringRes)
            binding.strainFlavor2Icon.setImageDrawable(AppCompatResources.getDrawable(context, flavor2.drawableRes))
        } else {
            binding.strainFlavor2Divider.isVisible = false
            binding.strainFlavor2Text.isVisible = false
            binding.strainFlavor2Icon.isVisible = false
        }

        if (flavor2 != null) {
            binding.strainFlavorDescriptionText.isVisible = true

            // Both names are lowercased with the default locale before they go into the sentence,
            // so labels such as Citrus and Earthy appear as citrus and earthy.
            binding.strainFlavorDescriptionText.text = context.getString(
                R.string.strain_flavor_desc,
                context.getString(flavor1.stringRes).lowercase(Locale.getDefault()),
                context.getString(flavor2.stringRes).lowercase(Locale.getDefault())
            )
        } else {
            binding.strainFlavorDescriptionText.isVisible = false
        }
    }

}
