/*
 * Checks the class list for both stub users and which screen a tap on each class adds.
 */
package com.app.mcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

public class ClassListTest extends RunningApp {

    @Test
    public void listsTheUsersClassesAndRoutesEachByFromAndType() {
        MainActivity parent = start(PARENT);
        RecyclerView classes = parent.findViewById(R.id.recycler_view);
        assertEquals(2, classes.getAdapter().getItemCount());
        assertTrue(texts(classes).contains("Grade 3 Math office hours"));

        // The parent's first class opens the duties screen, with from set to "parent".
        Fragment duties = tap(parent, classes, 0);
        assertTrue(duties instanceof ParentGetClassesFragment2);
        assertEquals("parent", duties.getArguments().getString("from"));
        assertTrue(parent.getSupportFragmentManager().findFragmentByTag("classes") instanceof ParentGetClassesFragment2);
        // Pops the duties screen so the list is on top again before the second tap, which opens
        // office hours.
        parent.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(tap(parent, classes, 1) instanceof ParentGetOfficeHours);

        MainActivity teacher = start(TEACHER);
        classes = teacher.findViewById(R.id.recycler_view);
        assertEquals(texts(classes).toString(), "[Grade 3 Math, Grade 3 Science]");
        Fragment send = tap(teacher, classes, 1);
        assertTrue(send instanceof SendDailyDutiesFragment);
        // The teacher's second class has id 11 in the stub data, and its screen receives the
        // teacher's own user id.
        assertEquals("11", send.getArguments().getString("classid"));
        assertEquals(TEACHER, send.getArguments().getString("userid"));
    }
}
