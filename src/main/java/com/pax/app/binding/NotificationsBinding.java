/*
 * Gives typed access to the notifications layout: a header, a scroll view, an empty-state text and
 * four groups named firmware, notification, sync and verify. Each group is built around a box view
 * with title and message texts. inflate creates the layout against an optional parent, adds it
 * only when attachToParent is true, and hands the new root to bind. bind looks up twenty-three
 * views in a fixed order and stops at the first one missing, so the error names only that one even
 * if later IDs are also absent. The root must be a ConstraintLayout, and the header line view is
 * checked for but not kept.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.pax.app.R;
import com.pax.app.widgets.PaxHeader2;

/**
 * View binding for {@link R.layout#fragment_notifications}.
 */
public final class NotificationsBinding {
  /**
   * The same object bind received, cast to ConstraintLayout. getRoot returns it so callers can
   * place the whole layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PaxHeader2 header;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView emptyStateText;

  /**
   * First of three groups with the same shape: a box, a button text, a line view, a message text
   * and a title text. The notification and verify groups repeat this pattern.
   */
  @NonNull
  public final View firmwareBox;

  @NonNull
  public final TextView firmwareButtonText;

  @NonNull
  public final View firmwareLine;

  @NonNull
  public final TextView firmwareMessageText;

  @NonNull
  public final TextView firmwareTitleText;

  @NonNull
  public final View notificationBox;

  @NonNull
  public final TextView notificationButtonText;

  @NonNull
  public final View notificationLine;

  @NonNull
  public final TextView notificationMessageText;

  @NonNull
  public final TextView notificationTitleText;

  /**
   * Unlike the other three groups, sync has no button text or line view. It adds a Lottie
   * animation view instead.
   */
  @NonNull
  public final View syncBox;

  @NonNull
  public final TextView syncMessageText;

  /**
   * Typed as LottieAnimationView from the Lottie library, so the layout must declare that class or
   * a subclass at this ID.
   */
  @NonNull
  public final LottieAnimationView syncSpinner;

  @NonNull
  public final TextView syncTitleText;

  @NonNull
  public final View verifyBox;

  @NonNull
  public final TextView verifyButtonText;

  @NonNull
  public final View verifyLine;

  @NonNull
  public final TextView verifyMessageText;

  @NonNull
  public final TextView verifyTitleText;

  /**
   * The parameter named view receives the header line view found in bind; it must exist, but no
   * field is assigned from it. The argument order must match the call in bind exactly. Many
   * neighbouring parameters share a type, so swapping two of them would still compile and wire the
   * wrong views.
   */
  private NotificationsBinding(@NonNull ConstraintLayout rootView, @NonNull PaxHeader2 header,
      @NonNull ScrollView scrollView, @NonNull TextView emptyStateText,
      @NonNull View firmwareBox, @NonNull TextView firmwareButtonText, @NonNull View firmwareLine,
      @NonNull TextView firmwareMessageText, @NonNull TextView firmwareTitleText,
      @NonNull View notificationBox, @NonNull View view, @NonNull TextView notificationButtonText,
      @NonNull View notificationLine, @NonNull TextView notificationMessageText,
      @NonNull TextView notificationTitleText, @NonNull View syncBox,
      @NonNull TextView syncMessageText, @NonNull LottieAnimationView syncSpinner,
      @NonNull TextView syncTitleText, @NonNull View verifyBox,
      @NonNull TextView verifyButtonText, @NonNull View verifyLine,
      @NonNull TextView verifyMessageText, @NonNull TextView verifyTitleText) {
    this.rootView = rootView;
    this.header = header;
    this.scrollView = scrollView;
    this.emptyStateText = emptyStateText;
    this.firmwareBox = firmwareBox;
    this.firmwareButtonText = firmwareButtonText;
    this.firmwareLine = firmwareLine;
    this.firmwareMessageText = firmwareMessageText;
    this.firmwareTitleText = firmwareTitleText;
    this.notificationBox = notificationBox;
    this.notificationButtonText = notificationButtonText;
    this.notificationLine = notificationLine;
    this.notificationMessageText = notificationMessageText;
    this.notificationTitleText = notificationTitleText;
    this.syncBox = syncBox;
    this.syncMessageText = syncMessageText;
    this.syncSpinner = syncSpinner;
    this.syncTitleText = syncTitleText;
    this.verifyBox = verifyBox;
    this.verifyButtonText = verifyButtonText;
    this.verifyLine = verifyLine;
    this.verifyMessageText = verifyMessageText;
    this.verifyTitleText = verifyTitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent, if present, provide layout parameters, while attachment happens
    // only through addView. If attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID name.
    String missingId;
    missing:
    {
      int id;
      // Each reported string is the resource name in camel case. Renaming an ID means changing
      // both the R.id reference and this string together.
      id = R.id.notifcations_header;
      PaxHeader2 header = (PaxHeader2) rootView.findViewById(id);
      if (header == null) {
        missingId = "notifcationsHeader";
        break missing;
      }
      id = R.id.notifcations_sv;
      // A view with this ID that is not a ScrollView makes the cast throw ClassCastException, not
      // the missing-view error.
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        missingId = "notifcationsSv";
        break missing;
      }
      id = R.id.notifications_empty_state_tv;
      TextView emptyStateText = (TextView) rootView.findViewById(id);
      if (emptyStateText == null) {
        missingId = "notificationsEmptyStateTv";
        break missing;
      }
      id = R.id.notifications_firmware_box;
      View firmwareBox = rootView.findViewById(id);
      if (firmwareBox == null) {
        missingId = "notificationsFirmwareBox";
        break missing;
      }
      id = R.id.notifications_firmware_btn_tv;
      TextView firmwareButtonText = (TextView) rootView.findViewById(id);
      if (firmwareButtonText == null) {
        missingId = "notificationsFirmwareBtnTv";
        break missing;
      }
      id = R.id.notifications_firmware_line_v;
      View firmwareLine = rootView.findViewById(id);
      if (firmwareLine == null) {
        missingId = "notificationsFirmwareLineV";
        break missing;
      }
      id = R.id.notifications_firmware_msg_tv;
      TextView firmwareMessageText = (TextView) rootView.findViewById(id);
      if (firmwareMessageText == null) {
        missingId = "notificationsFirmwareMsgTv";
        break missing;
      }
      id = R.id.notifications_firmware_title_tv;
      TextView firmwareTitleText = (TextView) rootView.findViewById(id);
      if (firmwareTitleText == null) {
        missingId = "notificationsFirmwareTitleTv";
        break missing;
      }
      // Required even though the result only goes to the constructor's unassigned view parameter.
      // Removing this view from the layout still makes bind fail here.
      id = R.id.notifications_header_line_v;
      View notificationsHeaderLineV = rootView.findViewById(id);
      if (notificationsHeaderLineV == null) {
        missingId = "notificationsHeaderLineV";
        break missing;
      }
      id = R.id.notifications_notification_box;
      View notificationBox = rootView.findViewById(id);
      if (notificationBox == null) {
        missingId = "notificationsNotificationBox";
        break missing;
      }
      id = R.id.notifications_notification_btn_tv;
      TextView notificationButtonText = (TextView) rootView.findViewById(id);
      if (notificationButtonText == null) {
        missingId = "notificationsNotificationBtnTv";
        break missing;
      }
      id = R.id.notifications_notification_line;
      View notificationLine = rootView.findViewById(id);
      if (notificationLine == null) {
        missingId = "notificationsNotificationLine";
        break missing;
      }
      id = R.id.notifications_notification_msg_tv;
      TextView notificationMessageText = (TextView) rootView.findViewById(id);
      if (notificationMessageText == null) {
        missingId = "notificationsNotificationMsgTv";
        break missing;
      }
      id = R.id.notifications_notification_title_tv;
      TextView notificationTitleText = (TextView) rootView.findViewById(id);
      if (notificationTitleText == null) {
        missingId = "notificationsNotificationTitleTv";
        break missing;
      }
      id = R.id.notifications_sync_box;
      View syncBox = rootView.findViewById(id);
      if (syncBox == null) {
        missingId = "notificationsSyncBox";
        break missing;
      }
      id = R.id.notifications_sync_msg_tv;
      TextView syncMessageText = (TextView) rootView.findViewById(id);
      if (syncMessageText == null) {
        missingId = "notificationsSyncMsgTv";
        break missing;
      }
      id = R.id.notifications_sync_spinner_lotti;
      // If a view with this ID exists but is not a LottieAnimationView, the cast throws
      // ClassCastException instead of reporting a missing ID.
      LottieAnimationView syncSpinner = (LottieAnimationView) rootView.findViewById(id);
      if (syncSpinner == null) {
        missingId = "notificationsSyncSpinnerLotti";
        break missing;
      }
      id = R.id.notifications_sync_title_tv;
      TextView syncTitleText = (TextView) rootView.findViewById(id);
      if (syncTitleText == null) {
        missingId = "notificationsSyncTitleTv";
        break missing;
      }
      id = R.id.notifications_verify_box;
      View verifyBox = rootView.findViewById(id);
      if (verifyBox == null) {
        missingId = "notificationsVerifyBox";
        break missing;
      }
      id = R.id.notifications_verify_btn_tv;
      TextView verifyButtonText = (TextView) rootView.findViewById(id);
      if (verifyButtonText == null) {
        missingId = "notificationsVerifyBtnTv";
        break missing;
      }
      id = R.id.notifications_verify_line_v;
      View verifyLine = rootView.findViewById(id);
      if (verifyLine == null) {
        missingId = "notificationsVerifyLineV";
        break missing;
      }
      id = R.id.notifications_verify_msg_tv;
      TextView verifyMessageText = (TextView) rootView.findViewById(id);
      if (verifyMessageText == null) {
        missingId = "notificationsVerifyMsgTv";
        break missing;
      }
      id = R.id.notifications_verify_title_tv;
      TextView verifyTitleText = (TextView) rootView.findViewById(id);
      if (verifyTitleText == null) {
        missingId = "notificationsVerifyTitleTv";
        break missing;
      }
      // Reached only when all twenty-three lookups succeed. The ConstraintLayout cast is the last
      // check and throws ClassCastException for any other root type.
      return new NotificationsBinding((ConstraintLayout) rootView, header, scrollView,
          emptyStateText, firmwareBox, firmwareButtonText, firmwareLine, firmwareMessageText,
          firmwareTitleText, notificationBox, notificationsHeaderLineV, notificationButtonText,
          notificationLine, notificationMessageText, notificationTitleText, syncBox,
          syncMessageText, syncSpinner, syncTitleText, verifyBox, verifyButtonText,
          verifyLine, verifyMessageText, verifyTitleText);
    }
    // For example, if both the sync spinner and the verify box are absent, the checks stop at the
    // spinner. The message is then Missing required view with ID: notificationsSyncSpinnerLotti.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
