package app.resources;

import com.evvolor.us.atlasmor.R;

/**
 * Identifiers of the app's layout resources that the calendar package reads.
 */
public final class Layouts {
    public static final int mtrl_calendar_month_labeled = R.layout.mtrl_calendar_month_labeled;
    public static final int mtrl_calendar_year = R.layout.mtrl_calendar_year;
}
