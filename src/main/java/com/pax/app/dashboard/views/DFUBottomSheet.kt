/*
 * Bottom sheet for the DFU screen that stays pinned open. Construction inflates the DFU layout,
 * loads its scene and passes that layout for both state slots. getLayoutParams attaches a behavior
 * locked to EXPANDED. View lookups go through a lazily created map kept by each instance.
 */
package com.pax.app.dashboard.views

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.pax.app.R
import com.pax.app.dashboard.BottomSheetBase
import com.pax.app.widgets.LockedBottomSheetBehavior

class DFUBottomSheet : BottomSheetBase {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.bottom_sheet_dfu, this)

        loadScene(R.xml.bottom_sheet_dfu_scene)
        setStateLayouts(R.layout.bottom_sheet_dfu, R.layout.bottom_sheet_dfu)
    }

    // Keeps the sheet locked in its expanded state
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        // A fresh locked behavior is built on every call and replaces whatever behavior the params
        // held before.
        val lockedBehaviour = LockedBottomSheetBehavior<View>(BottomSheetBase.SheetState.EXPANDED)
        val params = super.getLayoutParams() as CoordinatorLayout.LayoutParams

        params.setBehavior(lockedBehaviour)

        return params
    }

    private var cache = null as HashMap<Int, View?>?

    override fun findCachedViewById(id: Int): View? {
        if (cache == null) {
            cache = HashMap()
        }

        var view = cache!![id]
        // A missing key and a stored null both land here, so an id not found earlier is searched
        // for again on the next call.
        if (view == null) {
            view = findViewById(id)
            cache!![id] = view
        }

        return view
    }

}
