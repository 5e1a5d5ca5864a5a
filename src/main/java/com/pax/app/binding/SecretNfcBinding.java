/*
 * Binds the NFC layout, keeping its ConstraintLayout root for getRoot along with its
 * default-adapter text. The one-argument inflate passes a null parent and no attachment, so the
 * layout is built without parent layout parameters. The three-argument form attaches on request.
 * bind requires both text views, checking the default-adapter text first; the found-it text is
 * only checked for presence and not stored.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;

/**
 * View binding for {@link R.layout#activity_secret_nfc}.
 */
public final class SecretNfcBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView defaultAdapterText;

  /**
   * foundItText is received from bind's successful lookup but is not assigned to any field.
   */
  private SecretNfcBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView defaultAdapterText, @NonNull TextView foundItText) {
    this.rootView = rootView;
    this.defaultAdapterText = defaultAdapterText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecretNfcBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, attachToParent must be false, because the addView branch would otherwise be
    // called on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecretNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_secret_nfc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecretNfcBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID name.
    String missingId;
    missing:
    {
      int id;
      id = R.id.nfc_default_adapter_tv;
      TextView defaultAdapterText = (TextView) rootView.findViewById(id);
      if (defaultAdapterText == null) {
        missingId = "nfcDefaultAdapterTv";
        break missing;
      }
      id = R.id.nfc_found_it_tv;
      TextView foundItText = (TextView) rootView.findViewById(id);
      if (foundItText == null) {
        missingId = "nfcFoundItTv";
        break missing;
      }
      // The root cast happens after both texts are found, so a non-ConstraintLayout root throws
      // ClassCastException.
      return new SecretNfcBinding((ConstraintLayout) rootView, defaultAdapterText, foundItText);
    }
    // For example, if only the found-it text is missing, the message ends in nfcFoundItTv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
