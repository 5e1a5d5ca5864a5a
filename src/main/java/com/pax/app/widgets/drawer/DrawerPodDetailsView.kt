/*
 * Shows details for the current pod, or a message in their place when no pod is known. bind
 * switches on the PodState: the three states without a pod hide the detail views and show a single
 * text, while KnownPod shows them and hands off to setPodInfo. setPodInfo fills in the strain
 * name, classification, cannabinoid percentages and the enabled look of the two action buttons.
 * The views are looked up lazily after init has inflated the layout, and the click listeners are
 * set on every bind whatever the state.
 */
package com.pax.app.widgets.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import com.pax.app.R
import com.pax.app.data.model.StrainClassification
import com.pax.app.widgets.CannabinoidsPercentageView
import com.pax.app.widgets.StrainClassificationView
import com.pax.peace.util.exhaust
import java.util.Locale

class DrawerPodDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These lookups run on first use, which comes after init has inflated the layout into this
     * view.
     */
    private val cannabinoidPercentagesView: CannabinoidsPercentageView by lazy {
        findViewById(R.id.drawer_pod_details_cannabinoid_percentage)
    }

    private val strainDetailsTextView: TextView by lazy {
        findViewById(R.id.drawer_pod_details_strain_details_tv)
    }

    private val strainNameTextView: TextView by lazy {
        findViewById(R.id.drawer_pod_details_strain_name_tv)
    }

    private val strainClassificationView: StrainClassificationView by lazy {
        findViewById(R.id.drawer_pod_details_strain_classification)
    }

    private val lowPodTextView: TextView by lazy {
        findViewById(R.id.drawer_pod_details_low_pod_tv)
    }

    private val testResultsTextView: TextView by lazy {
        findViewById(R.id.drawer_pod_details_test_results_tv)
    }

    private val noPodTextView: TextView by lazy {
        findViewById(R.id.drawer_pod_details_no_pod_tv)
    }

    init {
        inflate(context, R.layout.view_drawer_pod_details, this)
    }

    private fun setPodInfo(podData: PodState.KnownPod) {
        strainClassificationView.setStrainClassification(podData.strainClassification)
        // The classification is shown only when it is known and the pod is not low. Either UNKNOWN
        // or isLow alone makes it invisible, while it still keeps its space.
        strainClassificationView.isInvisible =
            !(podData.strainClassification != StrainClassification.UNKNOWN && !podData.isLow)


        lowPodTextView.isInvisible = !podData.isLow
        strainNameTextView.text = podData.strainName
        cannabinoidPercentagesView.state = podData.thcCbdInfo

        // Disabled buttons still keep the listeners that bind sets. Availability only changes the
        // enabled state and the icon or tint below.
        testResultsTextView.isEnabled = podData.testResultsAvailable
        strainDetailsTextView.isEnabled = podData.strainInfoAvailable

        // Only the top drawable is set: a black icon when test results exist and a grey one when
        // they do not.
        testResultsTextView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ContextCompat.getDrawable(
                context,
                if (podData.testResultsAvailable) {
                    R.drawable.ic_pod_white_black_small
                } else {
                    R.drawable.ic_pod_white_grey_small
                }
            ),
            null,
            null
        )

        strainDetailsTextView.backgroundTintList = ContextCompat.getColorStateList(
            context,
            if (podData.strainInfoAvailable) {
                R.color.black
            } else {
                R.color.grey_209
            }
        )
    }

    /**
     * This covers every detail view except the low-pod and no-pod labels, which bind and
     * setPodInfo set themselves.
     */
    private fun setVisibilityForPodDetails(visibility: Int) {
        cannabinoidPercentagesView.visibility = visibility
        strainDetailsTextView.visibility = visibility
        strainNameTextView.visibility = visibility
        strainClassificationView.visibility = visibility
        testResultsTextView.visibility = visibility
    }

    fun bind(
        viewModel: PodState,
        onStrainDetailsClick: () -> Unit,
        onTestResultsClick: () -> Unit,
    ) {
        // Used as an expression through exhaust, so the compiler requires every PodState case. The
        // non-pod states use INVISIBLE to keep the layout size; the low-pod label is hidden first
        // and a known pod sets it again.
        lowPodTextView.isInvisible = true
        when (viewModel) {
            PodState.Unpaired -> {
                setVisibilityForPodDetails(View.INVISIBLE)
                noPodTextView.visibility = View.VISIBLE
                // Only this state uppercases its text. It uses Locale.ROOT so the result does not
                // change with the device language.
                noPodTextView.text =
                    context.getText(R.string.drawer_unflashed_pod).toString().uppercase(
                        Locale.ROOT
                    )
            }
            PodState.Offline -> {
                setVisibilityForPodDetails(View.INVISIBLE)
                noPodTextView.visibility = View.VISIBLE
                noPodTextView.text = context.getText(R.string.drawer_select_pod)
            }
            PodState.Idle -> {
                setVisibilityForPodDetails(View.INVISIBLE)
                noPodTextView.visibility = View.VISIBLE
                noPodTextView.text = context.getText(R.string.drawer_loading)
            }
            is PodState.KnownPod -> {
                setVisibilityForPodDetails(View.VISIBLE)
                // GONE takes the placeholder out of the layout entirely, instead of keeping its
                // space as INVISIBLE would.
                noPodTextView.visibility = View.GONE
                setPodInfo(viewModel)
            }
        }.exhaust

        // The listeners are set even for the states without a pod, where these buttons are
        // invisible.
        strainDetailsTextView.setOnClickListener(
            StrainDetailsClickListener(
                onStrainDetailsClick
            )
        )
        testResultsTextView.setOnClickListener(TestResultsClickListener(onTestResultsClick))
    }
}
