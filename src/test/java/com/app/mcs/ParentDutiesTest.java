/*
 * Checks the parent's duties screen for the first stub class: the list rows, the calendar dots,
 * and the detail screen that a tapped row adds. dotted walks the calendar's view tree to find
 * which days carry a DotSpan.
 */
package com.app.mcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class ParentDutiesTest extends RunningApp {

    /** Opens the parent's duties of the first class and waits for its list. */
    static RecyclerView openDuties(MainActivity parent) {
        Fragment duties = tap(parent, (RecyclerView) parent.findViewById(R.id.recycler_view), 0);
        RecyclerView list = duties.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The days, as yyyy-MM-dd, that the calendar's day views show with a dot. */
    static Set<String> dotted(View view) throws Exception {
        // A TreeSet keeps the days sorted, and yyyy-MM-dd strings sort in date order, so the
        // result prints earliest first.
        Set<String> days = new TreeSet<>();
        // The day view is matched by its simple class name and its getDate is called through
        // reflection with setAccessible, so the test needs no compile-time access to that class.
        if (view.getClass().getSimpleName().equals("DayView")) {
            CharSequence label = ((TextView) view).getText();
            // A day counts as dotted only when its label carries at least one DotSpan.
            if (label instanceof Spanned && ((Spanned) label).getSpans(0, label.length(), DotSpan.class).length > 0) {
                Method date = view.getClass().getMethod("getDate");
                date.setAccessible(true);
                days.add(new SimpleDateFormat("yyyy-MM-dd").format(((CalendarDay) date.invoke(view)).getDate()));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                days.addAll(dotted(((ViewGroup) view).getChildAt(i)));
            }
        }
        return days;
    }

    @Test
    public void listsTheClassDutiesWithADotOnEachDutysDay() throws Exception {
        MainActivity parent = start(PARENT);
        RecyclerView list = openDuties(parent);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("[Monday, March 4, 2024]", texts(row(list, 0)).toString());
        assertEquals("[Wednesday, March 6, 2024]", texts(row(list, 1)).toString());

        MaterialCalendarView calendar = top(parent).getView().findViewById(R.id.calendarView);
        // Moves the calendar to March 2024, the month of both stub duties, so their day views
        // exist to be inspected.
        calendar.setCurrentDate(CalendarDay.from(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01")));
        // BooleanSupplier cannot throw checked exceptions, so any reflection failure is rethrown
        // as an AssertionError.
        waitFor(() -> {
            try {
                return !dotted(calendar).isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("[2024-03-04, 2024-03-06]", dotted(calendar).toString());
    }

    @Test
    public void aTappedDutyShowsItsDateClassAndPicture() {
        MainActivity parent = start(PARENT);
        Fragment display = tap(parent, openDuties(parent), 0);
        assertTrue(display instanceof ParentDisplayDuties);
        assertTrue(display.getArguments().getString("link").endsWith("/pictures/math%201.png"));
        // The detail screen shows the raw server date, while the list shows it spelled out.
        assertEquals("[2024-03-04, Grade 3 Math]", texts(display.getView()).toString());
        ImageView picture = display.getView().findViewById(R.id.imgview);
        // The picture loads asynchronously through Glide, so the test polls for a drawable.
        waitFor(() -> picture.getDrawable() != null);
    }
}
