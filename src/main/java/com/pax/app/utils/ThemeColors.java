package com.pax.app.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.core.content.ContextCompat;

/**
 * Reads colours from the theme of a context.
 */
public class ThemeColors {

    /**
     * The colour a theme attribute points at, e.g. android.R.attr.textColorPrimary.
     */
    public static int resolveColor(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }
}
