/*
 * When a BottomSheetBase child is added, places a full-screen translucent dimming view and a
 * shadow container anchored to the sheet before the sheet itself. DimmingBehavior ties the dimming
 * view's alpha to the sheet's progress. The dimming view is added once per layout instance. The
 * shadow container is replaced on each sheet add, and dimmingViewId tracks the current one.
 */
package com.pax.app.dashboard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pax.app.R
import org.jetbrains.anko.dip

class PAXBottomSheetDimmingCoordinatorLayout : CoordinatorLayout {
  private var dimmingAdded = false

  /**
   * Holds the current shadow container's id; it stays -1 (View.NO_ID) until a sheet is added, so
   * the first lookup finds nothing.
   */
  private var dimmingViewId = -1

  constructor(context: Context) : super(context)

  constructor(context: Context, set: AttributeSet?) : super(context, set)

  constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i)

  /**
   * Declaring the sheet as a dependency makes CoordinatorLayout call onDependentViewChanged each
   * time the sheet moves or changes.
   */
  private inner class DimmingBehavior : AppBarLayout.ScrollingViewBehavior() {
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View,
                                 dependency: View): Boolean {
      return dependency is BottomSheetBase;
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View,
                                        dependency: View): Boolean {
      if (dependency is BottomSheetBase) {
        // Fade the dimming view along with the sheet's progress
        child.alpha = dependency.progress
        return true
      }
      return false
    }
  }

  /**
   * The recursive addView calls for the dimming view and the container skip this branch because
   * they are not sheets. Adding them before the sheet draws them beneath it.
   */
  override fun addView(view: View?) {
    val isSheet = view is BottomSheetBase
    if (isSheet && !dimmingAdded) {
      addView(createDimmingView())
      dimmingAdded = true
    }
    if (isSheet) {
      // Removes the container left by an earlier sheet, so only one shadow container stays
      // attached.
      findViewById<FrameLayout>(dimmingViewId)?.apply { this@PAXBottomSheetDimmingCoordinatorLayout.removeView(this) }

      val topPaddingView = createSheetContainer()
      topPaddingView.id = View.generateViewId()
      dimmingViewId = topPaddingView.id
      addView(topPaddingView)
    }
    super.addView(view)
  }

  /**
   * A full-width frame anchored to R.id.pax_bottom_sheet with 4dp top padding, holding an 18dp
   * view that draws the top shadow drawable.
   */
  private fun createSheetContainer(): View {
    return FrameLayout(context)
        .apply {
          layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT)
              .apply {
                anchorId = R.id.pax_bottom_sheet
              }
          setPaddingRelative(0, context.dip(4), 0, 0)

          View(context)
              .apply {
                layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.dip(18))
                background = ContextCompat.getDrawable(context,
                    R.drawable.bottom_sheet_top_shadow)
              }
              .let(this::addView)
        }
  }

  private fun createDimmingView(): View {
    return View(context)
        .apply {
          layoutParams = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,
              CoordinatorLayout.LayoutParams.MATCH_PARENT)
              .apply {
                behavior = DimmingBehavior()
              }
          // Black at alpha 160 of 255; the behavior scales it further through the view's alpha.
          background = ColorDrawable(Color.argb(160, 0, 0, 0))
          fitsSystemWindows = true
        }
  }
}
