/*
 * Builds the picker's view as two stacked lists, a vertical list of month pages and a three-column
 * grid of years, and shows only one of them at a time according to the mode. A day tap goes to the
 * selector first, then every listener in onSelectionChangedListeners gets the new selection, then
 * both adapters redraw so the selected and today styles follow. The current month is kept here and
 * both lists scroll to it. The methods that touch the lists need onCreateView to have run first.
 */
package calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datturboker.CalendarConstraints;
import com.google.android.material.datturboker.Month;

/**
 * The date picker: a scrolling list of month grids, and a grid of years to jump between them.
 * Its caller hands in the selector that keeps the selection and the constraints that bound the
 * months.
 */
public class MaterialCalendar<S> extends PickerFragment<S> {

    public enum PickerMode {
        DAY,
        YEAR
    }

    public interface OnDayClickListener {
        void onDayClick(long day);
    }

    public final DateSelector<S> dateSelector;
    public final CalendarConstraints calendarConstraints;
    public final CalendarStyle calendarStyle = new CalendarStyle();
    /**
     * Starts at the constraints' open-at month and is the month that setPickerMode scrolls either
     * list to.
     */
    public Month current;
    public PickerMode pickerMode;
    public MonthAdapter monthAdapter;
    public YearAdapter yearAdapter;
    public RecyclerView monthsList;
    public RecyclerView yearSelector;

    public MaterialCalendar(DateSelector<S> dateSelector, CalendarConstraints calendarConstraints) {
        this.dateSelector = dateSelector;
        this.calendarConstraints = calendarConstraints;
        this.current = calendarConstraints.getOpenAt();
    }

    /**
     * Pixel height of a day cell, taken from the material library's dimension; MonthGridAdapter
     * uses it as each cell's minimum height.
     */
    public static int getDayHeight(Context context) {
        return context.getResources().getDimensionPixelSize(
                com.google.android.material.R.dimen.mtrl_calendar_day_height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The handler reads monthAdapter and yearAdapter only when a day is tapped, which is after
        // both fields are set below.
        monthAdapter = new MonthAdapter(context, dateSelector, calendarConstraints, new OnDayClickListener() {
            @Override
            public void onDayClick(long day) {
                dateSelector.select(day);
                for (OnSelectionChangedListener<S> listener : onSelectionChangedListeners) {
                    listener.onSelectionChanged(dateSelector.getSelection());
                }
                // Both adapters redraw whole, because a new selection can change cells on other
                // pages and the colour of a year cell.
                monthAdapter.notifyDataSetChanged();
                yearAdapter.notifyDataSetChanged();
            }
        });
        monthsList = new RecyclerView(context);
        monthsList.setLayoutManager(new SmoothScrollLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        monthsList.setAdapter(monthAdapter);

        yearAdapter = new YearAdapter(this);
        yearSelector = new RecyclerView(context);
        yearSelector.setLayoutManager(new GridLayoutManager(context, 3));
        yearSelector.setAdapter(yearAdapter);

        FrameLayout root = new FrameLayout(context);
        // Both lists fill the same frame; setPickerMode below hides the year grid, so the picker
        // opens on the month list scrolled to the current month.
        root.addView(monthsList);
        root.addView(yearSelector);
        setPickerMode(PickerMode.DAY);
        return root;
    }

    public CalendarConstraints getCalendarConstraints() {
        return calendarConstraints;
    }

    public Month getCurrentMonth() {
        return current;
    }

    public void setCurrentMonth(Month month) {
        current = month;
        // The field changes at once while the list scrolls smoothly, so current already holds the
        // new month during the scroll.
        monthsList.smoothScrollToPosition(monthAdapter.getMonthPosition(month));
    }

    /**
     * DAY shows the month list at the current month, YEAR the year grid at the current year.
     */
    public void setPickerMode(PickerMode mode) {
        pickerMode = mode;
        if (mode == PickerMode.YEAR) {
            yearSelector.scrollToPosition(yearAdapter.yearToPosition(current.year));
            yearSelector.setVisibility(View.VISIBLE);
            monthsList.setVisibility(View.GONE);
        } else {
            yearSelector.setVisibility(View.GONE);
            monthsList.setVisibility(View.VISIBLE);
            monthsList.scrollToPosition(monthAdapter.getMonthPosition(current));
        }
    }

    public CalendarStyle getCalendarStyle() {
        return calendarStyle;
    }

    public DateSelector<S> getDateSelector() {
        return dateSelector;
    }
}
