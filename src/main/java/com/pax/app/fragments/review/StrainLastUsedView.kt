/*
 * Card view that inflates its own layout, tints a card background and shows one
 * StrainLastUsageInfo through bind. bind fills the date and names, sends clicks on the arrow and
 * on the whole card to one callback, and loads the partner logo through Glide into a circular
 * target bordered in the strain's classification color. The previous target is cleared before each
 * load, so a reused card does not receive a late image from an earlier bind.
 */
package com.pax.app.fragments.review

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pax.app.R
import com.pax.app.binding.ViewStrainLastUsedBinding
import com.pax.app.data.model.Region
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.primaryColorInt
import com.pax.app.util.DateFormatter
import com.pax.app.widgets.CircleBitmapTransformation
import java.util.Date
import org.jetbrains.anko.dip

/**
 * Card showing the strain that was used last, with its partner's logo.
 */
class StrainLastUsedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs, 0) {

    /**
     * Inflating with this as parent attaches the layout's views as children of this card.
     */
    private val binding = ViewStrainLastUsedBinding
            .inflate(LayoutInflater.from(context), this)

    /**
     * Kept between binds only so its pending load can be cleared.
     */
    private var logoTarget: CircleBitmapTransformation? = null

    init {
        background = ContextCompat.getDrawable(context, R.drawable.card_background)
        backgroundTintList = AppCompatResources.getColorStateList(context, R.color.colorPrimary)
    }


    fun bind(info: StrainLastUsageInfo, onClick: () -> Unit) {
        // Always formatted for Region.US, whatever the device locale.
        binding.dateTv.text = DateFormatter.formatLastUsedSummary(context, info.lastUsed, Region.US)
        binding.strainNameTv.text = info.strainName
        binding.partnerNameTv.text = info.partnerName
        binding.goIv.setOnClickListener { onClick() }
        binding.root.setOnClickListener { onClick() }
        val strainColor = ContextCompat.getColor(context, info.strainClassification.primaryColorInt())
        // A 2 dp border converted to pixels, e.g. 6 px on a screen with density 3.
        val borderWidth: Float = context.dip(2).toFloat()
        Glide.with(context).clear(logoTarget)
        logoTarget = CircleBitmapTransformation(
            binding.logoIv,
            borderWidth,
            strainColor,
            true
        ).also {
            // The placeholder shows while loading and again if the load fails.
            Glide.with(context)
                .asBitmap()
                .load(info.logoUrl)
                .centerCrop()
                .apply(RequestOptions.centerCropTransform())
                .placeholder(R.drawable.brand_logo_placeholder)
                .error(R.drawable.brand_logo_placeholder)
                .into(it)
        }
    }

    /**
     * logoUrl and lastUsed may be null; the other fields are required.
     */
    data class StrainLastUsageInfo(val strainId: String,
                                   val strainName: String,
                                   val partnerName: String,
                                   val logoUrl: String?,
                                   val lastUsed: Date?,
                                   val strainClassification: StrainClassification)
}
