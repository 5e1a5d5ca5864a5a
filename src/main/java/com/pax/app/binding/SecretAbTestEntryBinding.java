/*
 * Wraps a list-item layout made of a ConstraintLayout root and one required TextView. inflate
 * builds it from list_item_secret_ab_test_entry and bind resolves the single child, so each holder
 * pairs one root with its entry text.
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

public final class SecretAbTestEntryBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView entry;

    private SecretAbTestEntryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView entry) {
        this.rootView = rootView;
        this.entry = entry;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SecretAbTestEntryBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root gets no layout params derived from a parent and
        // is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SecretAbTestEntryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated root, not parent, as the view bind receives; parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.list_item_secret_ab_test_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SecretAbTestEntryBinding bind(@NonNull View rootView) {
        TextView secretAbTestEntry = rootView.findViewById(R.id.secret_ab_test_entry);
        // With a single child there is nothing to fall through to, so the missing-view exception
        // is thrown directly instead of through a labeled block.
        if (secretAbTestEntry == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("secretAbTestEntry"));
        }

        // The cast requires the root to be a ConstraintLayout, otherwise it throws
        // ClassCastException.
        return new SecretAbTestEntryBinding((ConstraintLayout) rootView, secretAbTestEntry);
    }
}
