/*
 * Wraps a list_item_secret_user row: inflate builds it, and bind resolves its three TextViews
 * under a ConstraintLayout root. All three views and the root are kept. bind throws a
 * NullPointerException naming the first view it cannot find.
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

public final class ListItemSecretUserBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView invalidateText;

  private ListItemSecretUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deleteButton, @NonNull TextView infoText,
      @NonNull TextView invalidateText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.infoText = infoText;
    this.invalidateText = invalidateText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSecretUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so the row gets layout params from it, but returns the row itself. A
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_secret_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSecretUserBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // Reported names differ from the field names: a missing list_item_secret_user_delete is
      // reported as listItemSecretUserDelete, although the field is deleteButton.
      missingId = "listItemSecretUserDelete";
      TextView deleteButton = (TextView) rootView.findViewById(R.id.list_item_secret_user_delete);
      if (deleteButton == null) {
        break missingId;
      }

      missingId = "listItemSecretUserInfo";
      TextView infoText = (TextView) rootView.findViewById(R.id.list_item_secret_user_info);
      if (infoText == null) {
        break missingId;
      }

      missingId = "listItemSecretUserInvalidate";
      TextView invalidateText =
          (TextView) rootView.findViewById(R.id.list_item_secret_user_invalidate);
      if (invalidateText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ListItemSecretUserBinding((ConstraintLayout) rootView, deleteButton, infoText,
          invalidateText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
