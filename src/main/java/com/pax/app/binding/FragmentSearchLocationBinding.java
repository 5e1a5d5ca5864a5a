/*
 * Binds the fragment_search_location layout into one holder for its root and the views a location
 * search screen drives: an autocomplete input, an apply button, current-location icon and
 * messages, error and info text, a scroll view, a spinner and an underlined "use current" link.
 * There are two inflate overloads, and the shorter one forwards to the longer with no parent. The
 * longer one inflates and hands the root to bind. bind checks thirteen ids in order and throws on
 * the first one missing, so a binding that is returned has every public field non-null.
 */
package com.pax.app.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pax.app.R;
import com.pax.app.widgets.UnderlineTextView;

public final class FragmentSearchLocationBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar networkSpinner;

    @NonNull
    public final AutoCompleteTextView searchLocationActv;

    @NonNull
    public final TextView searchLocationApplyTv;

    /**
     * Typed as a plain View, so the lookup accepts a view of any class under this id.
     */
    @NonNull
    public final View searchLocationButtonLineV;

    @NonNull
    public final ImageView searchLocationCurrentIv;

    @NonNull
    public final TextView searchLocationCurrentMsgTv;

    @NonNull
    public final TextView searchLocationErrorMsgTv;

    @NonNull
    public final TextView searchLocationMsgTv;

    @NonNull
    public final ScrollView searchLocationScrollView;

    @NonNull
    public final UnderlineTextView searchLocationUseCurrentMsgTv;

    private FragmentSearchLocationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar networkSpinner, @NonNull AutoCompleteTextView searchLocationActv,
            @NonNull TextView searchLocationApplyTv, @NonNull View searchLocationButtonLineV,
            @NonNull ImageView searchLocationCurrentIv, @NonNull TextView searchLocationCurrentMsgTv,
            @NonNull TextView searchLocationCurrentSubMsgTv,
            @NonNull TextView searchLocationErrorMsgTv, @NonNull TextView searchLocationMsgTv,
            @NonNull ConstraintLayout searchLocationNestedLayout,
            @NonNull ScrollView searchLocationScrollView, @NonNull TextView searchLocationTitleTv,
            @NonNull UnderlineTextView searchLocationUseCurrentMsgTv) {
        this.rootView = rootView;
        this.networkSpinner = networkSpinner;
        this.searchLocationActv = searchLocationActv;
        this.searchLocationApplyTv = searchLocationApplyTv;
        this.searchLocationButtonLineV = searchLocationButtonLineV;
        this.searchLocationCurrentIv = searchLocationCurrentIv;
        this.searchLocationCurrentMsgTv = searchLocationCurrentMsgTv;
        this.searchLocationErrorMsgTv = searchLocationErrorMsgTv;
        this.searchLocationMsgTv = searchLocationMsgTv;
        this.searchLocationScrollView = searchLocationScrollView;
        this.searchLocationUseCurrentMsgTv = searchLocationUseCurrentMsgTv;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent means the root gets no layout params from a container and is not attached. Sizing
     * and placement are then left to whoever adds getRoot to a hierarchy.
     */
    @NonNull
    public static FragmentSearchLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is passed as false so inflate returns the layout root for bind, while a
     * non-null parent still shapes its layout params. The explicit addView then attaches it when
     * asked. attachToParent true with a null parent fails at addView.
     */
    @SuppressLint("InflateParams")
    @NonNull
    public static FragmentSearchLocationBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_search_location, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentSearchLocationBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is named in the exception.
        String missingId;
        // A break jumps past the return to the throw with missingId holding the name of the view
        // that failed. For example, if only the scroll view is absent, the first ten lookups pass
        // and the message ends in searchLocationScrollView.
        missingId: {
            missingId = "networkSpinner";
            // This id has no search_location prefix, so a failure here reports plain
            // networkSpinner, and another view anywhere in the tree with the same id would be the
            // one found.
            ProgressBar networkSpinner = rootView.findViewById(R.id.network_spinner);
            if (networkSpinner == null) {
                break missingId;
            }

            missingId = "searchLocationActv";
            AutoCompleteTextView searchLocationActv = rootView.findViewById(R.id.search_location_actv);
            if (searchLocationActv == null) {
                break missingId;
            }

            missingId = "searchLocationApplyTv";
            TextView searchLocationApplyTv = rootView.findViewById(R.id.search_location_apply_tv);
            if (searchLocationApplyTv == null) {
                break missingId;
            }

            missingId = "searchLocationButtonLineV";
            View searchLocationButtonLineV = rootView.findViewById(R.id.search_location_button_line_v);
            if (searchLocationButtonLineV == null) {
                break missingId;
            }

            missingId = "searchLocationCurrentIv";
            ImageView searchLocationCurrentIv = rootView.findViewById(R.id.search_location_current_iv);
            if (searchLocationCurrentIv == null) {
                break missingId;
            }

            missingId = "searchLocationCurrentMsgTv";
            TextView searchLocationCurrentMsgTv = rootView.findViewById(R.id.search_location_current_msg_tv);
            if (searchLocationCurrentMsgTv == null) {
                break missingId;
            }

            missingId = "searchLocationCurrentSubMsgTv";
            TextView searchLocationCurrentSubMsgTv = rootView.findViewById(R.id.search_location_current_sub_msg_tv);
            if (searchLocationCurrentSubMsgTv == null) {
                break missingId;
            }

            missingId = "searchLocationErrorMsgTv";
            TextView searchLocationErrorMsgTv = rootView.findViewById(R.id.search_location_error_msg_tv);
            if (searchLocationErrorMsgTv == null) {
                break missingId;
            }

            missingId = "searchLocationMsgTv";
            TextView searchLocationMsgTv = rootView.findViewById(R.id.search_location_msg_tv);
            if (searchLocationMsgTv == null) {
                break missingId;
            }

            // This nested ConstraintLayout is looked up as a child of the root. A view with this
            // id of another class throws ClassCastException from the typed assignment instead of
            // the missing-view message.
            missingId = "searchLocationNestedLayout";
            ConstraintLayout searchLocationNestedLayout = rootView.findViewById(R.id.search_location_nested_layout);
            if (searchLocationNestedLayout == null) {
                break missingId;
            }

            missingId = "searchLocationScrollView";
            ScrollView searchLocationScrollView = rootView.findViewById(R.id.search_location_scroll_view);
            if (searchLocationScrollView == null) {
                break missingId;
            }

            missingId = "searchLocationTitleTv";
            TextView searchLocationTitleTv = rootView.findViewById(R.id.search_location_title_tv);
            if (searchLocationTitleTv == null) {
                break missingId;
            }

            missingId = "searchLocationUseCurrentMsgTv";
            UnderlineTextView searchLocationUseCurrentMsgTv = rootView.findViewById(R.id.search_location_use_current_msg_tv);
            if (searchLocationUseCurrentMsgTv == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed. The cast requires the root passed
            // to bind to be a ConstraintLayout, or it throws ClassCastException.
            return new FragmentSearchLocationBinding((ConstraintLayout) rootView, networkSpinner,
                    searchLocationActv, searchLocationApplyTv, searchLocationButtonLineV,
                    searchLocationCurrentIv, searchLocationCurrentMsgTv,
                    searchLocationCurrentSubMsgTv, searchLocationErrorMsgTv, searchLocationMsgTv,
                    searchLocationNestedLayout, searchLocationScrollView, searchLocationTitleTv,
                    searchLocationUseCurrentMsgTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
