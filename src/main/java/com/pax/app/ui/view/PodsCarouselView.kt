package com.pax.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.binding.ViewPodsCarouselBinding

/** Titled horizontal list of pods with a "view all" link. */
class PodsCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewPodsCarouselBinding.inflate(LayoutInflater.from(context), this, true)

    fun setup(@StringRes titleRes: Int, adapter: RecyclerView.Adapter<*>, onViewAll: () -> Unit) {
        binding.titleText.setText(titleRes)
        binding.podsRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.podsRecycler.adapter = adapter
        binding.viewAllText.setOnClickListener { onViewAll() }
    }

    fun setTitleTextStyle(@StyleRes style: Int) {
        TextViewCompat.setTextAppearance(binding.titleText, style)
    }
}
