/*
 * Produces a new Calendar on each call, set to the given instant and zone, or to the current time
 * and default zone where those are null.
 */
package calendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Creates {@link Calendar}s, optionally set to a fixed start time.
 */
public class CalendarFactory {

    /**
     * Both values are null, so its calendars hold the current time in the default zone.
     */
    public static final CalendarFactory emptyInstance = new CalendarFactory(null, null);

    public final Long startTimeMillis;
    public final TimeZone timeZone;

    public CalendarFactory(Long startTimeMillis, TimeZone timeZone) {
        this.startTimeMillis = startTimeMillis;
        this.timeZone = timeZone;
    }

    public static CalendarFactory getEmptyInstance() {
        return emptyInstance;
    }

    public Calendar getCalendar() {
        return createCalendar(timeZone);
    }

    /**
     * The tz argument overrides the factory's own zone; only getCalendar passes timeZone.
     */
    public Calendar createCalendar(TimeZone tz) {
        Calendar calendar = tz == null ? Calendar.getInstance() : Calendar.getInstance(tz);
        if (startTimeMillis != null) {
            calendar.setTimeInMillis(startTimeMillis);
        }
        return calendar;
    }
}
