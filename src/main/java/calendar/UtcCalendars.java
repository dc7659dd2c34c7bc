package calendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Gives UTC calendars at "now" as the time source tells it.
 */
public class UtcCalendars {

    /**
     * The time source. A factory with a fixed start time makes every calendar hold that instant.
     */
    public static CalendarFactory calendarFactory = CalendarFactory.getEmptyInstance();

    public static Calendar getUtcCalendar() {
        return calendarFactory.createCalendar(TimeZone.getTimeZone("UTC"));
    }
}
