/*
 * Binds a screen layout holding a header, a tab strip, a ViewPager2, a divider and a title to a
 * holder rooted at a ConstraintLayout. inflate builds the tree from fragment_my_pods and passes
 * the root to bind. bind requires all five children by ID before building the holder, which
 * exposes the header, tab layout and pager.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.pax.app.R;
import com.pax.app.widgets.PaxHeader2;

public final class MyPodsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PaxHeader2 header;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Exposed under this name, while the constructor parameter and bind's local are called
     * viewPager. Both refer to the pod_history_view_pager view.
     */
    @NonNull
    public final ViewPager2 podHistoryViewPager;

    private MyPodsBinding(@NonNull ConstraintLayout rootView, @NonNull PaxHeader2 header,
            @NonNull View listDivider, @NonNull TabLayout tabLayout, @NonNull TextView titleTv,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.header = header;
        this.tabLayout = tabLayout;
        this.podHistoryViewPager = viewPager;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyPodsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps parent as a source of layout params only, so the value passed to bind is the
        // inflated root rather than parent.
        View root = inflater.inflate(R.layout.fragment_my_pods, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it
        // unchecked.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyPodsBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first one missing is named in the exception.
        String missingId;
        // A failed lookup breaks out with missingId set to that view's name. For example, if
        // pod_history_tab_layout is absent, header and divider resolve, and the message names
        // podHistoryTabLayout.
        missingId: {
            missingId = "podHistoryHeader";
            PaxHeader2 header = rootView.findViewById(R.id.pod_history_header);
            if (header == null) {
                break missingId;
            }

            missingId = "podHistoryListDivider";
            View listDivider = rootView.findViewById(R.id.pod_history_list_divider);
            if (listDivider == null) {
                break missingId;
            }

            missingId = "podHistoryTabLayout";
            TabLayout tabLayout = rootView.findViewById(R.id.pod_history_tab_layout);
            if (tabLayout == null) {
                break missingId;
            }

            missingId = "podHistoryTitleTv";
            TextView titleTv = rootView.findViewById(R.id.pod_history_title_tv);
            if (titleTv == null) {
                break missingId;
            }

            missingId = "podHistoryViewPager";
            ViewPager2 viewPager = rootView.findViewById(R.id.pod_history_view_pager);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed. The cast requires the root given to
            // bind to be a ConstraintLayout, otherwise it throws ClassCastException.
            return new MyPodsBinding((ConstraintLayout) rootView, header, listDivider, tabLayout,
                    titleTv, viewPager);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
