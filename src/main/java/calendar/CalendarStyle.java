package calendar;

import android.graphics.Color;

/**
 * The styles of the picker's cells: a selected one, today's (or this year's) and any other.
 */
public class CalendarStyle {

    public final DayStyle defaultStyle = new DayStyle(Color.BLACK, Color.TRANSPARENT);
    public final DayStyle todayStyle = new DayStyle(0xFF1565C0, Color.TRANSPARENT);
    public final DayStyle selectedStyle = new DayStyle(Color.WHITE, 0xFF1565C0);
}
