// Stand-in for Material's date picker CalendarConstraints under the names that this project's
// calendar calls, which the served Material package does not expose: the months a picker shows.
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
    public Month k() {
        return start;
    }

    /** The month the picker opens at. */
    public Month j() {
        return openAt;
    }

    /** The last month. */
    public Month g() {
        return end;
    }

    /** The number of months from the first to the last, both counted. */
    public int i() {
        return start.u(end) + 1;
    }

    /** The number of years from the first month's to the last month's, both counted. */
    public int l() {
        return end.e - start.e + 1;
    }

    /** The month itself, or the first or last month when it lies before or after them. */
    public Month a(Month month) {
        if (month.compareTo(start) < 0) {
            return start;
        }
        return month.compareTo(end) > 0 ? end : month;
    }
}
