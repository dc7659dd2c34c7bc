/*
 * Hosts the picker in a Robolectric activity with the clock fixed at noon on 10 April 2026 and
 * constraints from January 2025 to June 2026, opening at April 2026. The tests then check the
 * month pages, the day grid, selection, the year grid and scrolling. Months passed to Month.create
 * are zero-based, so 3 is April. Every selection that reaches the fragment's listeners is
 * collected in selections.
 */
package calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.datturboker.CalendarConstraints;
import com.google.android.material.datturboker.MaterialCalendarGridView;
import com.google.android.material.datturboker.Month;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialCalendarTest {

    // 10 April 2026, 12:00 UTC; April 2026 starts on a Wednesday.
    static final long NOW = 1775822400000L;
    /**
     * Midnight UTC on 1 April 2026, exactly 20544 whole days after the epoch.
     */
    static final long APRIL_FIRST = 1775001600000L;
    static final long DAY = 86400000L;

    MaterialCalendar<Long> calendar;
    List<Long> selections = new ArrayList<>();

    @Before
    public void hostPicker() {
        // Fixes the time source, so that today in the grids is 10 April 2026.
        UtcCalendars.calendarFactory = new CalendarFactory(NOW, null);
        // Start, end and open-at months: January 2025, June 2026 and April 2026.
        CalendarConstraints constraints = new CalendarConstraints(Month.create(2025, 1), Month.create(2026, 5), Month.create(2026, 3));
        calendar = new MaterialCalendar<>(new SingleDateSelector(), constraints);
        calendar.onSelectionChangedListeners.add(new OnSelectionChangedListener<Long>() {
            @Override
            public void onSelectionChanged(Long selection) {
                selections.add(selection);
            }
        });
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commitNow();
        // Runs pending main-thread work so the lists are laid out and view holders exist for the
        // lookups below.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetTimeSource() {
        // The time source is a static field, so it is set back to the default factory after each
        // test and the other tests do not see the fixed clock.
        UtcCalendars.calendarFactory = CalendarFactory.getEmptyInstance();
    }

    MonthAdapter.MonthViewHolder monthAt(int position) {
        // Gives null for a position that is not laid out, so only pages on screen can be read.
        return (MonthAdapter.MonthViewHolder) calendar.monthsList.findViewHolderForAdapterPosition(position);
    }

    TextView yearAt(int position) {
        return (TextView) calendar.yearSelector.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void monthPagesShowTheDaysInTheirWeekdayColumnsAndSelectEnabledDays() {
        // Seventeen month pages for these constraints, with April 2026 at position 14.
        assertEquals(17, calendar.monthAdapter.getItemCount());
        MonthAdapter.MonthViewHolder april = monthAt(14);
        assertEquals(Month.create(2026, 3).getLongName(), april.title.getText().toString());
        assertEquals(View.GONE, april.title.getVisibility());
        MaterialCalendarGridView grid = april.grid;
        assertEquals(7, grid.getNumColumns());
        // Three blank cells before a first that falls on a Wednesday, then thirty days.
        assertEquals(3 + 30, grid.getAdapter().getCount());
        assertNull(grid.getAdapter().getItem(2));
        assertEquals(APRIL_FIRST, (long) grid.getAdapter().getItem(3));
        // Position 12 is day 10, which is today under the fixed clock, so it takes the today
        // colour.
        assertEquals(0xFF1565C0, grid.getAdapter().getView(12, null, grid).getCurrentTextColor());

        // A tap on a blank cell selects nothing, so no listener is called.
        grid.performItemClick(null, 2, 2);
        assertEquals(0, selections.size());
        grid.performItemClick(null, 4, 4);
        assertEquals(APRIL_FIRST + DAY, (long) selections.get(0));
        assertEquals(APRIL_FIRST + DAY, (long) calendar.getDateSelector().getSelection());
        // Position 4, 2 April, is now selected, so it is drawn with the selected style's white
        // text.
        assertEquals(0xFFFFFFFF, grid.getAdapter().getView(4, null, grid).getCurrentTextColor());

        // July 2026 lies after the June end, so even position 5, a real day (3 July), is disabled.
        MonthGridAdapter outside = new MonthGridAdapter(Month.create(2026, 6), calendar.getDateSelector(),
                calendar.getCalendarConstraints());
        assertEquals(false, outside.isDayEnabled(5));
    }

    @Test
    public void monthOrderChecksThrowAsWritten() {
        SingleDateSelector selector = new SingleDateSelector();
        // An open-at month before the start and an open-at month after the end are each rejected
        // with their own message.
        IllegalArgumentException first = assertThrows(IllegalArgumentException.class, () -> new MonthAdapter(
                calendar.getContext(), selector, new CalendarConstraints(Month.create(2026, 3), Month.create(2026, 5), Month.create(2026, 0)), null));
        assertEquals("firstPage cannot be after currentPage", first.getMessage());
        IllegalArgumentException last = assertThrows(IllegalArgumentException.class, () -> new MonthAdapter(
                calendar.getContext(), selector, new CalendarConstraints(Month.create(2026, 0), Month.create(2026, 3), Month.create(2026, 5)), null));
        assertEquals("currentPage cannot be after lastPage", last.getMessage());
    }

    @Test
    public void yearGridStylesYearsAndATapOpensThatYearsMonthInsideTheConstraints() {
        // Selects a day in July 2025 so that year gets the selected style.
        calendar.getDateSelector().select(Month.create(2025, 6).getStableId());
        calendar.setPickerMode(MaterialCalendar.PickerMode.YEAR);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, calendar.yearSelector.getVisibility());
        assertEquals(View.GONE, calendar.monthsList.getVisibility());
        assertEquals(2, calendar.yearAdapter.getItemCount());
        assertEquals("2025", yearAt(0).getText().toString());
        assertEquals(0xFFFFFFFF, yearAt(0).getCurrentTextColor());
        // 2025 holds the selection and shows white; 2026 is today's year and shows the today blue.
        assertEquals(0xFF1565C0, yearAt(1).getCurrentTextColor());

        yearAt(0).performClick();
        // Tapping 2025 keeps the current month, April, moves it into that year and switches back
        // to the month list.
        assertEquals(Month.create(2025, 3), calendar.getCurrentMonth());
        assertEquals(MaterialCalendar.PickerMode.DAY, calendar.pickerMode);
        assertEquals(View.VISIBLE, calendar.monthsList.getVisibility());

        calendar.setCurrentMonth(Month.create(2025, 8));
        calendar.setPickerMode(MaterialCalendar.PickerMode.YEAR);
        shadowOf(Looper.getMainLooper()).idle();
        yearAt(1).performClick();
        // From September 2025, tapping 2026 would give September 2026, which is past the June end,
        // so the month lands on June 2026 instead.
        assertEquals(Month.create(2026, 5), calendar.getCurrentMonth());
    }

    @Test
    public void setCurrentMonthScrollsTheMonthListToIt() {
        LinearLayoutManager layout = (LinearLayoutManager) calendar.monthsList.getLayoutManager();
        // The list opens at April 2026, page 14.
        assertEquals(14, layout.findFirstVisibleItemPosition());
        calendar.setCurrentMonth(Month.create(2025, 2));
        // Gives the smooth scroll time to finish before the position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // March 2025 ends up as the first visible page, at position 1.
        assertEquals(1, layout.findFirstVisibleItemPosition());
    }
}
