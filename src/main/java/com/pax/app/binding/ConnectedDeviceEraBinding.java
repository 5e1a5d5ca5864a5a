/*
 * Binds a layout whose root is a CoordinatorLayout and exposes a header, a locked view and five
 * expanded drawer views as public final fields. inflate inflates without attaching, adds the root
 * to parent only when asked, and then delegates to bind. bind resolves twelve ids in a fixed
 * order, covering those seven views plus a session-complete view and four guidelines. It throws
 * NullPointerException naming the first id it cannot find, and it casts the root and builds the
 * holder only when all twelve are present. getRoot then returns that root for the caller to place
 * in the hierarchy.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pax.app.R;
import com.pax.app.widgets.drawer.DrawerControlDialView;
import com.pax.app.widgets.drawer.DrawerHeaderView;
import com.pax.app.widgets.drawer.DrawerLockedView;
import com.pax.app.widgets.drawer.DrawerPodDetailsView;
import com.pax.app.widgets.drawer.DrawerSessionCompleteView;
import com.pax.app.widgets.drawer.DrawerSessionProgressView;
import com.pax.app.widgets.drawer.DrawerTemperatureDetailsView;
import com.pax.app.widgets.drawer.DrawerUpdateBannerView;

public final class ConnectedDeviceEraBinding {
  /**
   * Holds the view passed to bind after its cast, so it is the layout root rather than any child;
   * getRoot returns it unchanged.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Like every public field here, it is set once in the constructor and cannot be reassigned.
   * Callers update the view's contents, not the reference.
   */
  @NonNull
  public final DrawerPodDetailsView connectedDeviceEraExpandedPodDetails;

  /**
   * Found under the connected_device_era_expanded_session_control id but typed as
   * DrawerSessionProgressView. The view in the layout must be that class, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final DrawerSessionProgressView connectedDeviceEraExpandedSessionControl;

  /**
   * Found under the connected_device_era_expanded_temperature_control id and typed as
   * DrawerControlDialView; the same type rule applies.
   */
  @NonNull
  public final DrawerControlDialView connectedDeviceEraExpandedTemperatureControl;

  @NonNull
  public final DrawerTemperatureDetailsView connectedDeviceEraExpandedTemperatureDetails;

  @NonNull
  public final DrawerUpdateBannerView connectedDeviceEraExpandedUpdateBanner;

  /**
   * This and connectedDeviceEraLocked are the only exposed views whose ids lack the expanded
   * prefix.
   */
  @NonNull
  public final DrawerHeaderView connectedDeviceEraHeader;

  @NonNull
  public final DrawerLockedView connectedDeviceEraLocked;

  /**
   * Private, so instances come only from bind after all twelve lookups have succeeded. It keeps
   * the root and the seven views exposed as fields.
   */
  private ConnectedDeviceEraBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DrawerPodDetailsView connectedDeviceEraExpandedPodDetails,
      @NonNull DrawerSessionCompleteView connectedDeviceEraExpandedSessionComplete,
      @NonNull DrawerSessionProgressView connectedDeviceEraExpandedSessionControl,
      @NonNull DrawerControlDialView connectedDeviceEraExpandedTemperatureControl,
      @NonNull DrawerTemperatureDetailsView connectedDeviceEraExpandedTemperatureDetails,
      @NonNull DrawerUpdateBannerView connectedDeviceEraExpandedUpdateBanner,
      @NonNull Guideline connectedDeviceEraGuidelineBottom,
      @NonNull Guideline connectedDeviceEraGuidelineEnd,
      @NonNull Guideline connectedDeviceEraGuidelineStart,
      @NonNull Guideline connectedDeviceEraGuidelineTop,
      @NonNull DrawerHeaderView connectedDeviceEraHeader,
      @NonNull DrawerLockedView connectedDeviceEraLocked) {
    this.rootView = rootView;
    this.connectedDeviceEraExpandedPodDetails = connectedDeviceEraExpandedPodDetails;
    this.connectedDeviceEraExpandedSessionControl = connectedDeviceEraExpandedSessionControl;
    this.connectedDeviceEraExpandedTemperatureControl = connectedDeviceEraExpandedTemperatureControl;
    this.connectedDeviceEraExpandedTemperatureDetails = connectedDeviceEraExpandedTemperatureDetails;
    this.connectedDeviceEraExpandedUpdateBanner = connectedDeviceEraExpandedUpdateBanner;
    this.connectedDeviceEraHeader = connectedDeviceEraHeader;
    this.connectedDeviceEraLocked = connectedDeviceEraLocked;
  }

  /**
   * Never null, because bind always passes the cast root into the constructor.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true with a null parent fails at parent.addView, so parent is needed whenever
   * attachment is requested.
   */
  @NonNull
  public static ConnectedDeviceEraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater still uses parent, when given, to create layout params
    // for the new root. The root is what comes back, so it is what bind searches.
    View root = inflater.inflate(R.layout.fragment_connected_device_era, parent, false);
    if (attachToParent) {
      // Runs before bind, so a failing lookup still leaves the inflated view inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants by id. It requires rootView to be a CoordinatorLayout,
   * and it checks that type only after all lookups pass.
   */
  @NonNull
  public static ConnectedDeviceEraBinding bind(@NonNull View rootView) {
    // Looks up every required view and leaves the block with the name of the first one missing.
    int id;
    String missingId;
    missingId: {
      // The order of these lookups decides which name is reported. For example, if both the pod
      // details and header views are missing, the exception names
      // connectedDeviceEraExpandedPodDetails.
      id = R.id.connected_device_era_expanded_pod_details;
      DrawerPodDetailsView connectedDeviceEraExpandedPodDetails = rootView.findViewById(id);
      if (connectedDeviceEraExpandedPodDetails == null) {
        missingId = "connectedDeviceEraExpandedPodDetails";
        break missingId;
      }

      id = R.id.connected_device_era_expanded_session_complete;
      DrawerSessionCompleteView connectedDeviceEraExpandedSessionComplete = rootView.findViewById(id);
      if (connectedDeviceEraExpandedSessionComplete == null) {
        missingId = "connectedDeviceEraExpandedSessionComplete";
        break missingId;
      }

      id = R.id.connected_device_era_expanded_session_control;
      DrawerSessionProgressView connectedDeviceEraExpandedSessionControl = rootView.findViewById(id);
      if (connectedDeviceEraExpandedSessionControl == null) {
        missingId = "connectedDeviceEraExpandedSessionControl";
        break missingId;
      }

      id = R.id.connected_device_era_expanded_temperature_control;
      DrawerControlDialView connectedDeviceEraExpandedTemperatureControl = rootView.findViewById(id);
      if (connectedDeviceEraExpandedTemperatureControl == null) {
        missingId = "connectedDeviceEraExpandedTemperatureControl";
        break missingId;
      }

      id = R.id.connected_device_era_expanded_temperature_details;
      DrawerTemperatureDetailsView connectedDeviceEraExpandedTemperatureDetails = rootView.findViewById(id);
      if (connectedDeviceEraExpandedTemperatureDetails == null) {
        missingId = "connectedDeviceEraExpandedTemperatureDetails";
        break missingId;
      }

      id = R.id.connected_device_era_expanded_update_banner;
      DrawerUpdateBannerView connectedDeviceEraExpandedUpdateBanner = rootView.findViewById(id);
      if (connectedDeviceEraExpandedUpdateBanner == null) {
        missingId = "connectedDeviceEraExpandedUpdateBanner";
        break missingId;
      }

      // The four guidelines are looked up like the other views, so a layout without any one of
      // them fails the bind even though none is exposed as a field.
      id = R.id.connected_device_era_guideline_bottom;
      Guideline connectedDeviceEraGuidelineBottom = rootView.findViewById(id);
      if (connectedDeviceEraGuidelineBottom == null) {
        missingId = "connectedDeviceEraGuidelineBottom";
        break missingId;
      }

      id = R.id.connected_device_era_guideline_end;
      Guideline connectedDeviceEraGuidelineEnd = rootView.findViewById(id);
      if (connectedDeviceEraGuidelineEnd == null) {
        missingId = "connectedDeviceEraGuidelineEnd";
        break missingId;
      }

      id = R.id.connected_device_era_guideline_start;
      Guideline connectedDeviceEraGuidelineStart = rootView.findViewById(id);
      if (connectedDeviceEraGuidelineStart == null) {
        missingId = "connectedDeviceEraGuidelineStart";
        break missingId;
      }

      id = R.id.connected_device_era_guideline_top;
      Guideline connectedDeviceEraGuidelineTop = rootView.findViewById(id);
      if (connectedDeviceEraGuidelineTop == null) {
        missingId = "connectedDeviceEraGuidelineTop";
        break missingId;
      }

      id = R.id.connected_device_era_header;
      DrawerHeaderView connectedDeviceEraHeader = rootView.findViewById(id);
      if (connectedDeviceEraHeader == null) {
        missingId = "connectedDeviceEraHeader";
        break missingId;
      }

      id = R.id.connected_device_era_locked;
      DrawerLockedView connectedDeviceEraLocked = rootView.findViewById(id);
      if (connectedDeviceEraLocked == null) {
        missingId = "connectedDeviceEraLocked";
        break missingId;
      }

      // Reached only after all twelve lookups return non-null. A root of another class fails at
      // this cast with ClassCastException instead of the missing-view exception.
      return new ConnectedDeviceEraBinding((CoordinatorLayout) rootView,
          connectedDeviceEraExpandedPodDetails, connectedDeviceEraExpandedSessionComplete,
          connectedDeviceEraExpandedSessionControl, connectedDeviceEraExpandedTemperatureControl,
          connectedDeviceEraExpandedTemperatureDetails, connectedDeviceEraExpandedUpdateBanner,
          connectedDeviceEraGuidelineBottom, connectedDeviceEraGuidelineEnd,
          connectedDeviceEraGuidelineStart, connectedDeviceEraGuidelineTop,
          connectedDeviceEraHeader, connectedDeviceEraLocked);
    }
    // Reachable only via a break, so missingId is always set. For example: "Missing required view
    // with ID: connectedDeviceEraLocked".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
