/*
 * Shows a bottom sheet about one strain effect: its name, its description, the share of users who
 * picked it with a rating bar, and an optional brand partner line with a round logo. The secondary
 * constructor stores the info in the fragment arguments, and onCreateView reads it back and binds
 * it to the views. The callback is held only in memory. Tapping the partner text or logo dismisses
 * the sheet and then calls the callback, and the close icon only dismisses.
 */
package com.pax.app.ui.sheets

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pax.app.R
import com.pax.app.binding.BottomSheetEffectInfoBinding
import com.pax.app.data.model.StrainEffect
import com.pax.app.data.model.stringResId
import com.pax.app.transform.BorderTransformation
import java.io.Serializable

class EffectInfoSheet() : BottomSheetDialogFragment() {
	/**
	 * Only the secondary constructor sets this, so it is null on a sheet that the fragment manager
	 * rebuilds.
	 */
	var onAction: (() -> Unit)? = null
		private set

	/**
	 * The info goes in the arguments, so a sheet that the fragment manager makes again (after a
	 * rotation, say) shows it too. The action is not kept then.
	 */
	constructor(info: EffectInfo, onAction: (() -> Unit)?) : this() {
		arguments = Bundle().apply { putSerializable("effect info", info) }
		this.onAction = onAction
	}

	data class EffectInfo(
		val effect: StrainEffect,
		val brandPartnerName: String?,
		val brandPartnerLogo: String?,
		val percentUsersSelected: Int?,
		val strainName: String
	) : Serializable
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// This throws if the sheet was made without the secondary constructor, since the arguments
		// then hold no info.
		val info = requireArguments().getSerializable("effect info") as EffectInfo
		val ctx = context
		val effectName = ctx?.getString(info.effect.stringResId())

		val binding =
			BottomSheetEffectInfoBinding.inflate(layoutInflater)

		with(binding) {
			effectNameTv.text = effectName
			if (info.brandPartnerName != null) {
				val brandPartnerText =
					ctx?.getString(R.string.effects_partner_msg, info.brandPartnerName) ?: ""
				val brandPartnerTextSpannable = SpannableString(brandPartnerText)
				// The underline covers the first place the partner name appears in the formatted
				// text. For example, a name of "Acme" found at index 10 gets a span from 10 to 14.
				val index = brandPartnerText.indexOf(info.brandPartnerName)
				brandPartnerTextSpannable.setSpan(
					UnderlineSpan(),
					index,
					index + info.brandPartnerName.length,
					0
				)
				effectBpSelectionTv.text = brandPartnerTextSpannable
			}
			effectCommunityTv.text = ctx?.getString(
				R.string.effects_community_msg,
				info.percentUsersSelected,
				info.strainName
			)
			// Each effect maps to its own description string.
			effectDescTv.text = when (info.effect) {
				StrainEffect.REST -> context?.getString(R.string.effects_description_msg_rest)
				StrainEffect.UNWIND -> context?.getString(R.string.effects_description_msg_unwind)
				StrainEffect.RELIEF -> context?.getString(R.string.effects_description_msg_relief)
				StrainEffect.FOCUS -> context?.getString(R.string.effects_description_msg_focus)
				StrainEffect.UPLIFTED -> context?.getString(R.string.effects_description_msg_uplifted)
				StrainEffect.ENERGIZED -> context?.getString(R.string.effects_description_msg_energized)
			}
			effectsCloseIv.setOnClickListener {
				dismiss()
			}
			// The community group needs a non-null, non-zero percent, and the bar needs both
			// sections to be shown. For example, a percent of 0 with a partner shows the partner
			// group but hides the bar.
			effectCommunityGroup.isVisible = info.percentUsersSelected != null && info.percentUsersSelected!=0
			effectPartnerGroup.isVisible = info.brandPartnerName != null
			effectBpBar.isVisible = info.brandPartnerName != null && info.percentUsersSelected != null && info.percentUsersSelected!=0
			// The rating bar and text are still filled for 0, though their group stays hidden.
			if (info.percentUsersSelected != null) {
				effectCommunityRatingBar.progress = info.percentUsersSelected
				effectCommunityRatingTv.text = info.percentUsersSelected.toString()
			}
			// Listeners are attached only when a callback exists, so on a rebuilt sheet tapping
			// the partner does nothing. The sheet is dismissed before the callback runs.
			if (onAction != null) {
				effectBpSelectionTv.setOnClickListener {
					dismiss()
					onAction?.invoke()
				}
				effectBpLogoIv.setOnClickListener {
					dismiss()
					onAction?.invoke()
				}
			}
			// The placeholder shows while the logo loads and the error drawable shows if it fails.
			// The circle crop runs before the border is drawn around it.
			Glide.with(requireContext()).asBitmap()
				.apply { load(info.brandPartnerLogo) }
				.diskCacheStrategy(
					DiskCacheStrategy.ALL
				)
				.transform(
					CircleCrop(),
					BorderTransformation(1f, requireContext().getColor(R.color.grey_200))
				)
				.placeholder(R.drawable.ic_brand_logo_placeholder_layers)
				.error(R.drawable.ic_brand_logo_placeholder_layers)
				.into(effectBpLogoIv)
		}
		return binding.root
	}
}
