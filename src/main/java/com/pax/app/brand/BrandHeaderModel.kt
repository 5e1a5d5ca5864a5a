/*
 * Works out a brand's media header from its image and video URL lists. The header has one primary
 * item shown large, with a play button when it is a video, plus the remaining URLs, a title and
 * group visibilities. create derives every field from the two lists alone, and a video, when any
 * exists, is preferred over images.
 */
package com.pax.app.brand

import android.view.View
import com.pax.app.R

class BrandHeaderModel(
  val titleRes: Int?,
  val multipleVisibility: Int,
  val primaryContentType: BrandHeaderFactory.MediaType?,
  val singleVisibility: Int,
  val primaryUrl: String?,
  val playButtonVisibility: Int,
  val imageUrlsWithoutPrimaryContent: List<String>,
  val videoUrlsWithoutPrimaryContent: List<String>
) {

  companion object BrandHeaderFactory {

    fun create(imageUrls: List<String>, videoUrls: List<String>): BrandHeaderModel {
      val imageCount = imageUrls.size
      val videoCount = videoUrls.size
      val totalCount = imageCount + videoCount
      val primaryUrl = primaryUrlFor(imageUrls, videoUrls)
      return BrandHeaderModel(
          titleResFor(imageCount, videoCount),
          multipleVisibilityFor(totalCount),
          resolveContentType(imageUrls, videoUrls),
          singleVisibilityFor(totalCount),
          primaryUrl,
          playButtonVisibility(imageUrls, videoUrls),
          imageUrls.removeFirstIfPrimary(primaryUrl),
          videoUrls.removeLeadingPrimary(primaryUrl)
      )
    }

    private fun playButtonVisibility(imageUrls: List<String>, videoUrls: List<String>) =
        if (resolveContentType(imageUrls, videoUrls) == MediaType.VIDEO) View.VISIBLE else View.GONE

    private fun primaryUrlFor(imageUrls: List<String>, videoUrls: List<String>) =
        when (resolveContentType(imageUrls, videoUrls)) {
          MediaType.VIDEO -> videoUrls[0]
          MediaType.IMAGE -> imageUrls[0]
          null -> null
        }

    /**
     * Any video wins: 1 image and 1 video give VIDEO, and 0 of each give null.
     */
    fun resolveContentType(imageUrls: List<String>, videoUrls: List<String>) = when {
      videoUrls.isNotEmpty() -> MediaType.VIDEO
      imageUrls.isNotEmpty() -> MediaType.IMAGE
      else -> null
    }

    /**
     * Drops element 0 when the URL appears anywhere in the list, so videos [v1, v2] with primary
     * v1 leave [v2]. The result is a subList view over the passed list.
     */
    private fun List<String>.removeLeadingPrimary(primaryUrl: String?) =
        if (contains(primaryUrl)) subList(1, size) else this

    private fun List<String>.removeFirstIfPrimary(primaryUrl: String?): List<String> =
        if (contains(primaryUrl)) subList(1, size) else this

    /**
     * 2 videos and 0 images give brand_videos, and 2 videos and 1 image give
     * brand_photos_and_videos. 3 images give brand_photos, and 1 video and 1 image also give
     * brand_photos. A single image or video alone gives null, meaning no title.
     */
    private fun titleResFor(imageCount: Int, videoCount: Int) = when {
      videoCount > 1 -> when {
        imageCount > 0 -> R.string.brand_photos_and_videos
        else -> R.string.brand_videos
      }
      imageCount > 1 -> when {
        videoCount > 1 -> R.string.brand_photos_and_videos
        else -> R.string.brand_photos
      }
      videoCount == 1 -> when {
        imageCount > 0 -> R.string.brand_photos
        else -> null
      }
      imageCount == 1 -> when {
        videoCount > 1 -> R.string.brand_photos_and_videos
        else -> null
      }
      else -> null
    }

    /**
     * The multiple-item group needs two or more items, while the single group below needs at least
     * one.
     */
    private fun multipleVisibilityFor(totalCount: Int) =
        if (totalCount > 1) View.VISIBLE else View.GONE

    private fun singleVisibilityFor(totalCount: Int) =
        if (totalCount > 0) View.VISIBLE else View.GONE

    enum class MediaType {
      VIDEO, IMAGE
    }
  }
}
