// Stand-in for Material's date picker Month under the names that this project's calendar calls,
// which the served Material package does not expose: one month in UTC, computed with
// java.util.Calendar.
package com.google.android.material.datturboker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class Month implements Comparable<Month> {
    public final Calendar firstOfMonth;
    /** The month, 0 for January as in Calendar.MONTH. */
    public final int d;
    /** The year. */
    public final int e;
    /** Days in a week. */
    public final int f;
    public final int daysInMonth;

    private Month(Calendar firstOfMonth) {
        this.firstOfMonth = firstOfMonth;
        d = firstOfMonth.get(Calendar.MONTH);
        e = firstOfMonth.get(Calendar.YEAR);
        f = firstOfMonth.getMaximum(Calendar.DAY_OF_WEEK);
        daysInMonth = firstOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The month of a year, month 0 being January. */
    public static Month j(int year, int month) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month, 1);
        return new Month(calendar);
    }

    /** The month that comes the given number of months after this one. */
    public Month t(int months) {
        Calendar calendar = (Calendar) firstOfMonth.clone();
        calendar.add(Calendar.MONTH, months);
        return new Month(calendar);
    }

    /** A stable id: the start of the month's first day in UTC milliseconds. */
    public long s() {
        return firstOfMonth.getTimeInMillis();
    }

    /** The long name, such as "March 2026". */
    public String r() {
        SimpleDateFormat format = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
        format.setTimeZone(firstOfMonth.getTimeZone());
        return format.format(firstOfMonth.getTime());
    }

    /** The number of months from this month until the other; negative when the other is earlier. */
    public int u(Month other) {
        return (other.e - e) * 12 + other.d - d;
    }

    /** How many cells of the week row come before the first day of the month. */
    public int daysFromStartOfWeekToFirstOfMonth() {
        int difference = firstOfMonth.get(Calendar.DAY_OF_WEEK) - firstOfMonth.getFirstDayOfWeek();
        return difference < 0 ? difference + f : difference;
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
        return other instanceof Month && ((Month) other).d == d && ((Month) other).e == e;
    }

    @Override
    public int hashCode() {
        return e * 12 + d;
    }
}
