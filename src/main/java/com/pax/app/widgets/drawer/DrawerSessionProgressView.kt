/*
 * Draws one session control state into an inflated layout. bind picks a show method by the state's
 * type, and each method sets every child's visibility, text and progress. bind then wires the
 * three click listeners. Only the lockout path starts work that outlives the call: a
 * once-per-second RxJava countdown kept in a shared CompositeDisposable. That composite is cleared
 * on each bind and on detach, so at most one countdown writes to the view.
 */
package com.pax.app.widgets.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.pax.app.R
import com.pax.app.binding.ViewDrawerSessionBinding
import com.pax.peace.util.addTo
import com.pax.app.widgets.drawer.state.ControlState
import com.pax.peace.util.exhaustive
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class DrawerSessionProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val disposables = CompositeDisposable()
    /**
     * Inflating with this as the parent attaches the layout's views directly under this
     * ConstraintLayout.
     */
    private val binding = ViewDrawerSessionBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Clearing stops a running countdown so it no longer writes into the view once the view is
     * detached; the composite stays usable, so a bind after re-attach starts a new countdown.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Each call fully resets the children for the new state, so nothing carries over from the old
     * one; the callbacks are wrapped again on every call.
     */
    fun bind(viewModel: ControlState, onSetSessionClick: () -> Unit, onDoseInfoClick: () -> Unit, onCancelSessionClick: () -> Unit) {
        // Stops a countdown left from an earlier lockout bind before the new state's views are
        // set.
        disposables.clear()

        when (viewModel) {
            is ControlState.NotActive -> showIdle(viewModel)
            is ControlState.Active -> showProgress(viewModel)
            is ControlState.Lockout -> showLockout(viewModel)
        }.exhaustive

        binding.infoPrompt.setOnClickListener(DoseInfoClickListener(onDoseInfoClick))
        binding.cancelTv.setOnClickListener(CancelClickListener(onCancelSessionClick))
        // The listener keeps this bind's state, so a bar tap runs onSetSessionClick only while the
        // view was last bound as NotActive.
        binding.progressBar.setOnClickListener(SetSessionClickListener(viewModel, onSetSessionClick))
    }

    private fun showLockout(lockout: ControlState.Lockout) {
        binding.progressLockoutTv.visibility = View.VISIBLE
        // INVISIBLE keeps a hidden view's layout space; only the lockout label is set GONE, in the
        // other two states.
        binding.progressPercentageTv.visibility = View.INVISIBLE
        binding.cancelTv.visibility = View.VISIBLE
        binding.infoPrompt.visibility = View.INVISIBLE
        binding.dropdownLabelTv.visibility = View.INVISIBLE
        binding.dropdownArrowIv.visibility = View.INVISIBLE
        binding.progressBar.progress = 0f
        // Shows the full duration at once, because the interval's first tick arrives only after
        // one second.
        binding.progressLockoutTv.text = context.getString(R.string.session_control_lockout, lockout.duration.toString())

        disposables.clear()

        // Counts the remaining lockout seconds down once per second
        Flowable
            .interval(1L, TimeUnit.SECONDS)
            .take(maxOf(0L, lockout.duration))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Ticks count up from 0, so a duration of 3 gives ticks 0, 1 and 2, which show 2,
                // 1 and 0; a duration of zero or less gives no ticks.
                val lockoutDuration = maxOf(0L, lockout.duration - it - 1L)
                binding.progressLockoutTv.text = context.getString(R.string.session_control_lockout, lockoutDuration.toString())
            }
            .addTo(disposables)
    }

    private fun showIdle(viewModel: ControlState.NotActive) {
        binding.progressLockoutTv.visibility = View.GONE
        binding.progressPercentageTv.visibility = View.INVISIBLE
        binding.cancelTv.visibility = View.INVISIBLE
        binding.infoPrompt.visibility = if (viewModel.showDoseControlInfoDialog) View.VISIBLE else View.INVISIBLE
        binding.dropdownLabelTv.visibility = View.VISIBLE
        binding.dropdownArrowIv.visibility = View.VISIBLE
        binding.progressBar.progress = 0f
        binding.dropdownLabelTv.text = context.getString(viewModel.titleResId)
    }

    private fun showProgress(active: ControlState.Active) {
        binding.progressLockoutTv.visibility = View.GONE
        binding.progressPercentageTv.visibility = View.VISIBLE
        binding.cancelTv.visibility = View.VISIBLE
        binding.infoPrompt.visibility = View.INVISIBLE
        binding.dropdownLabelTv.visibility = View.INVISIBLE
        binding.dropdownArrowIv.visibility = View.INVISIBLE
        binding.progressBar.progress = active.progress.toFloat()
        // The percent pattern scales by 100, so a progress of 0.25 shows as 25%.
        binding.progressPercentageTv.text = DecimalFormat("0%").format(active.progress)
    }
}
