/*
 * Gives typed access to the views of the fragment_android_notifcations layout, whose root is a
 * ScrollView. inflate builds the tree and hands it to bind. bind checks thirty-seven views by ID
 * in alphabetical order of their names and aborts with a NullPointerException naming the first
 * absent one; otherwise it passes all of them to the constructor. Most views fall into seven
 * groups sharing the androidNotification prefix (420, ChargedUp, EraSession, Lock, LowBattery,
 * OvenReady, Review), each with barriers, a label, a note and a switch. The binding keeps all
 * seven switches and three of the labels.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;

import com.pax.app.R;

/**
 * Ten public fields plus the root are reachable from this object. The other twenty-seven views are
 * only verified to exist. All fields are final and set at construction, so if the layout is
 * inflated again, a new binding is needed to reach the new views.
 */
public final class FragmentAndroidNotificationsBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the view found under android_notification_420_switch.
   */
  @NonNull
  public final SwitchCompat switch420;

  @NonNull
  public final SwitchCompat chargedUpSwitch;

  /**
   * Only the era session, oven ready and review groups expose their label. The labels of the 420,
   * charged up, lock and low battery groups are checked in bind but not kept.
   */
  @NonNull
  public final TextView eraSessionLabel;

  @NonNull
  public final SwitchCompat eraSessionSwitch;

  @NonNull
  public final SwitchCompat lockSwitch;

  @NonNull
  public final SwitchCompat lowBatterySwitch;

  @NonNull
  public final TextView ovenReadyLabel;

  @NonNull
  public final SwitchCompat ovenReadySwitch;

  @NonNull
  public final TextView reviewLabel;

  @NonNull
  public final SwitchCompat reviewSwitch;

  /**
   * Takes the root plus all thirty-seven looked-up views, in bind's lookup order, and keeps ten of
   * them. The argument list in bind must match this list position by position. Many neighbouring
   * parameters share a type (Barrier, TextView, SwitchCompat), so swapping two of the same type
   * still compiles but binds the wrong view to a field.
   */
  private FragmentAndroidNotificationsBinding(@NonNull ScrollView rootView,
      @NonNull TextView allDevicesLabelTv, @NonNull View allDevicesNotificationBox,
      @NonNull Barrier androidNotification420End, @NonNull TextView androidNotification420Label,
      @NonNull Barrier androidNotification420Mid, @NonNull TextView androidNotification420Note,
      @NonNull SwitchCompat androidNotification420Switch,
      @NonNull Barrier androidNotificationChargedUpEnd,
      @NonNull TextView androidNotificationChargedUpLabel,
      @NonNull Barrier androidNotificationChargedUpMid,
      @NonNull TextView androidNotificationChargedUpNote,
      @NonNull SwitchCompat androidNotificationChargedUpSwitch,
      @NonNull Barrier androidNotificationEraSessionEnd,
      @NonNull TextView androidNotificationEraSessionLabel,
      @NonNull TextView androidNotificationEraSessionNote,
      @NonNull SwitchCompat androidNotificationEraSessionSwitch,
      @NonNull Barrier androidNotificationLockEnd,
      @NonNull TextView androidNotificationLockLabel, @NonNull TextView androidNotificationLockNote,
      @NonNull SwitchCompat androidNotificationLockSwitch,
      @NonNull Barrier androidNotificationLowBatteryEnd,
      @NonNull TextView androidNotificationLowBatteryLabel,
      @NonNull Barrier androidNotificationLowBatteryMid,
      @NonNull TextView androidNotificationLowBatteryNote,
      @NonNull SwitchCompat androidNotificationLowBatterySwitch,
      @NonNull Barrier androidNotificationOvenReadyEnd,
      @NonNull TextView androidNotificationOvenReadyLabel,
      @NonNull TextView androidNotificationOvenReadyNote,
      @NonNull SwitchCompat androidNotificationOvenReadySwitch,
      @NonNull Barrier androidNotificationReviewEnd,
      @NonNull TextView androidNotificationReviewLabel,
      @NonNull TextView androidNotificationReviewNote,
      @NonNull SwitchCompat androidNotificationReviewSwitch, @NonNull TextView eraProLabelTv,
      @NonNull View eraProNotificationBox, @NonNull TextView pax3LabelTv,
      @NonNull View pax3NotificationBox) {
    // The assignments map each androidNotification switch or label parameter to a shorter field
    // name. The barrier, note, box and the all-devices, era pro and pax 3 label parameters are not
    // stored.
    this.rootView = rootView;
    this.switch420 = androidNotification420Switch;
    this.chargedUpSwitch = androidNotificationChargedUpSwitch;
    this.eraSessionLabel = androidNotificationEraSessionLabel;
    this.eraSessionSwitch = androidNotificationEraSessionSwitch;
    this.lockSwitch = androidNotificationLockSwitch;
    this.lowBatterySwitch = androidNotificationLowBatterySwitch;
    this.ovenReadyLabel = androidNotificationOvenReadyLabel;
    this.ovenReadySwitch = androidNotificationOvenReadySwitch;
    this.reviewLabel = androidNotificationReviewLabel;
    this.reviewSwitch = androidNotificationReviewSwitch;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAndroidNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to derive layout params. Attaching happens below, so that the inflated
    // ScrollView, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.fragment_android_notifcations, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAndroidNotificationsBinding bind(@NonNull View rootView) {
    // Records which name is being resolved. The labeled block breaks out on the first null lookup
    // and leaves this set to that view's name for the exception.
    String missingId;
    missingId: {
      // Views outside the seven prefixed groups, such as this label and the box after it, are
      // never exposed as fields. A layout missing either of them still makes bind throw.
      missingId = "allDevicesLabelTv";
      TextView allDevicesLabelTv = (TextView) rootView.findViewById(R.id.all_devices_label_tv);
      if (allDevicesLabelTv == null) {
        break missingId;
      }

      missingId = "allDevicesNotificationBox";
      // No cast is applied because the box is only required as a plain View.
      View allDevicesNotificationBox = rootView.findViewById(R.id.all_devices_notification_box);
      if (allDevicesNotificationBox == null) {
        break missingId;
      }

      // Within each group the lookups go end barrier, label, mid barrier where present, note, then
      // switch. Groups also run alphabetically, so the 420 group comes first.
      missingId = "androidNotification420End";
      // Each Barrier cast succeeds only if the view with that ID really is a Barrier. If the
      // layout gives the ID another type, the failure is a ClassCastException here, not the
      // missing-ID message.
      Barrier androidNotification420End =
          (Barrier) rootView.findViewById(R.id.android_notification_420_end);
      if (androidNotification420End == null) {
        break missingId;
      }

      missingId = "androidNotification420Label";
      TextView androidNotification420Label =
          (TextView) rootView.findViewById(R.id.android_notification_420_label);
      if (androidNotification420Label == null) {
        break missingId;
      }

      // Only the 420, charged up and low battery groups have a mid barrier. The other four groups
      // go straight from label to note.
      missingId = "androidNotification420Mid";
      Barrier androidNotification420Mid =
          (Barrier) rootView.findViewById(R.id.android_notification_420_mid);
      if (androidNotification420Mid == null) {
        break missingId;
      }

      missingId = "androidNotification420Note";
      TextView androidNotification420Note =
          (TextView) rootView.findViewById(R.id.android_notification_420_note);
      if (androidNotification420Note == null) {
        break missingId;
      }

      missingId = "androidNotification420Switch";
      SwitchCompat androidNotification420Switch =
          (SwitchCompat) rootView.findViewById(R.id.android_notification_420_switch);
      if (androidNotification420Switch == null) {
        break missingId;
      }

      // Charged up group: its switch becomes chargedUpSwitch. Its label, note and both barriers
      // are only presence-checked.
      missingId = "androidNotificationChargedUpEnd";
      Barrier androidNotificationChargedUpEnd =
          (Barrier) rootView.findViewById(R.id.android_notification_charged_up_end);
      if (androidNotificationChargedUpEnd == null) {
        break missingId;
      }

      missingId = "androidNotificationChargedUpLabel";
      TextView androidNotificationChargedUpLabel =
          (TextView) rootView.findViewById(R.id.android_notification_charged_up_label);
      if (androidNotificationChargedUpLabel == null) {
        break missingId;
      }

      missingId = "androidNotificationChargedUpMid";
      Barrier androidNotificationChargedUpMid =
          (Barrier) rootView.findViewById(R.id.android_notification_charged_up_mid);
      if (androidNotificationChargedUpMid == null) {
        break missingId;
      }

      missingId = "androidNotificationChargedUpNote";
      TextView androidNotificationChargedUpNote =
          (TextView) rootView.findViewById(R.id.android_notification_charged_up_note);
      if (androidNotificationChargedUpNote == null) {
        break missingId;
      }

      missingId = "androidNotificationChargedUpSwitch";
      SwitchCompat androidNotificationChargedUpSwitch =
          (SwitchCompat) rootView.findViewById(R.id.android_notification_charged_up_switch);
      if (androidNotificationChargedUpSwitch == null) {
        break missingId;
      }

      // Era session group: it has no mid barrier, and both its label and its switch are kept as
      // fields.
      missingId = "androidNotificationEraSessionEnd";
      Barrier androidNotificationEraSessionEnd =
          (Barrier) rootView.findViewById(R.id.android_notification_era_session_end);
      if (androidNotificationEraSessionEnd == null) {
        break missingId;
      }

      missingId = "androidNotificationEraSessionLabel";
      TextView androidNotificationEraSessionLabel =
          (TextView) rootView.findViewById(R.id.android_notification_era_session_label);
      if (androidNotificationEraSessionLabel == null) {
        break missingId;
      }

      missingId = "androidNotificationEraSessionNote";
      TextView androidNotificationEraSessionNote =
          (TextView) rootView.findViewById(R.id.android_notification_era_session_note);
      if (androidNotificationEraSessionNote == null) {
        break missingId;
      }

      missingId = "androidNotificationEraSessionSwitch";
      SwitchCompat androidNotificationEraSessionSwitch =
          (SwitchCompat) rootView.findViewById(R.id.android_notification_era_session_switch);
      if (androidNotificationEraSessionSwitch == null) {
        break missingId;
      }

      // Lock group: only its switch is kept, as lockSwitch.
      missingId = "androidNotificationLockEnd";
      Barrier androidNotificationLockEnd =
          (Barrier) rootView.findViewById(R.id.android_notification_lock_end);
      if (androidNotificationLockEnd == null) {
        break missingId;
      }

      missingId = "androidNotificationLockLabel";
      TextView androidNotificationLockLabel =
          (TextView) rootView.findViewById(R.id.android_notification_lock_label);
      if (androidNotificationLockLabel == null) {
        break missingId;
      }

      missingId = "androidNotificationLockNote";
      TextView androidNotificationLockNote =
          (TextView) rootView.findViewById(R.id.android_notification_lock_note);
      if (androidNotificationLockNote == null) {
        break missingId;
      }

      missingId = "androidNotificationLockSwitch";
      SwitchCompat androidNotificationLockSwitch =
          (SwitchCompat) rootView.findViewById(R.id.android_notification_lock_switch);
      if (androidNotificationLockSwitch == null) {
        break missingId;
      }

      // Low battery group: the last group with a mid barrier. Only its switch is kept, as
      // lowBatterySwitch.
      missingId = "androidNotificationLowBatteryEnd";
      Barrier androidNotificationLowBatteryEnd =
          (Barrier) rootView.findViewById(R.id.android_notification_low_battery_end);
      if (androidNotificationLowBatteryEnd == null) {
        break missingId;
      }

      missingId = "androidNotificationLowBatteryLabel";
      TextView androidNotificationLowBatteryLabel =
          (TextView) rootView.findViewById(R.id.android_notification_low_battery_label);
      if (androidNotificationLowBatteryLabel == null) {
        break missingId;
      }

      missingId = "androidNotificationLowBatteryMid";
      Barrier androidNotificationLowBatteryMid =
          (Barrier) rootView.findViewById(R.id.android_notification_low_battery_mid);
      if (androidNotificationLowBatteryMid == null) {
        break missingId;
      }

      missingId = "androidNotificationLowBatteryNote";
      TextView androidNotificationLowBatteryNote =
          (TextView) rootView.findViewById(R.id.android_notification_low_battery_note);
      if (androidNotificationLowBatteryNote == null) {
        break missingId;
      }

      missingId = "androidNotificationLowBatterySwitch";
      SwitchCompat androidNotificationLowBatterySwitch =
          (SwitchCompat) rootView.findViewById(R.id.android_notification_low_battery_switch);
      if (androidNotificationLowBatterySwitch == null) {
        break missingId;
      }

      // Oven ready group: its label and switch are kept as ovenReadyLabel and ovenReadySwitch.
      missingId = "androidNotificationOvenReadyEnd";
      Barrier androidNotificationOvenReadyEnd =
          (Barrier) rootView.findViewById(R.id.android_notification_oven_ready_end);
      if (androidNotificationOvenReadyEnd == null) {
        break missingId;
      }

      missingId = "androidNotificationOvenReadyLabel";
      TextView androidNotificationOvenReadyLabel =
          (TextView) rootView.findViewById(R.id.android_notification_oven_ready_label);
      if (androidNotificationOvenReadyLabel == null) {
        break missingId;
      }

      missingId = "androidNotificationOvenReadyNote";
      TextView androidNotificationOvenReadyNote =
          (TextView) rootView.findViewById(R.id.android_notification_oven_ready_note);
      if (androidNotificationOvenReadyNote == null) {
        break missingId;
      }

      missingId = "androidNotificationOvenReadySwitch";
      SwitchCompat androidNotificationOvenReadySwitch =
          (SwitchCompat) rootView.findViewById(R.id.android_notification_oven_ready_switch);
      if (androidNotificationOvenReadySwitch == null) {
        break missingId;
      }

      // Review group, the last of the prefixed groups: its label and switch become reviewLabel and
      // reviewSwitch.
      missingId = "androidNotificationReviewEnd";
      Barrier androidNotificationReviewEnd =
          (Barrier) rootView.findViewById(R.id.android_notification_review_end);
      if (androidNotificationReviewEnd == null) {
        break missingId;
      }

      missingId = "androidNotificationReviewLabel";
      TextView androidNotificationReviewLabel =
          (TextView) rootView.findViewById(R.id.android_notification_review_label);
      if (androidNotificationReviewLabel == null) {
        break missingId;
      }

      missingId = "androidNotificationReviewNote";
      TextView androidNotificationReviewNote =
          (TextView) rootView.findViewById(R.id.android_notification_review_note);
      if (androidNotificationReviewNote == null) {
        break missingId;
      }

      missingId = "androidNotificationReviewSwitch";
      SwitchCompat androidNotificationReviewSwitch =
          (SwitchCompat) rootView.findViewById(R.id.android_notification_review_switch);
      if (androidNotificationReviewSwitch == null) {
        break missingId;
      }

      // The era pro and pax 3 labels and boxes close the lookup list. Like the all-devices pair,
      // none of them is stored, but each must be present.
      missingId = "eraProLabelTv";
      TextView eraProLabelTv = (TextView) rootView.findViewById(R.id.era_pro_label_tv);
      if (eraProLabelTv == null) {
        break missingId;
      }

      missingId = "eraProNotificationBox";
      View eraProNotificationBox = rootView.findViewById(R.id.era_pro_notification_box);
      if (eraProNotificationBox == null) {
        break missingId;
      }

      missingId = "pax3LabelTv";
      TextView pax3LabelTv = (TextView) rootView.findViewById(R.id.pax_3_label_tv);
      if (pax3LabelTv == null) {
        break missingId;
      }

      missingId = "pax3NotificationBox";
      View pax3NotificationBox = rootView.findViewById(R.id.pax_3_notification_box);
      if (pax3NotificationBox == null) {
        break missingId;
      }

      // Reached only if every one of the thirty-seven lookups found a view. The cast then requires
      // the layout root to be a ScrollView, or it throws ClassCastException.
      return new FragmentAndroidNotificationsBinding((ScrollView) rootView, allDevicesLabelTv,
          allDevicesNotificationBox, androidNotification420End, androidNotification420Label,
          androidNotification420Mid, androidNotification420Note, androidNotification420Switch,
          androidNotificationChargedUpEnd, androidNotificationChargedUpLabel,
          androidNotificationChargedUpMid, androidNotificationChargedUpNote,
          androidNotificationChargedUpSwitch, androidNotificationEraSessionEnd,
          androidNotificationEraSessionLabel, androidNotificationEraSessionNote,
          androidNotificationEraSessionSwitch, androidNotificationLockEnd,
          androidNotificationLockLabel, androidNotificationLockNote, androidNotificationLockSwitch,
          androidNotificationLowBatteryEnd, androidNotificationLowBatteryLabel,
          androidNotificationLowBatteryMid, androidNotificationLowBatteryNote,
          androidNotificationLowBatterySwitch, androidNotificationOvenReadyEnd,
          androidNotificationOvenReadyLabel, androidNotificationOvenReadyNote,
          androidNotificationOvenReadySwitch, androidNotificationReviewEnd,
          androidNotificationReviewLabel, androidNotificationReviewNote,
          androidNotificationReviewSwitch, eraProLabelTv, eraProNotificationBox, pax3LabelTv,
          pax3NotificationBox);
    }
    // Only a break reaches here. For example, a layout lacking both android_notification_lock_note
    // and pax_3_label_tv fails on the lock note first, because its name sorts earlier. The message
    // is "Missing required view with ID: androidNotificationLockNote".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
