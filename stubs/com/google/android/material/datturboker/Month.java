// Stand-in for Material's date picker Month, which the served Material package keeps
// package-private: one month in UTC, computed with java.util.Calendar.
package com.google.android.material.datturboker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class Month implements Comparable<Month> {
    public final Calendar firstOfMonth;
    /** The month, 0 for January as in Calendar.MONTH. */
    public final int month;
    /** The year. */
    public final int year;
    /** Days in a week. */
    public final int daysInWeek;
    public final int daysInMonth;

    private Month(Calendar firstOfMonth) {
        this.firstOfMonth = firstOfMonth;
        month = firstOfMonth.get(Calendar.MONTH);
        year = firstOfMonth.get(Calendar.YEAR);
        daysInWeek = firstOfMonth.getMaximum(Calendar.DAY_OF_WEEK);
        daysInMonth = firstOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The month of a year, month 0 being January. */
    public static Month create(int year, int month) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month, 1);
        return new Month(calendar);
    }

    /** The month that comes the given number of months after this one. */
    public Month monthsLater(int months) {
        Calendar calendar = (Calendar) firstOfMonth.clone();
        calendar.add(Calendar.MONTH, months);
        return new Month(calendar);
    }

    /** A stable id: the start of the month's first day in UTC milliseconds. */
    public long getStableId() {
        return firstOfMonth.getTimeInMillis();
    }

    /** The long name, such as "March 2026". */
    public String getLongName() {
        SimpleDateFormat format = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
        format.setTimeZone(firstOfMonth.getTimeZone());
        return format.format(firstOfMonth.getTime());
    }

    /** The number of months from this month until the other; negative when the other is earlier. */
    public int monthsUntil(Month other) {
        return (other.year - year) * 12 + other.month - month;
    }

    /** How many cells of the week row come before the first day of the month. */
    public int daysFromStartOfWeekToFirstOfMonth() {
        int difference = firstOfMonth.get(Calendar.DAY_OF_WEEK) - firstOfMonth.getFirstDayOfWeek();
        return difference < 0 ? difference + daysInWeek : difference;
    }

    /** The start of the given day of this month (1 for the first) in UTC milliseconds. */
    public long getDay(int day) {
        Calendar calendar = (Calendar) firstOfMonth.clone();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTimeInMillis();
    }

    @Override
    public int compareTo(Month other) {
        return firstOfMonth.compareTo(other.firstOfMonth);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Month && ((Month) other).month == month && ((Month) other).year == year;
    }

    @Override
    public int hashCode() {
        return year * 12 + month;
    }
}
