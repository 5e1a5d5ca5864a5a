/*
 * Rebuilds the article argument from a navigation Bundle. It throws IllegalArgumentException both
 * when the key is absent and when the stored value is null.
 */
package com.pax.app.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import com.pax.app.data.model.Article

data class LocalArticleFragmentArgs(
  val article: Article
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LocalArticleFragmentArgs {
      // The app's class loader is set first so that getParcelable can rebuild Article.
      bundle.classLoader = LocalArticleFragmentArgs::class.java.classLoader
      if (!bundle.containsKey("article")) {
        throw IllegalArgumentException("Required argument \"article\" is missing and does not have an android:defaultValue")
      }
      val __article = bundle.getParcelable<Article>("article")
          ?: throw IllegalArgumentException("Argument \"article\" is marked as non-null but was passed a null value.")
      return LocalArticleFragmentArgs(__article)
    }
  }
}
