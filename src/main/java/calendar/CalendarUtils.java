/*
 * Tells whether the context's current resource configuration is in landscape orientation.
 */
package calendar;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Helpers for the picker's layout.
 */
public class CalendarUtils {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
