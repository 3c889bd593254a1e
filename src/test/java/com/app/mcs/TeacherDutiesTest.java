/*
 * Exercises SendDailyDutiesFragment for the teacher against the stub server: the first load with
 * its progress dialog, an offline start, pulls to refresh that succeed or fail, a picture handed
 * back, an empty answer and a malformed row. open, duties, swipe and pull are helpers that
 * AddDutyTest reuses.
 */
package com.app.mcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TeacherDutiesTest extends RunningApp {

    /** Opens the teacher's class at position on the class list. */
    static SendDailyDutiesFragment open(MainActivity teacher, int position) {
        // The cast expects a teacher's class row, which opens SendDailyDutiesFragment.
        return (SendDailyDutiesFragment) tap(teacher, (RecyclerView) teacher.findViewById(R.id.recycler_view), position);
    }

    static RecyclerView duties(SendDailyDutiesFragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    static SwipeRefreshLayout swipe(SendDailyDutiesFragment fragment) {
        return fragment.getView().findViewById(R.id.swipeRefreshLayout);
    }

    /** Pulls to refresh: the SwipeRefreshLayout shows its spinner and calls its listener. */
    static void pull(SendDailyDutiesFragment fragment) throws Exception {
        // setRefreshing(true) shows the spinner without calling the listener, so the private
        // mListener field is read by reflection and called directly, as a real swipe would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe(fragment).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe(fragment))).onRefresh();
    }

    @Test
    public void listsTheClassDutiesByDateWithPicturesWhileAProgressDialogShows() {
        RecyclerView list = duties(open(start(TEACHER), 0));
        waitFor(() -> list.getChildCount() == 2);
        // Each row yields its spelled-out date followed by an empty text, which shows up here as a
        // blank entry.
        assertEquals("[Monday, March 4, 2024, , Wednesday, March 6, 2024, ]", texts(list).toString());
        // The latest dialog is the Loading progress dialog, which must be closed once the rows are
        // in.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Loading", shadowOf(progress).getTitle());
        assertFalse(progress.isShowing());
        // Both row pictures load asynchronously, so each is polled until it has a drawable.
        for (int i = 0; i < 2; i++) {
            ImageView picture = list.getChildAt(i).findViewById(R.id.imgview);
            waitFor(() -> picture.getDrawable() != null);
        }
    }

    @Test
    public void offlineShowsTheErrorDialogAndRequestsNothing() {
        MainActivity teacher = start(TEACHER);
        // With no active network info, MainActivity.isConnectingToInternet returns false; the
        // fragment opened next is expected to show the error dialog with the InternetCnx message.
        shadowOf((ConnectivityManager) teacher.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SendDailyDutiesFragment fragment = open(teacher, 0);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Error", shadowOf(error).getTitle());
        assertEquals(teacher.getString(R.string.InternetCnx), shadowOf((android.app.AlertDialog) error).getMessage());
        // Waits half a second so that a request, had one been sent, would have had time to fill
        // the list; the adapter staying null shows none was.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() >= until);
        assertNull(duties(fragment).getAdapter());
    }

    @Test
    public void pullToRefreshReplacesTheRows() throws Exception {
        SendDailyDutiesFragment fragment = open(start(TEACHER), 0);
        RecyclerView list = duties(fragment);
        waitFor(() -> list.getChildCount() == 2);
        RecyclerView.Adapter first = list.getAdapter();
        pull(fragment);
        // The refresh installs a new adapter, so its replacement marks the reload; the spinner
        // must then be off.
        waitFor(() -> list.getAdapter() != first);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(swipe(fragment).isRefreshing());
    }

    @Test
    public void aFailedPullKeepsTheRowsStopsTheSpinnerAndShowsTheError() throws Exception {
        SendDailyDutiesFragment fragment = open(start(TEACHER), 0);
        RecyclerView list = duties(fragment);
        waitFor(() -> list.getChildCount() == 2);
        // Killing the stub server makes the pull's request fail; the rows from the first load must
        // remain and the spinner must stop.
        stopServer();
        pull(fragment);
        waitFor(() -> !swipe(fragment).isRefreshing());
        assertEquals("Error", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aPullAfterAnOfflineStartLoadsTheRows() throws Exception {
        MainActivity teacher = start(TEACHER);
        ConnectivityManager connectivity = (ConnectivityManager) teacher.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The fragment opens while offline and the network returns before the pull, so the pull
        // alone must load the rows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SendDailyDutiesFragment fragment = open(teacher, 0);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        pull(fragment);
        RecyclerView list = duties(fragment);
        waitFor(() -> list.getChildCount() == 2);
    }

    @Test
    public void aPictureHandedBackShowsUnderTheListAndSendReplacesAdd() {
        SendDailyDutiesFragment fragment = open(start(TEACHER), 0);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registers the stream that the content resolver returns for the uri, which is what the
        // fragment reads when handed that uri.
        shadowOf(MyApplication.getAppContext().getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(Base64.getDecoder().decode(
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC")));
        ViewGroup root = fragment.getView().findViewById(R.id.root);
        int children = root.getChildCount();

        // Called directly with request code 1 and the uri as data, as a returning activity's
        // answer would arrive.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(View.GONE, fragment.getView().findViewById(R.id.add).getVisibility());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.send).getVisibility());
        // The handed-back picture is appended to root as one new child, after the existing ones.
        assertEquals(children + 1, root.getChildCount());
        assertNotNull(((ImageView) root.getChildAt(children).findViewById(R.id.imgview)).getDrawable());
    }

    @Test
    public void anEmptyAnswerLeavesTheListEmpty() {
        // Position 1 is the second class, whose stub answer is empty; once the progress dialog
        // closes, no adapter has been set.
        SendDailyDutiesFragment fragment = open(start(TEACHER), 1);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertNull(duties(fragment).getAdapter());
    }

    @Test
    public void aRowMissingAKeyIsSkippedWhole() throws Exception {
        // Restarts the stub server on data where one row lacks a key, before the app starts, so
        // that row is dropped and only the March 8 duty shows.
        startServer("src/test/resources/missing-key.json");
        SendDailyDutiesFragment fragment = open(start(TEACHER), 0);
        RecyclerView list = duties(fragment);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("[Friday, March 8, 2024, ]", texts(list).toString());
    }
}
