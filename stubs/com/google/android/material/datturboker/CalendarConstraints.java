// Stand-in for Material's date picker CalendarConstraints, whose months the served Material
// package keeps package-private: the months a picker shows.
package com.google.android.material.datturboker;

public final class CalendarConstraints {
    public final Month start;
    public final Month end;
    public final Month openAt;

    public CalendarConstraints(Month start, Month end, Month openAt) {
        this.start = start;
        this.end = end;
        this.openAt = openAt;
    }

    /** The first month. */
    public Month getStart() {
        return start;
    }

    /** The month the picker opens at. */
    public Month getOpenAt() {
        return openAt;
    }

    /** The last month. */
    public Month getEnd() {
        return end;
    }

    /** The number of months from the first to the last, both counted. */
    public int getMonthSpan() {
        return start.monthsUntil(end) + 1;
    }

    /** The number of years from the first month's to the last month's, both counted. */
    public int getYearSpan() {
        return end.year - start.year + 1;
    }

    /** The month itself, or the first or last month when it lies before or after them. */
    public Month clamp(Month month) {
        if (month.compareTo(start) < 0) {
            return start;
        }
        return month.compareTo(end) > 0 ? end : month;
    }
}
