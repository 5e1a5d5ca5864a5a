/*
 * Binds the profile selection layout to a prompt text and a RecyclerView. inflate creates the
 * layout against an optional parent, adds it when attachToParent is true, and binds the new root.
 * The constructor receives the ConstraintLayout root but keeps only the two child views.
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

/**
 * View binding for {@link R.layout#view_profile_selection}.
 */
public final class ProfileSelectionBinding {
  @NonNull
  public final TextView promptText;

  @NonNull
  public final RecyclerView profileList;

  private ProfileSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView promptText, @NonNull RecyclerView profileList) {
    this.promptText = promptText;
    this.profileList = profileList;
  }

  @NonNull
  public static ProfileSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent reaches addView on null and throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_profile_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID name.
    String missingId;
    missing:
    {
      int id;
      id = R.id.profile_selection_prompt_tv;
      TextView promptText = (TextView) rootView.findViewById(id);
      if (promptText == null) {
        missingId = "profileSelectionPromptTv";
        break missing;
      }
      id = R.id.profile_selection_rv;
      RecyclerView profileList = (RecyclerView) rootView.findViewById(id);
      if (profileList == null) {
        missingId = "profileSelectionRv";
        break missing;
      }
      // The cast still requires a ConstraintLayout root even though the result is not stored, so a
      // different root type throws ClassCastException after both lookups succeed.
      return new ProfileSelectionBinding((ConstraintLayout) rootView, promptText, profileList);
    }
    // For example, a layout with the prompt but no list produces a message ending in
    // profileSelectionRv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
