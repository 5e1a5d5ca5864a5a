/*
 * While a BottomSheetBase is collapsed, sets the child's bottom margin to the sheet's peek height
 * minus the card corner radius, so the content ends under the sheet's rounded top. For example, a
 * 120px peek with an 8px radius gives a 112px margin. In other sheet states the margins are left
 * as they are and false is returned.
 */
package com.pax.app.dashboard

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import com.pax.app.R
import org.jetbrains.anko.dimen

class PAXBottomSheetOffsetBehavior : AppBarLayout.ScrollingViewBehavior {
  constructor()

  constructor(context: Context?, set: AttributeSet?) : super(context, set)

  override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
    return dependency is BottomSheetBase
  }

  override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
    if (dependency is BottomSheetBase) {
      if (dependency.currentBottomSheetState == BottomSheetBase.SheetState.COLLAPSED) {
        val sheetHeight = dependency.peekHeight
        val params = child.layoutParams as CoordinatorLayout.LayoutParams
        // params and temp are the same object; left, top and right margins are kept, and only the
        // bottom margin changes, in place.
        val temp = child.layoutParams as CoordinatorLayout.LayoutParams

        temp.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
            sheetHeight - parent.context.dimen(R.dimen.default_card_corner_radius))
        return true
      }

    }
    return false
  }
}
