/*
 * Wraps an inflated screen whose root is a ConstraintLayout, holding a back arrow image and a
 * RecyclerView. inflate creates the tree from the layout resource and may add it to parent. bind
 * then finds both children by ID and throws a NullPointerException naming the first one missing.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pax.app.R;

public final class LocalArticleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backArrowIv;

  @NonNull
  public final RecyclerView articleRv;

  private LocalArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backArrowIv, @NonNull RecyclerView articleRv) {
    this.rootView = rootView;
    this.backArrowIv = backArrowIv;
    this.articleRv = articleRv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that it still receives parent's layout params. Attaching
    // happens through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_local_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalArticleBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String name;
    // backArrowIv is looked up first, so if both views are missing the message names
    // articleBackArrowIv.
    missingId: {
      name = "articleBackArrowIv";
      ImageView backArrowIv = rootView.findViewById(R.id.article_back_arrow_iv);
      if (backArrowIv == null) {
        break missingId;
      }

      name = "articleRv";
      RecyclerView articleRv = rootView.findViewById(R.id.article_rv);
      if (articleRv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is some other view type.
      return new LocalArticleBinding((ConstraintLayout) rootView, backArrowIv, articleRv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
