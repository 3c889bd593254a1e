/*
 * Opens the parent's second class, which lists office hours, and checks that exactly that class's
 * two rows appear, in server order.
 */
package com.app.mcs;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

public class OfficeHoursTest extends RunningApp {

    @Test
    public void listsTheClassOfficeHoursOnly() {
        MainActivity parent = start(PARENT);
        View hours = tap(parent, (RecyclerView) parent.findViewById(R.id.recycler_view), 1).getView();
        waitFor(() -> !texts(hours).isEmpty());
        assertEquals("[Monday 10:00-11:00, Wednesday 14:00-15:00]", texts(hours).toString());
    }
}
