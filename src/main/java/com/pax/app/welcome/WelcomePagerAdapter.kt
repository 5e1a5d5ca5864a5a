/*
 * Feeds a ViewPager two fixed welcome pages, each showing a title, a subtitle and a full-page
 * background taken from resource ids. instantiateItem builds a fresh view for a position, adds it
 * to the container and returns that same view as the page key. isViewFromObject relies on that
 * identity, and destroyItem removes the view it is handed.
 */
package com.pax.app.welcome

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.pax.app.R
import com.pax.app.binding.WelcomePagerItemBinding

class WelcomePagerAdapter(private val context: Context) : PagerAdapter() {

    private val items = listOf<WelcomePagerItem>(
        WelcomePagerItem(
            title = R.string.welcome_item_1_title,
            subtitle = R.string.welcome_item_1_subtitle,
            background = R.drawable.evangelize2
        ),
        WelcomePagerItem(
            title = R.string.welcome_item_2_title,
            subtitle = R.string.welcome_item_2_subtitle,
            background = R.drawable.evangelize1
        )
    )

    /**
     * Position must be 0 or 1; any other value makes the list lookup throw.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]
        val view = PagerItemView(context, item)

        container.addView(view)

        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // This identity check holds only because instantiateItem returns the very view it added as
        // the key object.
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return items.size
    }

    data class WelcomePagerItem(
        val title: Int,
        val subtitle: Int,
        val background: Int
    )

    /**
     * The binding is inflated with this view as parent, so the layout's children hang directly
     * under this ConstraintLayout.
     */
    private class PagerItemView(context: Context, item: WelcomePagerItem) : ConstraintLayout(context) {

        private val binding = WelcomePagerItemBinding.inflate(LayoutInflater.from(context), this)
        
        init {
            binding.apply {
                welcomeTitleText.text = context.getString(item.title)
                welcomeSubtitleText.text = context.getString(item.subtitle)
                background = ContextCompat.getDrawable(context, item.background)
            }
        }
    }
}
