package com.pax.app.widgets

import android.content.Context
import android.util.AttributeSet

/**
 * PAX RadioButton widget...ignores toggles once it is checked,
 * so clicking a checked button doesn't uncheck it
 */
class PAXRadioButton : PAXCompoundButton
{
	//region Lifecycle

	constructor(context: Context)
		: super(context)
	{
	}

	constructor(context: Context, attrs: AttributeSet?)
		: super(context, attrs)
	{
	}

	//endregion

	override fun toggle()
	{
		// A click can check the button but never uncheck it, because a checked button ignores
		// toggle() entirely.
		if (! isChecked)
		{
			super.toggle()
		}
	}

}
