package com.pax.app.utils;

import android.content.res.ColorStateList;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * Gives text views one colour for their text and compound drawables.
 */
public class ViewTinter {

    public static void tint(TextView[] views, int color) {
        for (TextView view : views) {
            view.setTextColor(color);
            TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(color));
        }
    }
}
