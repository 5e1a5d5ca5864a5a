/*
 * Binds the fragment_missing_pod layout to typed fields for its brand spinner, close icon, strain
 * text field and submit button. inflate creates the tree, optionally attaches it to parent, and
 * delegates to bind. bind checks eight required children in order and throws with the first
 * missing name. On success it builds an immutable holder whose ConstraintLayout root is returned
 * by getRootView. The three title and subtitle text views are required to exist but get no public
 * field.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.widgets.PaxSpinner;

public final class FragmentMissingPodBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PaxSpinner brandSpinner;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final EditText strainEditText;

  @NonNull
  public final TextView submitButton;

  /**
   * Receives every view in the order bind found them but keeps only the root and four views. They
   * are stored under shorter names, for example missingPodBrandSpinner becomes brandSpinner.
   */
  private FragmentMissingPodBinding(@NonNull ConstraintLayout rootView,
      @NonNull PaxSpinner missingPodBrandSpinner, @NonNull TextView missingPodBrandTitleTv,
      @NonNull ImageView missingPodCloseIv, @NonNull EditText missingPodStrainEt,
      @NonNull TextView missingPodStrainTitleTv, @NonNull TextView missingPodSubmitBtn,
      @NonNull TextView missingPodSubtitleTv, @NonNull TextView missingPodTitleTv) {
    this.rootView = rootView;
    this.brandSpinner = missingPodBrandSpinner;
    this.closeIcon = missingPodCloseIv;
    this.strainEditText = missingPodStrainEt;
    this.submitButton = missingPodSubmitBtn;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentMissingPodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the view. Attaching happens only through
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_missing_pod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMissingPodBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // Each lookup sets missingId before it runs, so a break leaves the throw with the right name.
    // All eight must succeed in order before the constructor is reached.
    missingId: {
      missingId = "missingPodBrandSpinner";
      // findViewById searches rootView and all its descendants. Assigning the result to PaxSpinner
      // throws ClassCastException if the view with this ID has another type.
      PaxSpinner missingPodBrandSpinner = rootView.findViewById(R.id.missing_pod_brand_spinner);
      if (missingPodBrandSpinner == null) {
        break missingId;
      }

      missingId = "missingPodBrandTitleTv";
      TextView missingPodBrandTitleTv = rootView.findViewById(R.id.missing_pod_brand_title_tv);
      if (missingPodBrandTitleTv == null) {
        break missingId;
      }

      missingId = "missingPodCloseIv";
      ImageView missingPodCloseIv = rootView.findViewById(R.id.missing_pod_close_iv);
      if (missingPodCloseIv == null) {
        break missingId;
      }

      missingId = "missingPodStrainEt";
      EditText missingPodStrainEt = rootView.findViewById(R.id.missing_pod_strain_et);
      if (missingPodStrainEt == null) {
        break missingId;
      }

      missingId = "missingPodStrainTitleTv";
      TextView missingPodStrainTitleTv = rootView.findViewById(R.id.missing_pod_strain_title_tv);
      if (missingPodStrainTitleTv == null) {
        break missingId;
      }

      missingId = "missingPodSubmitBtn";
      TextView missingPodSubmitBtn = rootView.findViewById(R.id.missing_pod_submit_btn);
      if (missingPodSubmitBtn == null) {
        break missingId;
      }

      missingId = "missingPodSubtitleTv";
      TextView missingPodSubtitleTv = rootView.findViewById(R.id.missing_pod_subtitle_tv);
      if (missingPodSubtitleTv == null) {
        break missingId;
      }

      missingId = "missingPodTitleTv";
      TextView missingPodTitleTv = rootView.findViewById(R.id.missing_pod_title_tv);
      if (missingPodTitleTv == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException if the layout's root is of any
      // other type.
      return new FragmentMissingPodBinding((ConstraintLayout) rootView, missingPodBrandSpinner,
          missingPodBrandTitleTv, missingPodCloseIv, missingPodStrainEt, missingPodStrainTitleTv,
          missingPodSubmitBtn, missingPodSubtitleTv, missingPodTitleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
