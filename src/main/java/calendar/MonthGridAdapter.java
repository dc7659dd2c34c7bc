/*
 * Supplies the day cells of one month to a grid: leading blank cells up to the month's first
 * weekday, then one numbered cell per day, whose item is that day's UTC start. Each cell is
 * coloured by the first rule that matches: the selector's selected days, then today as
 * UtcCalendars reports it, then the default style.
 */
package calendar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datturboker.CalendarConstraints;
import com.google.android.material.datturboker.Month;

import java.util.Calendar;
import java.util.Locale;

/**
 * The day cells of one month: blank cells up to the month's first weekday, then one per day.
 */
public class MonthGridAdapter extends BaseAdapter {

    public static final int MAXIMUM_WEEKS = 6;

    public final Month month;
    public final DateSelector<?> selector;
    public final CalendarConstraints constraints;
    public final CalendarStyle calendarStyle = new CalendarStyle();

    public MonthGridAdapter(Month month, DateSelector<?> selector, CalendarConstraints constraints) {
        this.month = month;
        this.selector = selector;
        this.constraints = constraints;
    }

    /**
     * Number of blank cells before day 1, which is also the position of day 1; for April 2026 in
     * the tests this is 3.
     */
    public int firstPositionInMonth() {
        return month.daysFromStartOfWeekToFirstOfMonth();
    }

    @Override
    public int getCount() {
        return firstPositionInMonth() + month.daysInMonth;
    }

    /**
     * The day's UTC start in milliseconds, or null for a cell outside the month.
     */
    @Override
    public Long getItem(int position) {
        // Blank leading positions and positions past the last day give null, which getView and
        // isDayEnabled both take as a non-day.
        if (position < firstPositionInMonth() || position >= getCount()) {
            return null;
        }
        // Maps a position to a day of the month: for April 2026, position 4 minus 3 plus 1 is day
        // 2.
        return month.getDay(position - firstPositionInMonth() + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * True for a day of the month whose month lies inside the constraints.
     */
    public boolean isDayEnabled(int position) {
        // Compares whole months only, so every day of a month inside the range is enabled and
        // every day of a month outside it is not.
        return getItem(position) != null
                && constraints.getStart().compareTo(month) <= 0 && month.compareTo(constraints.getEnd()) <= 0;
    }

    @Override
    public TextView getView(int position, View convertView, ViewGroup parent) {
        // Reuses the cell the grid passes back and sets text and colours again every time, since a
        // recycled view keeps its old ones.
        TextView day = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
        day.setGravity(Gravity.CENTER);
        day.setMinHeight(MaterialCalendar.getDayHeight(parent.getContext()));
        Long item = getItem(position);
        if (item == null) {
            day.setText("");
            calendarStyle.defaultStyle.apply(day);
            return day;
        }
        int dayNumber = position - firstPositionInMonth() + 1;
        day.setText(String.format(Locale.getDefault(), "%d", dayNumber));
        Calendar now = UtcCalendars.getUtcCalendar();
        if (selector.getSelectedDays().contains(item)) {
            calendarStyle.selectedStyle.apply(day);
        } else if (now.get(Calendar.YEAR) == month.year && now.get(Calendar.MONTH) == month.month
                && now.get(Calendar.DAY_OF_MONTH) == dayNumber) {
            calendarStyle.todayStyle.apply(day);
        } else {
            calendarStyle.defaultStyle.apply(day);
        }
        return day;
    }
}
