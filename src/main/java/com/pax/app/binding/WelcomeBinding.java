/*
 * Binds the views of R.layout.activity_welcome, including a ViewPager and a CirclePagerIndicator.
 * The one-argument inflate delegates with no parent. The full inflate passes the inflated root to
 * bind. bind needs four ids in order and throws NullPointerException naming the first absent one.
 * Otherwise it builds the binding with final fields.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.pax.app.R;
import com.pax.app.widgets.CirclePagerIndicator;

public final class WelcomeBinding {
    public final TextView welcomeBtn;
    public final CirclePagerIndicator welcomeCirclePagerIndicator;
    public final ViewPager welcomeViewPager;
    private final ConstraintLayout rootView;

    private WelcomeBinding(ConstraintLayout rootView, TextView welcomeBtn, CirclePagerIndicator welcomeCirclePagerIndicator, ConstraintLayout welcomeRoot, ViewPager welcomeViewPager) {
        this.rootView = rootView;
        this.welcomeBtn = welcomeBtn;
        this.welcomeCirclePagerIndicator = welcomeCirclePagerIndicator;
        this.welcomeViewPager = welcomeViewPager;
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public static WelcomeBinding inflate(LayoutInflater inflater) {
        // With no parent and no attaching, the returned root has no parent layout parameters. It
        // is suited to uses such as an activity's content view.
        return inflate(inflater, null, false);
    }

    public static WelcomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that bind receives the layout itself. If attachToParent is true,
        // parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WelcomeBinding bind(View rootView) {
        String missingId;
        // Local names differ from the field names, but the error text uses the field-style names,
        // so a missing R.id.welcome_btn is reported as welcomeBtn.
        TextView welcomeBtnTv = (TextView) rootView.findViewById(R.id.welcome_btn);
        if (welcomeBtnTv != null) {
            CirclePagerIndicator indicator = (CirclePagerIndicator) rootView.findViewById(R.id.welcome_circle_pager_indicator);
            if (indicator != null) {
                // The view with id welcome_root must exist and be a ConstraintLayout. A view of
                // another type with that id makes the cast throw ClassCastException.
                ConstraintLayout welcomeRoot = (ConstraintLayout) rootView.findViewById(R.id.welcome_root);
                if (welcomeRoot != null) {
                    ViewPager pager = (ViewPager) rootView.findViewById(R.id.welcome_view_pager);
                    if (pager != null) {
                        // The root is cast only after all four lookups succeed, so a wrong root
                        // type surfaces here rather than earlier.
                        return new WelcomeBinding((ConstraintLayout) rootView, welcomeBtnTv, indicator, welcomeRoot, pager);
                    }
                    missingId = "welcomeViewPager";
                } else {
                    missingId = "welcomeRoot";
                }
            } else {
                missingId = "welcomeCirclePagerIndicator";
            }
        } else {
            missingId = "welcomeBtn";
        }
        // If only the pager is missing, the message is Missing required view with ID:
        // welcomeViewPager.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
