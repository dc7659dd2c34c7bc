package app.resources;

import com.evvolor.us.atlasmor.R;

/**
 * Identifiers of the app's id resources that the calendar package reads.
 */
public final class Ids {
    public static final int month_grid = R.id.month_grid;
    public static final int month_title = R.id.month_title;
}
