/*
 * Shows a strain's strength in one of two layouts, chosen by whether coaInfo is null. Without it,
 * bindPotency draws a single potency bar and a formatted THC/CBD line. With it, the components of
 * the CoABatchResult are sorted by descending percentage and listed in a RecyclerView through
 * CannabinoidAdapter. Only components above 1 are listed until "show more" swaps in the full
 * sorted list. bindInfo is the only public entry and sets every visibility before filling either
 * layout. Each CannabinoidViewHolder row shows a name, a two-decimal percentage and a bar, and the
 * first row's bar is taller.
 */
package com.pax.app.ui.view.straindetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM
import com.pax.app.binding.StrainStrengthAndCannabinoidsBinding
import com.pax.app.data.database.entity.CoABatchResult
import com.pax.app.data.model.StrainClassification
import com.pax.app.ui.view.PotencyProgressBarView
import com.pax.app.widgets.CannabinoidsPercentageView
import java.text.SimpleDateFormat
import java.util.Locale
import org.jetbrains.anko.dip

class StrainStrengthAndCannabinoidsView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    private var binding: StrainStrengthAndCannabinoidsBinding
    /**
     * A new adapter is created on each bindInfo call that has CoA data. The potency-only path
     * never touches it.
     */
    private lateinit var adapter: CannabinoidAdapter

    constructor(context: Context) : this(context, null)

    init {
        binding = StrainStrengthAndCannabinoidsBinding.inflate(LayoutInflater.from(context),this,true)
    }

    /**
     * The four branches cover every combination of potency present or absent and hasRange true or
     * false, so exactly one runs. The range branches expect hasRange() to mean thcMin and thcMax
     * are set, because the !! operators throw otherwise.
     */
    private fun bindPotency(info: StrengthAndCannibinoidInfo) {
        when {
            info.potency != null && info.thcCbdInfo.hasRange() -> {
                binding.potencyBar.setPotencyRange(info.type,
                    info.thcCbdInfo.thcMin!!,
                    info.thcCbdInfo.thcMax!!)
                // Format arguments go in this order: the potency label, thcMin, thcMax, cbdMin and
                // cbdMax.
                binding.podPotencyTv.text = info.potency.let{context.getString(R.string.thc_cbd_ranges,
                    context.getString(it.labelResId),info.thcCbdInfo.thcMin,info.thcCbdInfo.thcMax,
                    info.thcCbdInfo.cbdMin, info.thcCbdInfo.cbdMax)}
            }
            info.potency != null && info.thcCbdInfo.hasRange().not() -> {
                binding.potencyBar.setPotency(info.type, info.thcCbdInfo.thc)
                binding.podPotencyTv.text = info.potency.let {context.getString(R.string.thc_cbd_no_ranges,
                    context.getString(it.labelResId),info.thcCbdInfo.thc,info.thcCbdInfo.cbd)}
            }
            info.potency == null && info.thcCbdInfo.hasRange() -> {
                binding.potencyBar.setPotencyRange(info.type,
                    info.thcCbdInfo.thcMin!!,
                    info.thcCbdInfo.thcMax!!)
                binding.podPotencyTv.text = context.getString(R.string.thc_cbd_ranges_no_potency,
                    info.thcCbdInfo.thcMin,info.thcCbdInfo.thcMax, info.thcCbdInfo.cbdMin,
                    info.thcCbdInfo.cbdMax)
            }
            info.potency == null && info.thcCbdInfo.hasRange().not() -> {
                binding.potencyBar.setPotency(info.type, info.thcCbdInfo.thc)
                binding.podPotencyTv.text = context.getString(R.string.thc_cbd_no_ranges_no_potency,
                    info.thcCbdInfo.thc,info.thcCbdInfo.cbd)
            }
        }
    }

    fun bindInfo(info: StrengthAndCannibinoidInfo){
        // Take coaInfo present with potency null as an example. The date, "show more" and the list
        // are visible, the strength logo and label are hidden, and the potency bar and text are
        // hidden.
        binding.cannibinoidDateTv.isVisible = info.coaInfo != null
        binding.showMoreTv.isVisible = info.coaInfo != null
        binding.cannabinoidRecycler.isVisible = info.coaInfo != null

        binding.strengthLogo.isVisible = info.coaInfo != null && info.potency != null
        binding.strengthPotencyTv.isVisible = info.coaInfo != null && info.potency != null
        binding.podPotencyTv.isVisible = info.coaInfo == null
        binding.potencyBar.isVisible = info.coaInfo == null
        // With no CoA data, everything after this point is skipped, so no adapter is attached.
        if(info.coaInfo == null) {
            bindPotency(info)
            return
        }

        val type = info.type
        // The dip calls turn 8dp and 16dp into pixels. The 16dp value is used only for the row at
        // position 0.
        adapter = CannabinoidAdapter(
            type,
            context.dip(8),
            context.dip(16))

        val sortedCoaData = info.coaInfo.second.cannabinoids.sortedWith(CannabinoidComparator())
        // Only cannabinoids above 1% are shown until "show more" is tapped
        val coaFilteredData = sortedCoaData.filter { it.percentage > 1 }

        // If the filter removed nothing, there is nothing more to reveal. For example, [25.3, 0.8,
        // 0.4] filters to [25.3], so the sizes differ and the link stays. A value of exactly 1
        // fails the strict > 1 test and appears only after "show more".
        if(sortedCoaData.size == coaFilteredData.size) {
            binding.showMoreTv.isVisible = false
        }

        // A tap hides the link and replaces the rows with the full sorted list, in the same order.
        binding.showMoreTv.setOnClickListener {
            binding.showMoreTv.isVisible = false
            adapter.setItems(sortedCoaData)
        }

        // Locale.US keeps English month abbreviations whatever the device language. The format is
        // an abbreviated month, a two-digit day and a four-digit year.
        val dateStr = DATE_FORMAT.format(info.coaInfo.second.testDate)
        binding.cannibinoidDateTv.text =
            context.getString(R.string.strain_cannibinoids_date, dateStr)
        // The adapter is attached before setItems, so the first notifyDataSetChanged already
        // reaches this RecyclerView.
        binding.cannabinoidRecycler.adapter = adapter
        // The label is filled only when potency exists, which matches the visibility condition set
        // above.
        if(info.potency != null){
            binding.strengthPotencyTv.text =
                context.getString(info.potency.labelResId)
        }
        adapter.setItems(coaFilteredData)
    }

    class CannabinoidViewHolder(private val view: View): RecyclerView.ViewHolder(view){
        private val nameTv = view.findViewById<TextView>(R.id.list_item_cannabinoid_name_tv)
        private val percentageTv = view.findViewById<TextView>(R.id.list_item_cannabinoid_percentage_tv)
        private val barView = view.findViewById<PotencyProgressBarView>(R.id.list_item_cannabinoid_bar_view)

        fun bind(type: StrainClassification,
                 coa: CoABatchResult.CoAComponent,
                 barHeight: Int,
                 firstBarHeight : Int){
            // Only the exact name D9THC is relabelled. Every other name is shown as it comes.
            nameTv.text = if(coa.name == "D9THC") "THC" else coa.name
            // For example, 21.456 becomes "21.46%". String.format uses the default locale, so the
            // decimal separator follows the device.
            percentageTv.text = String.format("%.2f%%", coa.percentage)
            barView.setPotency(type, coa.percentage)
            barView.layoutParams = barView.layoutParams.apply {
                // Layout params are rewritten on every bind, so a recycled holder takes the height
                // that fits its current position.
                height = if(absoluteAdapterPosition == 0) firstBarHeight else barHeight
            }
        }
    }

    class CannabinoidAdapter(private val type: StrainClassification,
                             private val barHeight: Int,
                             private val firstBarHeight: Int) : RecyclerView.Adapter<CannabinoidViewHolder>(){
        private var items = emptyList<CoABatchResult.CoAComponent>()

        /**
         * The list reference is replaced and the whole list redrawn, with no per-item diff.
         */
        fun setItems(update: List<CoABatchResult.CoAComponent>) {
            items = update
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CannabinoidViewHolder {
            return CannabinoidViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.list_item_rich_cannabinoid,
                        parent,
                        false
                    )
            )
        }

        /**
         * getOrNull leaves the holder unbound if position falls outside the current list.
         */
        override fun onBindViewHolder(holder: CannabinoidViewHolder, position: Int) {
            (items.getOrNull(position))?.let{
                holder.bind(type,it, barHeight,firstBarHeight)
            }
        }
    }

    // Highest percentage first
    private class CannabinoidComparator : Comparator<CoABatchResult.CoAComponent> {
        /**
         * Comparing o2 to o1 reverses the natural order. sortedWith is stable, so equal
         * percentages keep their input order.
         */
        override fun compare(o1: CoABatchResult.CoAComponent, o2: CoABatchResult.CoAComponent): Int =
            compareValues(o2.percentage, o1.percentage)
    }

    companion object {
        private val DATE_FORMAT = SimpleDateFormat("MMM dd, yyyy", Locale.US)
    }

    /**
     * The input to bindInfo. coaInfo chooses the layout, potency chooses the text variants, and
     * type is passed to every potency bar.
     */
    data class StrengthAndCannibinoidInfo(
        val type: StrainClassification,
        val thcCbdInfo: CannabinoidsPercentageView.CannabinoidsState,
        val coaInfo: Pair<Boolean, CoABatchResult>?,
        val potency: SearchVM.Potency?)
}
