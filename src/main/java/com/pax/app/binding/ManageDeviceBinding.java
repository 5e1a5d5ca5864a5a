/*
 * Inflates the manage-device screen layout and binds fifteen views from it: the ConstraintLayout
 * root plus fourteen children found by id. inflate always inflates without attaching, optionally
 * adds the result to parent itself, and then calls bind on the new root. bind can also be called
 * directly on a view that is already inflated. Eleven children are kept in public fields and
 * getRoot returns the root. The FMP title and the preferences box and its title are only checked
 * for presence.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.ui.view.fmp.FmpGpsView;
import com.pax.app.ui.view.fmp.FmpSignalStrengthView;
import com.pax.app.widgets.PaxHeader2;

/**
 * A ViewBinding Class to interface with the XML layout file.
 */
@SuppressWarnings("ALL")
public final class ManageDeviceBinding {
  /**
   * Held privately and exposed through getRoot; it is the object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView manageDeviceConnectionTv;

  @NonNull
  public final TextView manageDeviceDataPolicyTv;

  @NonNull
  public final Switch manageDeviceDataPrefCb;

  @NonNull
  public final ImageView manageDeviceEditNameIv;

  @NonNull
  public final FmpGpsView manageDeviceFmpGps;

  @NonNull
  public final FmpSignalStrengthView manageDeviceFmpSignalStrength;

  /**
   * Holds the view with id manage_device_forget_btn; unlike most fields here it drops the
   * manageDevice prefix, while the error name "manageDeviceForgetBtn" keeps it.
   */
  @NonNull
  public final TextView forgetBtn;

  /**
   * Bound from R.id.manage_device_header; the lookup requires that view to be a PaxHeader2 or a
   * subclass.
   */
  @NonNull
  public final PaxHeader2 header;

  @NonNull
  public final ImageView manageDeviceIv;

  @NonNull
  public final TextView manageDeviceNameTv;

  /**
   * Bound from R.id.manage_device_status_tv, reported as "manageDeviceStatusTv" when absent.
   */
  @NonNull
  public final TextView statusTv;

  /**
   * fmpTitleTv, preferencesBox and preferencesTitleTv are accepted but never assigned, so they are
   * dropped once the constructor returns.
   */
  private ManageDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView connectionTv,
      @NonNull TextView dataPolicyTv, @NonNull Switch dataPrefCb, @NonNull ImageView editNameIv,
      @NonNull FmpGpsView fmpGpsView, @NonNull FmpSignalStrengthView fmpSignalStrengthView,
      @NonNull TextView fmpTitleTv, @NonNull TextView forgetBtn, @NonNull PaxHeader2 header,
      @NonNull ImageView deviceIv, @NonNull TextView nameTv, @NonNull View preferencesBox,
      @NonNull TextView preferencesTitleTv, @NonNull TextView statusTv) {
    this.rootView = rootView;
    this.manageDeviceConnectionTv = connectionTv;
    this.manageDeviceDataPolicyTv = dataPolicyTv;
    this.manageDeviceDataPrefCb = dataPrefCb;
    this.manageDeviceEditNameIv = editNameIv;
    this.manageDeviceFmpGps = fmpGpsView;
    this.manageDeviceFmpSignalStrength = fmpSignalStrengthView;
    this.forgetBtn = forgetBtn;
    this.header = header;
    this.manageDeviceIv = deviceIv;
    this.manageDeviceNameTv = nameTv;
    this.statusTv = statusTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root rather than parent, which is
    // what bind's ConstraintLayout cast needs. A non-null parent still supplies layout parameters
    // for that root.
    View root = inflater.inflate(R.layout.fragment_manage_device, parent, false);
    // Attaching is done by hand after inflation, so with attachToParent true the root becomes
    // parent's last child; that case requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageDeviceBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name for the error message.
    String missingId;
    // A break out of this block skips the constructor and leaves missingId naming the first view
    // in lookup order that findViewById could not find.
    missingId: {
      missingId = "manageDeviceConnectionTv";
      TextView connectionTv = rootView.findViewById(R.id.manage_device_connection_tv);
      if (connectionTv == null) {
        break missingId;
      }

      missingId = "manageDeviceDataPolicyTv";
      TextView dataPolicyTv = rootView.findViewById(R.id.manage_device_data_policy_tv);
      if (dataPolicyTv == null) {
        break missingId;
      }

      missingId = "manageDeviceDataPrefCb";
      Switch dataPrefCb = rootView.findViewById(R.id.manage_device_data_pref_cb);
      if (dataPrefCb == null) {
        break missingId;
      }

      missingId = "manageDeviceEditNameIv";
      ImageView editNameIv = rootView.findViewById(R.id.manage_device_edit_name_iv);
      if (editNameIv == null) {
        break missingId;
      }

      missingId = "manageDeviceFmpGps";
      FmpGpsView fmpGpsView = rootView.findViewById(R.id.manage_device_fmp_gps);
      if (fmpGpsView == null) {
        break missingId;
      }

      missingId = "manageDeviceFmpSignalStrength";
      // The lookup's generic return type is inferred as FmpSignalStrengthView, so a view of
      // another class at this id throws ClassCastException rather than reaching the null check.
      FmpSignalStrengthView fmpSignalStrengthView = rootView.findViewById(R.id.manage_device_fmp_signal_strength);
      if (fmpSignalStrengthView == null) {
        break missingId;
      }

      missingId = "manageDeviceFmpTitleTv";
      TextView fmpTitleTv = rootView.findViewById(R.id.manage_device_fmp_title_tv);
      if (fmpTitleTv == null) {
        break missingId;
      }

      missingId = "manageDeviceForgetBtn";
      TextView forgetBtn = rootView.findViewById(R.id.manage_device_forget_btn);
      if (forgetBtn == null) {
        break missingId;
      }

      missingId = "manageDeviceHeader";
      PaxHeader2 header = rootView.findViewById(R.id.manage_device_header);
      if (header == null) {
        break missingId;
      }

      missingId = "manageDeviceIv";
      ImageView deviceIv = rootView.findViewById(R.id.manage_device_iv);
      if (deviceIv == null) {
        break missingId;
      }

      missingId = "manageDeviceNameTv";
      TextView nameTv = rootView.findViewById(R.id.manage_device_name_tv);
      if (nameTv == null) {
        break missingId;
      }

      missingId = "manageDevicePreferencesBox";
      View preferencesBox = rootView.findViewById(R.id.manage_device_preferences_box);
      if (preferencesBox == null) {
        break missingId;
      }

      missingId = "manageDevicePreferencesTitleTv";
      TextView preferencesTitleTv = rootView.findViewById(R.id.manage_device_preferences_title_tv);
      if (preferencesTitleTv == null) {
        break missingId;
      }

      missingId = "manageDeviceStatusTv";
      TextView statusTv = rootView.findViewById(R.id.manage_device_status_tv);
      if (statusTv == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; any other root makes this cast throw
      // ClassCastException after all fourteen lookups have succeeded.
      return new ManageDeviceBinding((ConstraintLayout) rootView, connectionTv, dataPolicyTv,
          dataPrefCb, editNameIv, fmpGpsView, fmpSignalStrengthView, fmpTitleTv, forgetBtn, header,
          deviceIv, nameTv, preferencesBox, preferencesTitleTv, statusTv);
    }
    // Example: with R.id.manage_device_preferences_box absent, the first eleven lookups succeed,
    // missingId is "manageDevicePreferencesBox", and the message names that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
