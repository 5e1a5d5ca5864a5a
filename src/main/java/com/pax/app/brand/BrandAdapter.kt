/*
 * Shows brand images and videos as a RecyclerView list, loading each URL into a row with Glide and
 * showing a play button only on video rows. submitContent replaces the whole list, images first
 * and videos after. onBindViewHolder passes each row a callback that removes its item when the
 * load fails and redraws the list. Tapping a video row passes its URL to onVideoClick, and image
 * rows are made unclickable.
 */
package com.pax.app.brand

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.pax.app.R

class BrandAdapter(
  val onVideoClick: (String) -> Unit
) : RecyclerView.Adapter<BrandAdapter.ViewHolder>() {

  /**
   * Reassigned, never changed in place: submitContent and the load-failure callback each swap in a
   * new list.
   */
  private var items = listOf<ContentItem>()

  override fun getItemCount() = items.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
      LayoutInflater.from(parent.context)
          .inflate(R.layout.list_item_brand_content, parent, false)
          .let(::ViewHolder)

  override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
    // A failed load drops that item and redraws the whole list.
    viewHolder.bind(items[position]) {
      // Removes only the first item equal to the failed one, and because the items are data
      // classes, two entries with the same type and URL count as equal.
      items = items - it
      notifyDataSetChanged()
    }
  }

  /**
   * Replaces every item, including items dropped after failed loads. Images always come before
   * videos: 2 images and 1 video give images at positions 0 and 1 and the video at 2.
   */
  fun submitContent(updatedImageUrls: List<String>, updatedVideoUrls: List<String>) {
    items = updatedImageUrls.map { ContentItem.ImageContent(it) } +
        updatedVideoUrls.map { ContentItem.VideoContent(it) }
    notifyDataSetChanged()
  }

  inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Looked up once per holder and reused each time the holder is bound again.
     */
    private val imageView: ImageView by lazy {
      itemView.findViewById<View>(R.id.list_item_brand_content_iv) as ImageView
    }

    private val playButtonView: ImageView by lazy {
      itemView.findViewById<View>(R.id.list_item_brand_play_button_iv) as ImageView
    }

    fun bind(content: ContentItem, onLoadFailure: (ContentItem) -> Unit) {
      playButtonView.visibility = content.visibility
      Glide.with(itemView)
          .load(content.url)
          .apply {
            listener(object : RequestListener<Drawable> {
              override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
              ) = false

              override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
              ): Boolean {
                // Passes the bound item itself, so the adapter drops that exact item.
                onLoadFailure(content)
                // False lets Glide also run the target's own failure handling.
                return false
              }
            })
          }
          .into(imageView)

      if (content is ContentItem.VideoContent) {
        itemView.setOnClickListener {
          onVideoClick(content.url)
        }
      } else {
        // Holders are recycled, so an image row must drop a listener left from an earlier video
        // binding. Clickable is cleared separately because removing the listener does not reset
        // it.
        itemView.setOnClickListener(null)
        itemView.isClickable = false
      }
    }
  }

  sealed class ContentItem(open val url: String) {
    data class ImageContent(override val url: String) : ContentItem(url)
    data class VideoContent(override val url: String) : ContentItem(url)

    val visibility get() = when (this) {
      is ImageContent -> View.GONE
      is VideoContent -> View.VISIBLE
    }
  }
}
