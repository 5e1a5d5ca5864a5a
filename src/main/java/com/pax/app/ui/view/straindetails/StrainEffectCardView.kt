/*
 * A card for one strain effect, filled in by bind. The icon and label come from the effect's
 * iconResId and stringResId extensions. A "felt this" count appears only when it is positive. When
 * a crop URL is given, Glide loads a brand logo and a checkmark is shown. A click anywhere on the
 * card calls the caller's lambda.
 */
package com.pax.app.ui.view.straindetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.pax.app.R
import com.pax.app.binding.EffectCardBinding
import com.pax.app.data.model.StrainEffect
import com.pax.app.data.model.iconResId
import com.pax.app.data.model.stringResId
import com.pax.app.transform.BorderTransformation

class StrainEffectCardView: ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context,
        attrs, 0)

    private var binding: EffectCardBinding = EffectCardBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun bind(
        effect: StrainEffect,
        matches: Int,
        cropUrl: String?,
        onClick: () -> Unit
    ) {
        binding.effectIcon.setImageDrawable(AppCompatResources.getDrawable(this.context, effect.iconResId()))
        binding.effect.text = context.getString(effect.stringResId())
        // Zero or negative counts use GONE rather than INVISIBLE, so the line takes no space. For
        // example, matches = 12 is passed as the format argument of felt_this.
        if (matches > 0) {
            binding.percentUsers.visibility = VISIBLE
            binding.percentUsers.text = context.getString(R.string.felt_this, matches)
        } else {
            binding.percentUsers.visibility = GONE
        }

        // Logo loading and the two visibility changes happen only for a non-null URL. A null URL
        // leaves those views as they already are.
        if (cropUrl != null) {
            // The image is decoded as a bitmap and center-cropped first. The cropped result is
            // then passed through BorderTransformation with 1f and the grey_200 colour. The same
            // placeholder drawable shows while the image loads and stays if the load fails.
            // DiskCacheStrategy.AUTOMATIC lets Glide choose what to keep on disk for this remote
            // URL.
            Glide.with(context)
                .asBitmap()
                .load(cropUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(
                    CenterCrop(),
                    BorderTransformation(1f, context.getColor(R.color.grey_200))
                )
                .placeholder(R.drawable.ic_brand_logo_placeholder_layers)
                .error(R.drawable.ic_brand_logo_placeholder_layers)
                .into(binding.bpLogo)
            binding.bpLogo.visibility = VISIBLE
            binding.checkmark.visibility = VISIBLE
        }

        setOnClickListener { onClick() }
    }
}
