/*
 * Binds the fragment_strain_review layout. It is a ConstraintLayout with back and edit images, a
 * title, a header divider, a ScrollView and a FragmentContainerView. inflate builds the tree and
 * passes it to bind. bind requires all six children before calling the private constructor, and
 * otherwise throws a NullPointerException naming the first one missing. Only the root, the back
 * and edit images and the title are kept.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.pax.app.R;

public final class StrainReviewBinding {
  /**
   * Filled from the view handed to bind after a cast to ConstraintLayout; getRoot exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final TextView title;

  /**
   * The container, divider and scroll view are taken as arguments but not assigned, so callers
   * that need them must look them up on the view from getRoot.
   */
  private StrainReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView strainReviewBackIv,
      @NonNull FragmentContainerView strainReviewContentFv,
      @NonNull ImageView strainReviewEditIv, @NonNull View strainReviewHeaderDivider,
      @NonNull ScrollView strainReviewSv, @NonNull TextView strainReviewTitleTv) {
    this.rootView = rootView;
    this.backButton = strainReviewBackIv;
    this.editButton = strainReviewEditIv;
    this.title = strainReviewTitleTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StrainReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root rather than the parent. The addView
    // below then attaches it when asked, and throws if parent is null at that point.
    View root = inflater.inflate(R.layout.fragment_strain_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StrainReviewBinding bind(@NonNull View view) {
      // The order is back, content container, edit, divider, scroll view, title. With both the
      // edit image and the title absent, the message names strainReviewEditIv.
      ImageView strainReviewBackIv = view.findViewById(R.id.strain_review_back_iv);
      String missingId;
      if (strainReviewBackIv!= null) {
          // This lookup is typed as FragmentContainerView, so a different widget under this ID
          // fails the cast rather than the null check.
          FragmentContainerView strainReviewContentFv = view.findViewById(R.id.strain_review_content_fv);
          if (strainReviewContentFv!= null) {
              ImageView strainReviewEditIv = view.findViewById(R.id.strain_review_edit_iv);
              if (strainReviewEditIv!= null) {
                  View strainReviewHeaderDivider = view.findViewById(R.id.strain_review_header_divider);
                  if (strainReviewHeaderDivider!= null) {
                      ScrollView strainReviewSv = view.findViewById(R.id.strain_review_sv);
                      if (strainReviewSv!= null) {
                          TextView strainReviewTitleTv = view.findViewById(R.id.strain_review_title_tv);
                          if (strainReviewTitleTv!= null) {
                              // All six lookups have succeeded at this point. The cast to
                              // ConstraintLayout is the last check and fails with
                              // ClassCastException for any other root type.
                              return new StrainReviewBinding((ConstraintLayout) view, strainReviewBackIv, strainReviewContentFv, strainReviewEditIv, strainReviewHeaderDivider, strainReviewSv, strainReviewTitleTv);
                          } else {
                              missingId = "strainReviewTitleTv";
                          }
                      } else {
                          missingId = "strainReviewSv";
                      }
                  } else {
                      missingId = "strainReviewHeaderDivider";
                  }
              } else {
                  missingId = "strainReviewEditIv";
              }
          } else {
              missingId = "strainReviewContentFv";
          }
      } else {
          missingId = "strainReviewBackIv";
      }
      // Every failing branch sets missingId once and falls through to this single throw.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
