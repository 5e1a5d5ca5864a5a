// Stand-in for SpinnerDatePicker (com.github.drawers:SpinnerDatePicker), which Maven Central does not serve; only the
// members the app calls, built on the framework DatePicker.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

/** A date dialog: OK hands the picked date to the listener. */
public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        /** monthOfYear is 0-based, as in Calendar. */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    DatePickerDialog(Context context, OnDateSetListener callback, Calendar date, Calendar min, Calendar max,
                     boolean showTitle, boolean showDaySpinner) {
        super(context);
        DatePicker datePicker = new DatePicker(context);
        datePicker.init(date, min, max);
        if (!showDaySpinner) {
            int dayId = context.getResources().getIdentifier("day", "id", "android");
            android.view.View day = dayId == 0 ? null : datePicker.picker.findViewById(dayId);
            if (day != null) day.setVisibility(android.view.View.GONE);
        }
        setView(datePicker);
        if (showTitle) setTitle(java.text.DateFormat.getDateInstance().format(date.getTime()));
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), (DialogInterface dialog, int which) -> {
            if (callback != null) {
                datePicker.picker.clearFocus();
                callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (DialogInterface dialog, int which) -> { });
    }
}
