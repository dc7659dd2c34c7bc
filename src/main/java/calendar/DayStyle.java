package calendar;

import android.widget.TextView;

/**
 * The colours of one kind of day or year cell.
 */
public class DayStyle {

    public final int textColor;
    public final int backgroundColor;

    public DayStyle(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public void apply(TextView view) {
        view.setTextColor(textColor);
        view.setBackgroundColor(backgroundColor);
    }
}
