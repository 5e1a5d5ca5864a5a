/*
 * A bottom sheet behavior locked to the state given to the constructor. Every touch and
 * nested-scroll hook shown here returns false, so user gestures are not intercepted and do not
 * drag the sheet. Code can still change its state directly.
 */
package com.pax.app.widgets

import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.view.MotionEvent
import android.view.View
import com.pax.app.dashboard.BottomSheetBase

class LockedBottomSheetBehavior<V : View>(lockedState: BottomSheetBase.SheetState) : BottomSheetBehavior<V>() {
    init {
        // The value carried by the SheetState is used as the sheet's starting state.
        state = lockedState.value
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return false
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        return false
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return false
    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

}
