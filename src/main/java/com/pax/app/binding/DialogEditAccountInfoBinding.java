/*
 * Wraps the dialog_edit_account_info layout in one object that holds its root, the underlined
 * change-info link and the user email text. Both ways in end in bind: inflate builds a new view
 * tree and passes its root on, and callers that already have a tree can call bind directly. bind
 * resolves five children by id and throws a NullPointerException on the first one it cannot find,
 * so a binding that is returned has every public field non-null.
 */
package com.pax.app.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;

public final class DialogEditAccountInfoBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final UnderlineTextView changeAccountInfoTv;

    @NonNull
    public final TextView userEmailTv;

    private DialogEditAccountInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull UnderlineTextView changeAccountInfoTv, @NonNull TextView emailTv,
            @NonNull TextView passwordTv, @NonNull TextView userEmailTv,
            @NonNull TextView userPasswordTv) {
        this.rootView = rootView;
        this.changeAccountInfoTv = changeAccountInfoTv;
        this.userEmailTv = userEmailTv;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with attachToRoot false so that inflate returns the layout's own root
     * rather than parent, while a non-null parent still supplies layout params for it; attaching
     * is then done by hand with addView. Passing attachToParent true with a null parent fails at
     * addView.
     */
    @NonNull
    @SuppressLint("InflateParams")
    public static DialogEditAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_edit_account_info, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DialogEditAccountInfoBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is named in the exception.
        String missingId;
        // The labeled block lets each failed lookup break straight to the throw below with
        // missingId already set to its name, while a clean run reaches the return and never gets
        // to the throw. For example, if the tree has no password view, the message ends in
        // editAccountInfoDialogPasswordTv.
        missingId: {
            missingId = "editAccountInfoDialogChangeAccountInfoTv";
            UnderlineTextView changeAccountInfoTv = rootView.findViewById(R.id.edit_account_info_dialog_change_account_info_tv);
            if (changeAccountInfoTv == null) {
                break missingId;
            }

            missingId = "editAccountInfoDialogEmailTv";
            TextView emailTv = rootView.findViewById(R.id.edit_account_info_dialog_email_tv);
            if (emailTv == null) {
                break missingId;
            }

            missingId = "editAccountInfoDialogPasswordTv";
            TextView passwordTv = rootView.findViewById(R.id.edit_account_info_dialog_password_tv);
            if (passwordTv == null) {
                break missingId;
            }

            missingId = "editAccountInfoDialogUserEmailTv";
            TextView userEmailTv = rootView.findViewById(R.id.edit_account_info_dialog_user_email_tv);
            if (userEmailTv == null) {
                break missingId;
            }

            missingId = "editAccountInfoDialogUserPasswordTv";
            TextView userPasswordTv = rootView.findViewById(R.id.edit_account_info_dialog_user_password_tv);
            if (userPasswordTv == null) {
                break missingId;
            }

            // The cast requires the root handed to bind to be a ConstraintLayout; any other root
            // type throws ClassCastException here, after all five lookups have succeeded.
            return new DialogEditAccountInfoBinding((ConstraintLayout) rootView, changeAccountInfoTv,
                    emailTv, passwordTv, userEmailTv, userPasswordTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
