/*
 * Binds the fragment_grant_access layout. It is a ConstraintLayout holding four guidelines, title,
 * description and disclaimer text, a continue view, and a peripheral image inside a LinearLayout.
 * inflate creates the tree and passes it to bind. bind is the only caller of the private
 * constructor, so a binding exists only once all ten child views were found. Afterwards only the
 * root, the continue view and the peripheral image are reachable. The layout must still contain
 * the rest, or bind throws a NullPointerException naming the first absent one.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.pax.app.R;

public final class GrantAccessBinding {
  /**
   * Filled from the view handed to bind, cast to ConstraintLayout; getRoot returns it so the host
   * can display it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view found under request_location_continue; its missing-view message uses the name
   * requestLocationContinue.
   */
  @NonNull
  public final TextView continueButton;

  /**
   * Holds the image from request_location_peripheral_iv. The LinearLayout around it must also
   * exist for bind to succeed, but it is not exposed.
   */
  @NonNull
  public final ImageView peripheralIcon;

  /**
   * The argument order matches the lookup order in bind, which runs alphabetically by ID. Of the
   * eleven arguments, only the root and two views are assigned.
   */
  private GrantAccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline requestLocationBottomGuideline, @NonNull TextView continueView,
      @NonNull TextView requestLocationDescription, @NonNull TextView requestLocationDisclaimer,
      @NonNull Guideline requestLocationEndGuideline, @NonNull ImageView requestLocationPeripheralIv,
      @NonNull LinearLayout requestLocationPeripheralLayout,
      @NonNull Guideline requestLocationStartGuideline, @NonNull TextView requestLocationTitleTv,
      @NonNull Guideline requestLocationTopGuideline) {
    this.rootView = rootView;
    this.continueButton = continueView;
    this.peripheralIcon = requestLocationPeripheralIv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrantAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because passing true would make inflate return the parent instead
    // of the inflated root, and bind would then search and cast the wrong view. The explicit
    // addView gives the same attached result while bind still gets the new root.
    View root = inflater.inflate(R.layout.fragment_grant_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GrantAccessBinding bind(@NonNull View view) {
      // Lookups are nested, so each one runs only after the previous view was found. For a layout
      // lacking both the disclaimer and the title, the message names requestLocationDisclaimer
      // because that view is checked first.
      Guideline requestLocationBottomGuideline = view.findViewById(R.id.request_location_bottom_guideline);
      String missingId;
      if (requestLocationBottomGuideline!= null) {
          TextView requestLocationContinue = view.findViewById(R.id.request_location_continue);
          if (requestLocationContinue!= null) {
              TextView requestLocationDescription = view.findViewById(R.id.request_location_description);
              if (requestLocationDescription!= null) {
                  TextView requestLocationDisclaimer = view.findViewById(R.id.request_location_disclaimer);
                  if (requestLocationDisclaimer!= null) {
                      Guideline requestLocationEndGuideline = view.findViewById(R.id.request_location_end_guideline);
                      if (requestLocationEndGuideline!= null) {
                          ImageView requestLocationPeripheralIv = view.findViewById(R.id.request_location_peripheral_iv);
                          if (requestLocationPeripheralIv!= null) {
                              LinearLayout requestLocationPeripheralLayout = view.findViewById(R.id.request_location_peripheral_layout);
                              if (requestLocationPeripheralLayout!= null) {
                                  Guideline requestLocationStartGuideline = view.findViewById(R.id.request_location_start_guideline);
                                  if (requestLocationStartGuideline!= null) {
                                      TextView requestLocationTitleTv = view.findViewById(R.id.request_location_title_tv);
                                      if (requestLocationTitleTv!= null) {
                                          Guideline requestLocationTopGuideline = view.findViewById(R.id.request_location_top_guideline);
                                          if (requestLocationTopGuideline!= null) {
                                              // A root that is not a ConstraintLayout fails here
                                              // with ClassCastException, after all ten lookups
                                              // have succeeded.
                                              return new GrantAccessBinding((ConstraintLayout) view, requestLocationBottomGuideline, requestLocationContinue, requestLocationDescription, requestLocationDisclaimer, requestLocationEndGuideline, requestLocationPeripheralIv, requestLocationPeripheralLayout, requestLocationStartGuideline, requestLocationTitleTv, requestLocationTopGuideline);
                                          } else {
                                              missingId = "requestLocationTopGuideline";
                                          }
                                      } else {
                                          missingId = "requestLocationTitleTv";
                                      }
                                  } else {
                                      missingId = "requestLocationStartGuideline";
                                  }
                              } else {
                                  missingId = "requestLocationPeripheralLayout";
                              }
                          } else {
                              missingId = "requestLocationPeripheralIv";
                          }
                      } else {
                          missingId = "requestLocationEndGuideline";
                      }
                  } else {
                      missingId = "requestLocationDisclaimer";
                  }
              } else {
                  missingId = "requestLocationDescription";
              }
          } else {
              missingId = "requestLocationContinue";
          }
      } else {
          missingId = "requestLocationBottomGuideline";
      }
      // Every failing branch falls through to this line with missingId set once. The message
      // carries the camelCase name rather than the resource ID, as in "Missing required view with
      // ID: requestLocationTopGuideline".
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
