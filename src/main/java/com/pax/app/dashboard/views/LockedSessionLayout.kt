/*
 * Locked-session panel with a countdown of the time left. setSecondsRemaining records a deadline
 * on the elapsed-realtime clock and starts a CountDownTimer that rewrites the remaining-time text
 * on each tick. Detaching pauses a running countdown, and reattaching restarts it from that
 * deadline, so time spent detached still counts. The reset button cancels the countdown before
 * calling the caller's callback.
 */
package com.pax.app.dashboard.views

import android.content.Context
import android.os.CountDownTimer
import android.os.SystemClock
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.pax.app.R
import com.pax.app.ViewIds.Ids

class LockedSessionLayout : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.layout_locked_session_control, this)

        background = ContextCompat.getDrawable(context, R.drawable.bottom_sheet_bg)
    }

    fun setSecondsRemaining(secondsRemaining: Int) {
        // Cancelling first means only the newest timer from this view keeps writing to the text
        // when this is called again.
        timer?.cancel()
        // elapsedRealtime keeps counting through deep sleep and wall-clock changes, so the
        // deadline stays valid across both.
        deadlineMillis = SystemClock.elapsedRealtime() + secondsRemaining.toLong() * 1000L

        timer = object : CountDownTimer(secondsRemaining.toLong() * 1000L, 1000L) {
            override fun onFinish() {
                // no-op
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so 2999 ms left shows as 2.
                val seconds = millisUntilFinished / 1000

                (findCachedViewById(Ids.locked_session_remaining_time_tv) as TextView)
                        .text = context.getString(R.string.locked_session_seconds_remaining, seconds)
            }
        }.also { it.start() }
    }

    var timer: CountDownTimer? = null

    private var deadlineMillis = 0L
    private var resumeOnAttach = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            resumeOnAttach = false
            val left = deadlineMillis - SystemClock.elapsedRealtime()
            // Rounds up to whole seconds, so 1500 ms left restarts at 2; an expired deadline
            // leaves the timer stopped.
            if (left > 0) setSecondsRemaining(((left + 999L) / 1000L).toInt())
        }
    }

    override fun onDetachedFromWindow() {
        // Only a countdown still running is marked for resume; a finished one, or one reset to
        // deadline 0, is left alone.
        if (timer != null && deadlineMillis > SystemClock.elapsedRealtime()) {
            timer?.cancel()
            resumeOnAttach = true
        }
        super.onDetachedFromWindow()
    }

    fun setResetClickListener(onResetClicked: () -> Unit) {
        (findCachedViewById(Ids.locked_session_cancel_btn) as Button)
                .setOnClickListener {
                    timer?.cancel()
                    deadlineMillis = 0L
                    onResetClicked()
                }
    }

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
