/*
 * Drives the teacher's add-duty path end to end against the stub server: the date picker,
 * CameraActivity with a scripted camera result, then a pull to refresh. It then checks the
 * resulting duty lists for both the teacher and the parent.
 */
package com.app.mcs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class AddDutyTest extends RunningApp {

    /**
     * From the teacher's first class: add, pick the date, answer the camera with result, and pull
     * to refresh; returns the class's duties list.
     */
    static RecyclerView addDuty(int resultCode, Intent result) throws Exception {
        MainActivity teacher = start(TEACHER);
        SendDailyDutiesFragment fragment = TeacherDutiesTest.open(teacher, 0);
        RecyclerView list = TeacherDutiesTest.duties(fragment);
        // The stub data gives the first class two duties; waiting for both rows makes sure the
        // first load is done before adding.
        waitFor(() -> list.getChildCount() == 2);
        fragment.getView().findViewById(R.id.add).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 0 is January and the duty is dated January
        // 15, 2025.
        picker.updateDate(2025, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Confirming the date is expected to start CameraActivity; Robolectric records that Intent
        // instead of launching it, so the test builds the activity from it.
        waitFor(() -> shadowOf(teacher).peekNextStartedActivity() != null);
        Intent next = shadowOf(teacher).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Answers the camera request with the given code and Intent, which runs
        // CameraActivity.onActivityResult.
        shadowOf(camera).receiveResult(capture.intent, resultCode, result);
        // CameraActivity finishes at once on a cancel, and otherwise only after the upload answers
        // or fails, so this also waits for the post.
        waitFor(camera::isFinishing);

        RecyclerView.Adapter before = list.getAdapter();
        TeacherDutiesTest.pull(fragment);
        // Each refresh is expected to install a new adapter, so a changed adapter means the reload
        // has arrived.
        waitFor(() -> list.getAdapter() != before);
        return list;
    }

    @Test
    public void aPictureTakenForAPickedDateBecomesADutyInBothLists() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        RecyclerView list = addDuty(Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Two stub duties plus the one just posted.
        assertEquals(3, list.getAdapter().getItemCount());
        View added = row(list, 2);
        assertEquals("Wednesday, January 15, 2025", texts(added).get(0));
        ImageView picture = added.findViewById(R.id.imgview);
        waitFor(() -> picture.getDrawable() != null);

        // The parent's first class is expected to list the posted duty too, as a third row showing
        // only its date.
        MainActivity parent = start(PARENT);
        RecyclerView duties = tap(parent, (RecyclerView) parent.findViewById(R.id.recycler_view), 0)
                .getView().findViewById(R.id.recycler_view);
        waitFor(() -> duties.getAdapter() != null);
        assertEquals(3, duties.getAdapter().getItemCount());
        assertEquals("[Wednesday, January 15, 2025]", texts(row(duties, 2)).toString());
    }

    @Test
    public void aCancelledCameraSendsNothing() throws Exception {
        // RESULT_CANCELED with no Intent makes CameraActivity finish without posting, so the
        // refreshed list keeps its two rows.
        assertEquals(2, addDuty(Activity.RESULT_CANCELED, null).getAdapter().getItemCount());
    }
}
