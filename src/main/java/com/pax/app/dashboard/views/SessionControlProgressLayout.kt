/*
 * Expanded session-control panel that redraws itself from a SessionDisplay. bindViewState picks
 * which of two view groups to show: states with a session show its size text and a progress bar,
 * and the no-session state shows a button that opens a dose picker. Each bind replaces the
 * listeners it sets. Child views come from a lazily filled id-to-view map, so repeated binds skip
 * findViewById.
 */
package com.pax.app.dashboard.views

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.pax.app.R
import com.pax.app.ViewIds.Ids
import com.pax.app.dashboard.viewstate.SessionDisplay
import com.pax.app.widgets.SessionControlProgressBar

class SessionControlProgressLayout: ConstraintLayout {
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        View.inflate(context, R.layout.layout_expanded_session_control, this)
    }

    /**
     * Nothing here keeps the previous state, so a NoSessionState bind leaves the old size text and
     * bar value untouched.
     */
    fun bindViewState(viewState: SessionDisplay) {
        viewState.let {
            // ProgressState shows live progress and wires the cancel button to DoseClickListener;
            // SessionSetState and LockedState show a full bar (100) and leave the cancel button
            // with whatever listener an earlier bind set.
            when (it) {
                is SessionDisplay.ProgressState -> {
                    (findCachedViewById(Ids.expanded_session_control_current_size_tv) as TextView)
                            .text = it.sizeText()

                    (findCachedViewById(Ids.expanded_session_control_no_session_set_group) as Group)
                            .visibility = View.GONE

                    (findCachedViewById(Ids.expanded_session_control_session_set_group) as Group)
                            .visibility = View.VISIBLE

                    (findCachedViewById(Ids.expanded_session_control_progress_bar) as SessionControlProgressBar)
                            .setProgress(it.progress())

                    (findCachedViewById(Ids.expanded_session_control_cancel_btn) as TextView)
                            .setOnClickListener(DoseClickListener(it))
                }
                is SessionDisplay.SessionSetState, is SessionDisplay.LockedState -> {
                    (findCachedViewById(Ids.expanded_session_control_current_size_tv) as TextView)
                            .text = it.sizeText()

                    (findCachedViewById(Ids.expanded_session_control_no_session_set_group) as Group)
                            .visibility = View.GONE

                    (findCachedViewById(Ids.expanded_session_control_session_set_group) as Group)
                            .visibility = View.VISIBLE

                    (findCachedViewById(Ids.expanded_session_control_progress_bar) as SessionControlProgressBar)
                            .setProgress(100F)
                }
                is SessionDisplay.NoSessionState -> {
                    (findCachedViewById(Ids.expanded_session_control_no_session_set_group) as Group)
                            .visibility = View.VISIBLE

                    (findCachedViewById(Ids.expanded_session_control_session_set_group) as Group)
                            .visibility = View.GONE

                    (findCachedViewById(Ids.expanded_session_control_set_session_btn) as TextView)
                            .setOnClickListener {
                                // The callback casts the outer viewState, which this branch has
                                // already matched as NoSessionState, and forwards the chosen dose
                                // to its onDoseSelected.
                                showDosePicker(this) { dose ->
                                    (viewState as SessionDisplay.NoSessionState).onDoseSelected().invoke(dose)
                                }
                            }

                }
            }
        }
    }

    /**
     * Null until the first lookup and never cleared, so it holds views for the life of this
     * layout.
     */
    private var cachedViews = null as HashMap<Int, View?>?

    fun findCachedViewById(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }

        var view = cachedViews!![id]
        if (view == null) {
            view = findViewById(id)
            cachedViews!![id] = view
        }

        return view
    }

}
