/*
 * Shows theme thumbnails in a five-column grid, with an optional prompt above it. Callers pass the
 * options and a selection callback through updateOptions, which hands both to the adapter and
 * rebinds the whole grid. A tap on a cell looks up the option at that position and passes its
 * profileThemeId to the latest callback. Each cell loads its thumbnail with Glide, circle-cropped,
 * and draws a border only on the selected option.
 */
package com.pax.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.pax.app.R
import com.pax.app.activity.vms.UserViewModel
import com.pax.app.binding.ProfileSelectionBinding
import com.pax.app.transform.BorderTransformation
import org.jetbrains.anko.dip

class ProfileSelectionView : ConstraintLayout {

    private lateinit var binding: ProfileSelectionBinding
    private val adapter = ProfileSelectionAdapter()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        binding = ProfileSelectionBinding.inflate(LayoutInflater.from(context), this, true)
        binding.profileList.adapter = adapter
        // Five cells per row, so 12 options fill two full rows and two cells of a third.
        binding.profileList.layoutManager = GridLayoutManager(context, 5)
    }

    fun updateOptions(
        showPrompt: Boolean,
        options: List<UserViewModel.ThemeOption>,
        selectionCallback: (String) -> Unit
    ) {
        // GONE rather than INVISIBLE, so a hidden prompt takes no layout space.
        binding.promptText.visibility = when (showPrompt) {
            true -> View.VISIBLE
            else -> View.GONE
        }
        adapter.setData(options, selectionCallback)
    }

    class ProfileViewHolder(
        view: View,
        onClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        private val icon by lazy {
            itemView.findViewById<View>(R.id.list_item_profile_theme_iv) as ImageView
        }

        init {
            view.setOnClickListener {
                // adapterPosition is NO_POSITION (-1) for a holder that is not bound to a
                // position, and the adapter's getOrNull lookup turns that into no callback.
                onClick(adapterPosition)
            }
        }

        fun bind(data: UserViewModel.ThemeOption) {
            // The selected theme gets a visible border around its thumbnail
            val border = when (data.isSelected) {
                // Unselected cells still go through BorderTransformation with a width of 0f, so
                // every cell uses the same transform chain.
                true -> itemView.context.dip(3).toFloat()
                else -> 0f
            }
            val borderColor = itemView.context.getColor(R.color.black)
            Glide.with(itemView.context)
                .asBitmap()
                .load(data.thumbnailUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(CircleCrop(), BorderTransformation(border, borderColor))
                .placeholder(R.drawable.circle_40dp)
                .error(R.drawable.circle_40dp)
                .into(icon)
        }
    }

    class ProfileSelectionAdapter : RecyclerView.Adapter<ProfileViewHolder>() {

        private var items: List<UserViewModel.ThemeOption> = listOf()
        private var selectionCallback: ((String) -> Unit)? = null

        override fun getItemCount(): Int = items.size

        fun setData(newData: List<UserViewModel.ThemeOption>, callback: (String) -> Unit) {
            items = newData
            // The callback is replaced along with the data, so taps report to whatever callback
            // was passed in the latest updateOptions call.
            selectionCallback = callback
            this.notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ProfileViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_item_profile_theme,
                    parent,
                    false
                )
            ) {
                // The option is looked up by position at tap time against the current list, so a
                // stale or out-of-range position gives no callback instead of an exception.
                items.getOrNull(it)?.let { th ->
                    selectionCallback?.invoke(th.profileThemeId)
                }
            }

        override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
            items.getOrNull(position)?.let { holder.bind(it) }
        }
    }
}
