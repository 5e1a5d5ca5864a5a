/*
 * Binds the account settings layout, whose root is a ScrollView, to a holder of its account-info,
 * header, notification, preference and profile-selection views. inflate builds the tree from
 * fragment_account_settings and hands the root to bind. bind resolves twenty-two children by ID in
 * a fixed order and fails on the first one that is absent. Every looked-up ID must be present in
 * the layout for binding to succeed, including several views that have no public field here.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.pax.app.R;
import com.pax.app.ui.view.ProfileSelectionView;

public final class AccountSettingsBinding {
    /**
     * The ScrollView root, reachable only through getRoot. bind casts the view it receives to this
     * type.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Typed as plain View, so any element type under this ID satisfies bind's lookup.
     */
    @NonNull
    public final View accountInfoBox;

    @NonNull
    public final ImageView accountInfoEditBtnIv;

    @NonNull
    public final TextView accountInfoEmailLabelTv;

    @NonNull
    public final TextView accountInfoEmailValueTv;

    @NonNull
    public final TextView accountInfoHeaderLabelTv;

    @NonNull
    public final TextView accountInfoPasswordLabelTv;

    @NonNull
    public final TextView accountInfoPasswordValueTv;

    @NonNull
    public final ImageView headerIv;

    @NonNull
    public final TextView headerTv;

    /**
     * Declared as a TextView rather than a Button. Any TextView subclass in the layout, Button
     * included, satisfies the lookup.
     */
    @NonNull
    public final TextView logoutBtn;

    @NonNull
    public final ImageView notificationsIv;

    @NonNull
    public final TextView notificationsTv;

    @NonNull
    public final ImageView preferencesEditBtnIv;

    @NonNull
    public final TextView preferencesTempUnitValueTv;

    @NonNull
    public final ProfileSelectionView profileSelection;

    @NonNull
    public final TextView profileThemeLabelTv;

    /**
     * Arguments arrive in bind's lookup order and must stay in step with the call at the end of
     * bind. Many neighbouring parameters share the TextView or ImageView type, so swapping two of
     * them would still compile but wire the wrong views to the fields.
     */
    private AccountSettingsBinding(@NonNull ScrollView rootView, @NonNull View accountInfoBox,
            @NonNull ImageView accountInfoEditBtnIv, @NonNull TextView accountInfoEmailLabelTv,
            @NonNull TextView accountInfoEmailValueTv, @NonNull TextView accountInfoHeaderLabelTv,
            @NonNull TextView accountInfoPasswordLabelTv,
            @NonNull TextView accountInfoPasswordValueTv, @NonNull ImageView headerIv,
            @NonNull TextView headerTv, @NonNull TextView logoutBtn,
            @NonNull Group notificationGroup, @NonNull ImageView notificationsIv,
            @NonNull TextView notificationsTv, @NonNull View preferencesBox,
            @NonNull ImageView preferencesEditBtnIv, @NonNull TextView preferencesHeaderLabelTv,
            @NonNull TextView preferencesTempUnitLabelTv,
            @NonNull TextView preferencesTempUnitValueTv,
            @NonNull ProfileSelectionView profileSelection,
            @NonNull TextView profileThemeLabelTv, @NonNull View settingsBox,
            @NonNull TextView settingsLabelTv) {
        this.rootView = rootView;
        this.accountInfoBox = accountInfoBox;
        this.accountInfoEditBtnIv = accountInfoEditBtnIv;
        this.accountInfoEmailLabelTv = accountInfoEmailLabelTv;
        this.accountInfoEmailValueTv = accountInfoEmailValueTv;
        this.accountInfoHeaderLabelTv = accountInfoHeaderLabelTv;
        this.accountInfoPasswordLabelTv = accountInfoPasswordLabelTv;
        this.accountInfoPasswordValueTv = accountInfoPasswordValueTv;
        this.headerIv = headerIv;
        this.headerTv = headerTv;
        this.logoutBtn = logoutBtn;
        this.notificationsIv = notificationsIv;
        this.notificationsTv = notificationsTv;
        this.preferencesEditBtnIv = preferencesEditBtnIv;
        this.preferencesTempUnitValueTv = preferencesTempUnitValueTv;
        this.profileSelection = profileSelection;
        this.profileThemeLabelTv = profileThemeLabelTv;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params for the root without attaching it. The
        // manual attach below then keeps the inflated root, not parent, as the view handed to
        // bind.
        View root = inflater.inflate(R.layout.fragment_account_settings, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountSettingsBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first one missing is named in the exception.
        String missingId;
        // The labeled block turns each failed lookup into a jump to the throw, with missingId
        // holding the name set just before it. For example, if account_settings_logout_btn is
        // absent, the nine lookups before it succeed, missingId is "accountSettingsLogoutBtn" when
        // break runs, and the exception names that ID.
        missingId: {
            // Each lookup assigns findViewById's result to a declared local type, so the layout
            // element under each ID must be that type or a subclass. A mismatch throws
            // ClassCastException at the assignment instead of producing the missing-view message.
            missingId = "accountSettingsAccountInfoBox";
            View accountInfoBox = rootView.findViewById(R.id.account_settings_account_info_box);
            if (accountInfoBox == null) {
                break missingId;
            }

            missingId = "accountSettingsAccountInfoEditBtnIv";
            ImageView accountInfoEditBtnIv = rootView.findViewById(R.id.account_settings_account_info_edit_btn_iv);
            if (accountInfoEditBtnIv == null) {
                break missingId;
            }

            missingId = "accountSettingsAccountInfoEmailLabelTv";
            TextView accountInfoEmailLabelTv = rootView.findViewById(R.id.account_settings_account_info_email_label_tv);
            if (accountInfoEmailLabelTv == null) {
                break missingId;
            }

            missingId = "accountSettingsAccountInfoEmailValueTv";
            TextView accountInfoEmailValueTv = rootView.findViewById(R.id.account_settings_account_info_email_value_tv);
            if (accountInfoEmailValueTv == null) {
                break missingId;
            }

            missingId = "accountSettingsAccountInfoHeaderLabelTv";
            TextView accountInfoHeaderLabelTv = rootView.findViewById(R.id.account_settings_account_info_header_label_tv);
            if (accountInfoHeaderLabelTv == null) {
                break missingId;
            }

            missingId = "accountSettingsAccountInfoPasswordLabelTv";
            TextView accountInfoPasswordLabelTv = rootView.findViewById(R.id.account_settings_account_info_password_label_tv);
            if (accountInfoPasswordLabelTv == null) {
                break missingId;
            }

            missingId = "accountSettingsAccountInfoPasswordValueTv";
            TextView accountInfoPasswordValueTv = rootView.findViewById(R.id.account_settings_account_info_password_value_tv);
            if (accountInfoPasswordValueTv == null) {
                break missingId;
            }

            missingId = "accountSettingsHeaderIv";
            ImageView headerIv = rootView.findViewById(R.id.account_settings_header_iv);
            if (headerIv == null) {
                break missingId;
            }

            missingId = "accountSettingsHeaderTv";
            TextView headerTv = rootView.findViewById(R.id.account_settings_header_tv);
            if (headerTv == null) {
                break missingId;
            }

            missingId = "accountSettingsLogoutBtn";
            TextView logoutBtn = rootView.findViewById(R.id.account_settings_logout_btn);
            if (logoutBtn == null) {
                break missingId;
            }

            missingId = "accountSettingsNotificationGroup";
            // Group is a ConstraintLayout helper rather than a drawn view, but it still has to be
            // present under this ID or binding stops here.
            Group notificationGroup = rootView.findViewById(R.id.account_settings_notification_group);
            if (notificationGroup == null) {
                break missingId;
            }

            missingId = "accountSettingsNotificationsIv";
            ImageView notificationsIv = rootView.findViewById(R.id.account_settings_notifications_iv);
            if (notificationsIv == null) {
                break missingId;
            }

            missingId = "accountSettingsNotificationsTv";
            TextView notificationsTv = rootView.findViewById(R.id.account_settings_notifications_tv);
            if (notificationsTv == null) {
                break missingId;
            }

            missingId = "accountSettingsPreferencesBox";
            // Like accountInfoBox, typed as plain View, so only its presence is checked, not its
            // class.
            View preferencesBox = rootView.findViewById(R.id.account_settings_preferences_box);
            if (preferencesBox == null) {
                break missingId;
            }

            missingId = "accountSettingsPreferencesEditBtnIv";
            ImageView preferencesEditBtnIv = rootView.findViewById(R.id.account_settings_preferences_edit_btn_iv);
            if (preferencesEditBtnIv == null) {
                break missingId;
            }

            missingId = "accountSettingsPreferencesHeaderLabelTv";
            TextView preferencesHeaderLabelTv = rootView.findViewById(R.id.account_settings_preferences_header_label_tv);
            if (preferencesHeaderLabelTv == null) {
                break missingId;
            }

            missingId = "accountSettingsPreferencesTempUnitLabelTv";
            TextView preferencesTempUnitLabelTv = rootView.findViewById(R.id.account_settings_preferences_temp_unit_label_tv);
            if (preferencesTempUnitLabelTv == null) {
                break missingId;
            }

            missingId = "accountSettingsPreferencesTempUnitValueTv";
            TextView preferencesTempUnitValueTv = rootView.findViewById(R.id.account_settings_preferences_temp_unit_value_tv);
            if (preferencesTempUnitValueTv == null) {
                break missingId;
            }

            missingId = "accountSettingsProfileSelection";
            // This lookup needs the layout to declare this ID with the custom ProfileSelectionView
            // class or a subclass of it.
            ProfileSelectionView profileSelection = rootView.findViewById(R.id.account_settings_profile_selection);
            if (profileSelection == null) {
                break missingId;
            }

            missingId = "accountSettingsProfileThemeLabelTv";
            TextView profileThemeLabelTv = rootView.findViewById(R.id.account_settings_profile_theme_label_tv);
            if (profileThemeLabelTv == null) {
                break missingId;
            }

            missingId = "accountSettingsSettingsBox";
            View settingsBox = rootView.findViewById(R.id.account_settings_settings_box);
            if (settingsBox == null) {
                break missingId;
            }

            missingId = "accountSettingsSettingsLabelTv";
            TextView settingsLabelTv = rootView.findViewById(R.id.account_settings_settings_label_tv);
            if (settingsLabelTv == null) {
                break missingId;
            }

            // Runs only after all twenty-two lookups return non-null. The cast requires the view
            // given to bind to be a ScrollView; any other root throws ClassCastException.
            return new AccountSettingsBinding((ScrollView) rootView, accountInfoBox,
                    accountInfoEditBtnIv, accountInfoEmailLabelTv, accountInfoEmailValueTv,
                    accountInfoHeaderLabelTv, accountInfoPasswordLabelTv, accountInfoPasswordValueTv,
                    headerIv, headerTv, logoutBtn, notificationGroup, notificationsIv,
                    notificationsTv, preferencesBox, preferencesEditBtnIv, preferencesHeaderLabelTv,
                    preferencesTempUnitLabelTv, preferencesTempUnitValueTv, profileSelection,
                    profileThemeLabelTv, settingsBox, settingsLabelTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
