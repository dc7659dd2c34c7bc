/*
 * Lays out one page for each month from the constraints' start to their end, each page with a
 * title and a day grid. Positions count months from the start month, so getMonth, getItemId,
 * getPageTitle and getMonthPosition convert between positions and months with month arithmetic on
 * that start. Binding reuses a grid's day adapter when it already shows the same month and builds
 * a new one otherwise. Clicks on enabled days go to the listener that was passed in. Pages get a
 * fixed height in landscape only.
 */
package calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datturboker.CalendarConstraints;
import com.google.android.material.datturboker.MaterialCalendarGridView;
import com.google.android.material.datturboker.Month;

import androidx.core.view.ViewCompat;

import app.resources.Ids;
import app.resources.Layouts;

/**
 * Supplies pages of month data to a {@link MaterialCalendar}.
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> {

    public final CalendarConstraints constraints;
    public final DateSelector<?> selector;
    public final MaterialCalendar.OnDayClickListener dayClickListener;

    public final int itemHeight;

    public MonthAdapter(Context context, DateSelector<?> dateSelector,
                 CalendarConstraints constraints, MaterialCalendar.OnDayClickListener dayClickListener) {
        // Rejects constraints whose open month lies outside start..end, so the opening month maps
        // to a position inside the adapter.
        Month firstDisplayedMonth = constraints.getStart();
        Month currentDisplayedMonth = constraints.getOpenAt();
        Month lastDisplayedMonth = constraints.getEnd();
        if (firstDisplayedMonth.compareTo(currentDisplayedMonth) > 0) {
            throw new IllegalArgumentException("firstPage cannot be after currentPage");
        } else if (currentDisplayedMonth.compareTo(lastDisplayedMonth) > 0) {
            throw new IllegalArgumentException("currentPage cannot be after lastPage");
        }

        // Leaves room for MonthGridAdapter.MAXIMUM_WEEKS rows of day cells; landscape adds one
        // more day height for the title row that is visible there.
        int dayHeight = MaterialCalendar.getDayHeight(context) * MonthGridAdapter.MAXIMUM_WEEKS;
        int labelHeight = CalendarUtils.isLandscape(context)
                ? MaterialCalendar.getDayHeight(context) : 0;
        // onCreateViewHolder uses this as the item's height in landscape.
        itemHeight = dayHeight + labelHeight;

        this.constraints = constraints;
        this.selector = dateSelector;
        this.dayClickListener = dayClickListener;
        // Stable ids come from each month, so RecyclerView can match pages across data changes.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // One page for each month in the span that the constraints report.
        return constraints.getMonthSpan();
    }

    @Override
    public long getItemId(int position) {
        // Position 0 is the start month, so with a January start, position 2 gets March's stable
        // id.
        return constraints.getStart().monthsLater(position).getStableId();
    }

    /**
     * Returns the {@link Month} being displayed at the given position.
     */
    public Month getMonth(int position) {
        return constraints.getStart().monthsLater(position);
    }

    /**
     * Returns the label for the month being displayed at the given position.
     */
    public CharSequence getPageTitle(int position) {
        return getMonth(position).getLongName();
    }

    /**
     * Given a {@link Month}, return the position in the data set of months where that month is
     * contained.
     */
    public int getMonthPosition(Month month) {
        // The inverse of getMonth: with a January start, March gives 2.
        return constraints.getStart().monthsUntil(month);
    }

    @Override
    public void onBindViewHolder(final MonthViewHolder holder, int position) {
        final Month month = constraints.getStart().monthsLater(position);
        holder.title.setText(month.getLongName());

        final MaterialCalendarGridView monthGrid =
                holder.grid.findViewById(Ids.month_grid);
        // A recycled holder still bound to this month keeps its day adapter and only refreshes it.
        // A holder from another month gets a new adapter and that month's column count.
        if (monthGrid.getAdapter() != null
                && month.equals(monthGrid.getAdapter().month)) {
            monthGrid.getAdapter().notifyDataSetChanged();
        } else {
            MonthGridAdapter adapter = new MonthGridAdapter(month, selector, constraints);
            monthGrid.setNumColumns(month.daysInWeek);
            monthGrid.setAdapter(adapter);
        }

        // The listener reads the grid's adapter at click time, so it always uses the adapter
        // installed by the latest bind.
        monthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only report clicks on enabled days.
                if (monthGrid.getAdapter().isDayEnabled(position)) {
                    // The grid adapter's item for the tapped cell is what the listener receives.
                    MonthAdapter.this.dayClickListener.onDayClick(
                            monthGrid.getAdapter().getItem(position));
                }
            }
        });
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LinearLayout monthView = (LinearLayout) LayoutInflater.from(viewGroup.getContext())
                .inflate(Layouts.mtrl_calendar_month_labeled, viewGroup, false);
        // Landscape items get full width, a fixed height of itemHeight and a visible title.
        // Portrait keeps the inflated layout params and hides the title.
        if (CalendarUtils.isLandscape(viewGroup.getContext())) {
            monthView.setLayoutParams(
                    new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            itemHeight));
            return new MonthViewHolder(monthView, true);

        } else {
            return new MonthViewHolder(monthView, false);
        }
    }

    /**
     * A ViewHolder holding a month title and its embedded MaterialCalendarGridView.
     */
    public static class MonthViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final MaterialCalendarGridView grid;

        public MonthViewHolder(LinearLayout monthView, boolean showLabel) {
            super(monthView);
            title = monthView.findViewById(Ids.month_title);
            // Marks the month title as an accessibility heading.
            ViewCompat.setAccessibilityHeading(title, true);
            grid = monthView.findViewById(Ids.month_grid);
            // In portrait the title is set to GONE, so it takes no space.
            if (!showLabel) {
                title.setVisibility(View.GONE);
            }
        }
    }
}
