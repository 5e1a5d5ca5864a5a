/*
 * Header bar that inflates its layout into itself and, through setIcon, wires the back arrow to a
 * caller-supplied callback and configures the icon. Each Icon entry pairs a drawable with a
 * description string. A drawable id of 0 hides both the icon and its circle background.
 */
package com.pax.app.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pax.app.R
import com.pax.app.binding.HeaderViewBinding

class PaxHeader2 : ConstraintLayout
{
	//region Properties		
	private val binding : HeaderViewBinding
	//endregion

	//region Lifecycle
	constructor(context: Context)
		: this(context, null)
	{
	}

	constructor(context: Context, attrs: AttributeSet?)
		: this(context, attrs, 0)
	{

	}
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
		: super(context, attrs, defStyleAttr)
	{
		// Passing this as the parent attaches the inflated views directly as children of this
		// ConstraintLayout.
		binding = HeaderViewBinding.inflate(LayoutInflater.from(context), this)
	}

	// A drawableResId of 0 marks an entry with no icon image, as with NOTIFICATIONS and NONE.
	enum class Icon(val drawableResId : Int, val descriptionResId : Int)
	{
		SETTINGS(R.drawable.ic_settings, R.string.drawer_settings_description),
		FILTER(R.drawable.ic_filter, R.string.drawer_settings_description),
		HELP(R.drawable.ic_help, R.string.main_menu_help),
		LEGAL(R.drawable.ic_gavel, R.string.about_legal),
		ABOUT(R.drawable.ic_information, R.string.main_menu_about_this_app),
		NOTIFICATIONS(0, R.string.drawer_notifications_description),
		CODE(R.drawable.ic_code_tags, R.string.help_support_cc_licenses),
		NONE(0, 0),
	}
	//endregion

	fun setIcon(icon: Icon, navigateBack : () -> Unit)
	{
		// Each call replaces the previous back listener, so only the latest navigateBack callback
		// runs.
		binding.backArrowIv.setOnClickListener(BackClickListener(navigateBack))
		binding.iconIv.visibility = if(icon.drawableResId == 0) View.GONE else View.VISIBLE
		binding.circleIv.visibility = if(icon.drawableResId == 0) View.GONE else View.VISIBLE
		// NONE returns with only the visibility set. NOTIFICATIONS has no drawable, so its
		// description goes into the title text instead.
		when(icon) {
			Icon.NONE -> return
			Icon.NOTIFICATIONS -> {
				binding.titleTv.text = context.getString(icon.descriptionResId)
				return
			}
			else -> {
				val drawable = ContextCompat.getDrawable(context, icon.drawableResId)
				binding.iconIv.setImageDrawable(drawable)
				binding.iconIv.contentDescription = context.getString(icon.descriptionResId)
			}
		}
	}

	// Adapts the Kotlin lambda to a View.OnClickListener.
	private class BackClickListener(private val onBackClick: () -> Unit) : OnClickListener {
		override fun onClick(v: View?) {
			onBackClick.invoke()
		}
	}
}
