/*
 * Marks chosen days on a MaterialCalendarView with a colored dot: the calendar asks shouldDecorate
 * about each day and calls decorate for the days found in the stored set.
 */
package com.app.mcs;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class EventDecorator implements DayViewDecorator {

    private int color;
    private HashSet<CalendarDay> dates;

    public EventDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // Copying into a HashSet keeps later changes to the caller's collection out of this set,
        // and lookups match days by CalendarDay equality.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {

       view.addSpan(new DotSpan(6, color)); // colored dot under the day


    }


}
