package com.pax.app.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.SpinnerAdapter

/**
 * Spinner that only accepts ChevronSpinnerAdapter adapters and registers them as its listener
 */
class PaxSpinner : InteractiveSpinner
{

    //region Lifecycle

    constructor(ctx: Context) : this(ctx, null)

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs)

    //endregion

    override fun setAdapter(adapter: SpinnerAdapter?)
    {
        // Throws IllegalStateException for any other adapter. A null adapter fails this check too.
        check(adapter is ChevronSpinnerAdapter<*>)
        {
            "This Spinner requires adapters to be subclasses of  ${ChevronSpinnerAdapter::class.java} but is $adapter"
        }

        super.setAdapter(adapter)

        // The cast assumes the adapter also implements SpinnerListener. If it does not, this
        // throws ClassCastException after the adapter is already set.
        listener = adapter as InteractiveSpinner.SpinnerListener
    }
}
