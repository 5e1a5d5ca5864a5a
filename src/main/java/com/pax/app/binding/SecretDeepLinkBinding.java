/*
 * Binds the activity_secret_deep_link layout: an email field, a send button and a text view that
 * are exposed, plus one label that must exist but is not kept. Either inflate overload builds the
 * tree and calls bind. bind looks up four required children in order and throws with the first
 * missing name. On success it wraps the ConstraintLayout root, which getRootView returns.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;

public final class SecretDeepLinkBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView sendEmailButton;

  @NonNull
  public final TextView toUserPageText;

  /**
   * secretDeepLinkSendEmailTv is checked by bind but gets no field. The stored views are renamed
   * to email, sendEmailButton and toUserPageText.
   */
  private SecretDeepLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText secretDeepLinkEmailEt, @NonNull TextView secretDeepLinkSendEmailBtn,
      @NonNull TextView secretDeepLinkSendEmailTv, @NonNull TextView secretDeepLinkToUserPageTv) {
    this.rootView = rootView;
    this.email = secretDeepLinkEmailEt;
    this.sendEmailButton = secretDeepLinkSendEmailBtn;
    this.toUserPageText = secretDeepLinkToUserPageTv;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static SecretDeepLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the caller must install the view from getRootView
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecretDeepLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_secret_deep_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecretDeepLinkBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // Each lookup records its name first, so breaking out sends that name to the throw. The
    // constructor runs only after all four lookups succeed.
    missingId: {
      missingId = "secretDeepLinkEmailEt";
      EditText secretDeepLinkEmailEt = rootView.findViewById(R.id.secret_deep_link_email_et);
      if (secretDeepLinkEmailEt == null) {
        break missingId;
      }

      missingId = "secretDeepLinkSendEmailBtn";
      // The button is declared as a TextView, so any TextView or subclass with this ID satisfies
      // the lookup.
      TextView secretDeepLinkSendEmailBtn = rootView.findViewById(R.id.secret_deep_link_send_email_btn);
      if (secretDeepLinkSendEmailBtn == null) {
        break missingId;
      }

      missingId = "secretDeepLinkSendEmailTv";
      TextView secretDeepLinkSendEmailTv = rootView.findViewById(R.id.secret_deep_link_send_email_tv);
      if (secretDeepLinkSendEmailTv == null) {
        break missingId;
      }

      missingId = "secretDeepLinkToUserPageTv";
      TextView secretDeepLinkToUserPageTv = rootView.findViewById(R.id.secret_deep_link_to_user_page_tv);
      if (secretDeepLinkToUserPageTv == null) {
        break missingId;
      }

      return new SecretDeepLinkBinding((ConstraintLayout) rootView, secretDeepLinkEmailEt,
          secretDeepLinkSendEmailBtn, secretDeepLinkSendEmailTv, secretDeepLinkToUserPageTv);
    }
    // The message names the first view that failed in lookup order, for example
    // secretDeepLinkEmailEt if that field is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
