/*
 * Turns BrandData into display-ready values for the brand detail screen through the create
 * factory.
 */
package com.pax.app.brand

import android.view.View
import com.pax.app.data.model.BrandData

data class BrandDetailViewModel(
  val logoUrl: String,
  val locationText: String,
  val name: String,
  val description: String?,
  val pods: List<PodItem>,
  val podsGroupVisibility: Int,
  val imageUrls: List<String>,
  val videoUrls: List<String>
) {
  companion object BrandDetailFactory {
    fun create(data: BrandData) =
        BrandDetailViewModel(
            logoUrl = data.logoUrl,
            locationText = data.states.map { it.displayName() }.sorted().joinToString("  \u2022  "),
            name = data.name,
            description = data.description,
            pods = data.pods.map { PodItem.create(it) },
            podsGroupVisibility = if (data.pods.isEmpty()) View.GONE else View.VISIBLE,
            imageUrls = data.imageUrls.filter { it.isNotBlank() },
            videoUrls = data.videoUrls.filter { it.isNotBlank() }
        )
  }
}
