/*
 * Holds one optional birth date picked on a spinner date picker and answers questions about it:
 * its display text, the picker's default and limits, and whether it clears a province's minimum
 * age. Until setSelectedDate is called, or after clearSelectedDate, getFormattedDate returns an
 * empty string and isDateOption and isOldEnough return false.
 */
package com.pax.app.welcome

import androidx.lifecycle.ViewModel
import com.pax.app.widgets.ChevronSpinnerAdapter.SpinnerItem
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BirthdateViewModel : ViewModel() {
    private var selectedDate: Calendar? = null

    fun clearSelectedDate() {
        selectedDate = null
    }

    fun getFormattedDate(): String {
        // The result is the full month name, a two-digit day and the year in US English, such as
        // June 05, 1990.
        return selectedDate?.let { SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(it.time) } ?: ""
    }

    fun initDatePicker(builder: SpinnerDatePickerDialogBuilder): SpinnerDatePickerDialogBuilder {
        val now = Calendar.getInstance()
        val selected = selectedDate
        // With no selection, the picker opens on 1980 with today's month and day.
        builder.defaultDate(selected?.get(Calendar.YEAR) ?: 1980,
                selected?.get(Calendar.MONTH) ?: now.get(Calendar.MONTH),
                selected?.get(Calendar.DAY_OF_MONTH) ?: now.get(Calendar.DAY_OF_MONTH)
        )
        builder.maxDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
        // The minimum year is from 120 years ago
        builder.minDate(now.get(Calendar.YEAR) - 120, 0, 1)
        return builder
    }

    fun setSelectedDate(year: Int, month: Int, dayOfMonth: Int): Calendar = Calendar.getInstance().apply {
        clear() // Drop every field, including the time of day
        set(Calendar.YEAR, year)
        set(Calendar.MONTH, month)
        set(Calendar.DAY_OF_MONTH, dayOfMonth)
        selectedDate = this
    }

    fun isDateOption(option: SpinnerItem) = (selectedDate != null) && option is SpinnerItem.Option<*>

    fun isOldEnough(jurisdiction: AgeGateActivity.Province?): Boolean {
        if (jurisdiction == null) return false
        // Today, minAge years ago
        val currentLegalAgeCal = Calendar.getInstance().apply {
            set(Calendar.YEAR, get(Calendar.YEAR) - jurisdiction.minAge)
        }
        // A birth date exactly minAge years ago today still passes, because it is stored at
        // midnight while the cutoff keeps the current time of day.
        return selectedDate?.before(currentLegalAgeCal) ?: false
    }
}
