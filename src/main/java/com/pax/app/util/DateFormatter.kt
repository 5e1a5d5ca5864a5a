package com.pax.app.util

import android.content.Context
import com.pax.app.R
import com.pax.app.data.model.Region
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * A utility class for formatting dates.
 */
class DateFormatter {
    /**
     * US formats put the month first and pin Locale.US. The others put the day first and use the
     * device's default locale. These instances are shared by every call.
     */
    companion object {
        private val monthDayUs = SimpleDateFormat("MM.dd", Locale.US)
        private val shortDateUs = SimpleDateFormat("MM.dd.yy", Locale.US)
        private val monthDayTimeUs = SimpleDateFormat("MM.dd h:mm a", Locale.US)
        private val shortDateTimeUs = SimpleDateFormat("MM.dd.yy h:mm a", Locale.US)
        private val longDateUs = SimpleDateFormat("MMMM d, yyyy", Locale.US)

        private val dayMonth = SimpleDateFormat("dd.MM")
        private val shortDate = SimpleDateFormat("dd.MM.yy")
        private val dayMonthTime = SimpleDateFormat("dd.MM h:mm a")
        private val shortDateTime = SimpleDateFormat("dd.MM.yy h:mm a")

        /**
         * Formats a date as a relative duration. If the date is within six days of the current date,
         * the number of days will be formatted as Xd, e.g. 1d, 4d; otherwise, the date will be formatted
         * as a short date. If the date is within 24 hours of the current date, the time will be shown
         * instead, e.g. 8:47 PM.
         */
        fun formatRelativeDate(date: Date?, region: Region, nowDate: Date = Date()): String? {
            val now = nowDate.time

            // Negative timestamps also return null, not only 0 and 1.
            if (date == null || date.time < 2) { // Timestamps at the epoch count as unset
                return null
            }

            // initialize calendar for comparisons
            val nowCal = Calendar.getInstance()
            nowCal.time = nowDate
            val dateCal = Calendar.getInstance()
            dateCal.time = date

            val localeDaySimpleDateFormat = if (region == Region.US) {
                monthDayUs
            } else {
                dayMonth
            }
            val localeShortSimpleDateFormat = if (region == Region.US) {
                shortDateUs
            } else {
                shortDate
            }

            // Branches are tried in order, so the 24-hour test must come before the 6-day one. A
            // date later than now gives a negative difference and takes the first branch. The day
            // count uses floor division: 30 hours gives "1d", and 143 hours gives "5d". So this
            // branch only yields 1d to 5d. Past 6 days, calendar years are compared: on Jan 10 a
            // Dec 20 date shows with its year.
            val dateString = when {
                // Less than 24 hours
                (now - date.time) < TimeUnit.HOURS.toMillis(24) ->
                    date.formatWithPattern("h:mm a")

                // Less than 6 days
                (now - date.time) < TimeUnit.DAYS.toMillis(6) ->
                    "${(now - date.time) / TimeUnit.DAYS.toMillis(1)}d"

                // Older, same year
                nowCal.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR) ->
                    localeDaySimpleDateFormat.format(date)

                // Different year
                else -> localeShortSimpleDateFormat.format(date)
            }

            return dateString
        }

        /**
         * Formats a date for use on activity cards.
         */
        fun formatActivityTime(date: Date?, region: Region, nowDate: Date = Date()): String? {
            val now = nowDate.time

            if (date == null || date.time < 2) { // Timestamps at the epoch count as unset
                return null
            }

            // initialize calendar for comparisons
            val nowCal = Calendar.getInstance()
            nowCal.time = nowDate
            val dateCal = Calendar.getInstance()
            dateCal.time = date

            val localeDayTimeSimpleDateFormat = if (region == Region.US) {
                monthDayTimeUs
            } else {
                dayMonthTime
            }
            val localeShortDateTimeSimpleDateFormat = if (region == Region.US) {
                shortDateTimeUs
            } else {
                shortDateTime
            }

            // "Just now" is tried first, so a future date also lands there. The later branches
            // compare calendar days rather than elapsed hours. At 12:30 AM, 11:00 PM the evening
            // before shows as "Yesterday 11:00 PM" even though it is only 90 minutes old.
            val dateString = when {
                // Less than 1 minute ago
                (now - date.time) < TimeUnit.MINUTES.toMillis(1) -> "Just now"

                // Same day
                nowCal.isSameDay(dateCal) ->
                    date.formatWithPattern("h:mm a")

                // Yesterday
                nowCal.isYesterday(dateCal) ->
                    "Yesterday ${date.formatWithPattern("h:mm a")}"

                // Older, same year
                nowCal.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR) ->
                    localeDayTimeSimpleDateFormat.format(date)

                // Different year
                else -> localeShortDateTimeSimpleDateFormat.format(date)
            }

            return dateString
        }

        /**
         * Uses the same thresholds and ordering as formatRelativeDate, with each result wrapped in
         * a summary string resource.
         */
        fun formatLastUsedSummary(context: Context, date: Date?, region: Region, nowDate: Date = Date()): String? {
            val now = nowDate.time

            if (date == null || date.time < 2) { // Timestamps at the epoch count as unset
                return null
            }

            // initialize calendar for comparisons
            val nowCal = Calendar.getInstance()
            nowCal.time = nowDate
            val dateCal = Calendar.getInstance()
            dateCal.time = date

            val localeDaySimpleDateFormat = if (region == Region.US) {
                monthDayUs
            } else {
                dayMonth
            }
            val localeShortSimpleDateFormat = if (region == Region.US) {
                shortDateUs
            } else {
                shortDate
            }

            val dateString = when {
                // Less than 24 hours
                (now - date.time) < TimeUnit.HOURS.toMillis(24) ->
                    context.getString(R.string.pod_summary_last_used_day, date.formatWithPattern("h:mm a"))

                // Less than 6 days
                (now - date.time) < TimeUnit.DAYS.toMillis(6) ->
                    context.getString(R.string.pod_summary_last_used_week,
                            "${(now - date.time) / TimeUnit.DAYS.toMillis(1)}d")

                // Older, same year
                nowCal.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR) ->
                    context.getString(R.string.pod_summary_last_used_older, localeDaySimpleDateFormat.format(date))

                // Different year
                else -> context.getString(R.string.pod_summary_last_used_older, localeShortSimpleDateFormat.format(date))
            }

            return dateString
        }

        /**
         * Formats a date as a short date in the region's day/month order.
         */
        fun formatLongDate(date: Date, region: Region): String {
            // For example, January 5, 2020 gives "01.05.20" for the US and "05.01.20" elsewhere.
            return if (region == Region.US) {
                shortDateUs.format(date)
            } else {
                shortDate.format(date)
            }
        }

        /**
         * Formats a date as a short date in the device locale's own style.
         */
        fun getShortDate(date: Date): String = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(date)

        /**
         * Formats a date as a US-style written date, e.g. January 5, 2020.
         */
        fun formatStringDateUs(date: Date): String {
            return longDateUs.format(date)
        }

        /**
         * Indicates whether a date (calendar) is a day before another date.
         */
        private fun Calendar.isYesterday(cal: Calendar): Boolean {
            // The receiver is cloned so it is not moved. Subtracting a day rolls over months and
            // years: Jan 1 becomes Dec 31 of the prior year. That is why all three fields are
            // compared.
            val dayBefore = clone() as Calendar
            dayBefore.add(Calendar.DAY_OF_MONTH, -1)
            return dayBefore.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH) &&
                dayBefore.get(Calendar.MONTH) == cal.get(Calendar.MONTH) &&
                dayBefore.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
        }

        /**
         * Indicates whether a date (calendar) is the same day (ignoring time) as another date.
         */
        private fun Calendar.isSameDay(cal: Calendar): Boolean {
            // Calendars from Calendar.getInstance use the default time zone, so day boundaries are
            // local.
            return get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH) &&
                get(Calendar.MONTH) == cal.get(Calendar.MONTH) &&
                get(Calendar.YEAR) == cal.get(Calendar.YEAR)
        }

        private fun Date.formatWithPattern(
                pattern: String,
                timeZone: TimeZone = TimeZone.getDefault()
        ): String {
            // A fresh formatter is built per call. Its AM/PM markers follow the device locale, not
            // the region.
            val timeSimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
            timeSimpleDateFormat.timeZone = timeZone

            return timeSimpleDateFormat.format(this)
        }
    }
}
