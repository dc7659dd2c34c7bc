package calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.Layouts;
import app.resources.Strings;

import com.google.android.material.datturboker.Month;

import java.util.Calendar;
import java.util.Locale;

/**
 * An adapter which provides clickable {@link RecyclerView.ViewHolder}s wrapping year
 * {@link TextView}s for a {@link MaterialCalendar}.
 */
public class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearViewHolder> {

    public final MaterialCalendar<?> picker;

    public YearAdapter(MaterialCalendar<?> picker) {
        this.picker = picker;
    }

    @Override
    public int getItemCount() {
        return picker.getCalendarConstraints().getYearSpan();
    }

    @Override
    public YearViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        TextView textView =
                (TextView)
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(Layouts.mtrl_calendar_year, viewGroup, false);
        return new YearViewHolder(textView);
    }

    public final View.OnClickListener getYearClickListener(final int year) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the picker's current month and swaps in the tapped year. The
                // result passes through the constraints before becoming current, and only then
                // does the picker switch to day mode.
                Month currentMonth =
                        Month.create(year, picker.getCurrentMonth().month);
                Month newMonth =
                        picker.getCalendarConstraints().clamp(currentMonth);
                picker.setCurrentMonth(newMonth);
                picker.setPickerMode(MaterialCalendar.PickerMode.DAY);
            }
        };
    }

    /**
     * Given an adapter position, returns the associated year.
     */
    public int positionToYear(int position) {
        // Inverse of yearToPosition: both offset by the same value, so
        // yearToPosition(positionToYear(p)) equals p.
        return picker.getCalendarConstraints().getStart().year + position;
    }

    /**
     * Given a year, returns the adapter position where that year appears.
     */
    public int yearToPosition(int year) {
        return year - picker.getCalendarConstraints().getStart().year;
    }

    @Override
    public void onBindViewHolder(YearViewHolder holder, int position) {
        int year = positionToYear(position);

        // y is a format pattern filled with the year for accessibility. The visible text uses the
        // default locale's digits.
        String y = holder.yearView.getContext().getString(Strings.mtrl_picker_navigate_to_year_description);
        holder.yearView.setText(String.format(Locale.getDefault(), "%d", year));
        holder.yearView.setContentDescription(String.format(y, year));

        CalendarStyle calendarStyle = picker.getCalendarStyle();

        Calendar temp = UtcCalendars.getUtcCalendar();
        // Precedence: default, then today's style if the year matches the current UTC year, then
        // selected style if any selected day falls in that year.
        DayStyle style = temp.get(Calendar.YEAR) == year ? calendarStyle.todayStyle : calendarStyle.defaultStyle;

        for (Long day : picker.getDateSelector().getSelectedDays()) {
            // temp is reused; its current year was already read above before these selections
            // overwrite it.
            temp.setTimeInMillis(day);
            if (temp.get(Calendar.YEAR) == year) {
                style = calendarStyle.selectedStyle;
            }
        }

        style.apply(holder.yearView);

        // Replaced on each bind so a recycled view navigates to its new year.
        holder.yearView.setOnClickListener(getYearClickListener(year));
    }

    /**
     * A ViewHolder that supplies a clickable {@link TextView}.
     */
    public static class YearViewHolder extends RecyclerView.ViewHolder {

        public final TextView yearView;

        public YearViewHolder(TextView yearView) {
            super(yearView);
            this.yearView = yearView;
        }
    }
}
