/*
 * Builds the navigation actions that leave the feed fragment. Each one is a private data class
 * that holds its argument and puts it into a Bundle as a Parcelable under a fixed key, next to the
 * action id that NavController uses.
 */
package com.pax.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.data.model.Article
import com.pax.app.fragments.pods.ProductNavigationFragment.Product

class FeedFragmentDirections private constructor() {
  companion object {
    fun actionFeedFragmentToProductNavigation(product: Product): NavDirections =
        ActionFeedFragmentToProductNavigationFragment(product)

    fun actionFeedFragmentToLocalArticleFragment(article: Article): NavDirections =
        ActionFeedFragmentToLocalArticleFragment(article)
  }

  private data class ActionFeedFragmentToProductNavigationFragment(
    val product: Product
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_feedFragment_to_productNavigationFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The cast is checked only when getArguments runs, so a Product that is not Parcelable
      // throws ClassCastException at navigation time.
      result.putParcelable("product", this.product as Parcelable)
      return result
    }
  }

  private data class ActionFeedFragmentToLocalArticleFragment(
    val article: Article
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_feedFragment_to_localArticleFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // This key is what LocalArticleFragmentArgs.fromBundle reads back.
      result.putParcelable("article", this.article)
      return result
    }
  }
}
