/*
 * Inflates the activity_secret_user layout and binds two label text views and two RecyclerViews
 * under a ConstraintLayout root, exposing both RecyclerViews and the root. A one-argument inflate
 * forwards to the three-argument form with no parent, which optionally adds the root to a parent
 * and then calls bind. bind checks the four ids in order and throws NullPointerException naming
 * the first missing one. Otherwise it casts the root and builds the holder.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pax.app.R;

public final class SecretUserBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This class sets no adapter or layout manager on either RecyclerView; it only hands out the
   * references.
   */
  @NonNull
  public final RecyclerView secretUserPrefsRv;

  @NonNull
  public final RecyclerView secretUserUsersRv;

  /**
   * Private; only bind constructs it, after all four lookups have succeeded.
   */
  private SecretUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView secretPrefsLabelTv, @NonNull RecyclerView secretUserPrefsRv,
      @NonNull RecyclerView secretUserUsersRv, @NonNull TextView secretUsersLabelTv) {
    this.rootView = rootView;
    this.secretUserPrefsRv = secretUserPrefsRv;
    this.secretUserUsersRv = secretUserUsersRv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment. With no parent, the inflater cannot derive layout
   * params for the root, so the root's layout attributes take effect only once it is placed in
   * some container.
   */
  @NonNull
  public static SecretUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is called directly.
   */
  @NonNull
  public static SecretUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the returned view is the layout root, which is what bind expects
    // to search and cast.
    View root = inflater.inflate(R.layout.activity_secret_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires all four ids under rootView and a ConstraintLayout root. The type is checked only at
   * the final cast.
   */
  @NonNull
  public static SecretUserBinding bind(@NonNull View rootView) {
    // Looks up every required view and leaves the block with the name of the first one missing.
    int id;
    String missingId;
    missingId: {
      // Checked first; if several ids are absent, this name is the one reported.
      id = R.id.secret_prefs_label_tv;
      TextView secretPrefsLabelTv = rootView.findViewById(id);
      if (secretPrefsLabelTv == null) {
        missingId = "secretPrefsLabelTv";
        break missingId;
      }

      id = R.id.secret_user_prefs_rv;
      RecyclerView secretUserPrefsRv = rootView.findViewById(id);
      if (secretUserPrefsRv == null) {
        missingId = "secretUserPrefsRv";
        break missingId;
      }

      id = R.id.secret_user_users_rv;
      RecyclerView secretUserUsersRv = rootView.findViewById(id);
      if (secretUserUsersRv == null) {
        missingId = "secretUserUsersRv";
        break missingId;
      }

      id = R.id.secret_users_label_tv;
      TextView secretUsersLabelTv = rootView.findViewById(id);
      if (secretUsersLabelTv == null) {
        missingId = "secretUsersLabelTv";
        break missingId;
      }

      // Reached only when all four views were found. A root of another type fails here with
      // ClassCastException.
      return new SecretUserBinding((ConstraintLayout) rootView, secretPrefsLabelTv,
          secretUserPrefsRv, secretUserUsersRv, secretUsersLabelTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
