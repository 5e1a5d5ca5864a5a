// Stand-in for SpinnerDatePicker (com.github.drawers:SpinnerDatePicker), which Maven Central does not serve; only the
// members the app calls, built on the framework DatePicker.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Calendar;

/** Wraps a framework DatePicker shown as spinners. */
public class DatePicker extends FrameLayout {
    final android.widget.DatePicker picker;

    public DatePicker(Context context) {
        super(context);
        picker = new android.widget.DatePicker(context);
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        addView(picker);
    }

    void init(Calendar date, Calendar min, Calendar max) {
        picker.setMinDate(min.getTimeInMillis());
        picker.setMaxDate(max.getTimeInMillis());
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return picker.getYear();
    }

    public int getMonth() {
        return picker.getMonth();
    }

    public int getDayOfMonth() {
        return picker.getDayOfMonth();
    }
}
