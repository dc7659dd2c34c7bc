package app.resources;

import com.evvolor.us.atlasmor.R;

/**
 * Identifiers of the app's string resources that the calendar package reads.
 */
public final class Strings {
    public static final int mtrl_picker_navigate_to_year_description = R.string.mtrl_picker_navigate_to_year_description;
}
