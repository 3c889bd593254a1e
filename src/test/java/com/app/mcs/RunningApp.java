package com.app.mcs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app from MainActivity against stubs/server.py, started afresh on a free port for each
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
    /**
     * User ids as they appear in the stub data.
     */
    static final String TEACHER = "1", PARENT = "2";
    private Process server;

    @Before
    public void startServer() throws IOException {
        // Each test gets a fresh server with the default data. A test may restart it with other
        // data.
        startServer("stubs/data.json");
    }

    void startServer(String data) throws IOException {
        // Stops a server already started in this test before starting another.
        stopServer();
        server = new ProcessBuilder("python3", "stubs/server.py", data)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Blocks until the server prints its port as its first line, so the server must print it
        // before it serves.
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // Helper.url reads this property on every call, so later requests go to the new port.
        System.setProperty("server", "http://127.0.0.1:" + port + "/");
    }

    @After
    public void stopServer() {
        if (server != null) {
            // destroy() does not wait for the process to end. Requests after this fail, which
            // aFailedPull relies on.
            server.destroy();
        }
    }

    /** Starts MainActivity for the user and waits for the class list. */
    static MainActivity start(String userid) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("userid", userid)).setup().get();
        RecyclerView classes = activity.findViewById(R.id.recycler_view);
        // Waits for at least one class. A user with none fails here after ten seconds.
        waitFor(() -> classes.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** Runs the main thread, as the device would, until done holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier done) {
        // 500 rounds of 20 ms make ten seconds. idleFor runs the main-thread callbacks, and the
        // sleep gives the networking threads real time to answer.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The screen on top: the last fragment added to the container. */
    static Fragment top(MainActivity activity) {
        // With several added fragments sharing this tag, the most recently added one is returned.
        return activity.getSupportFragmentManager().findFragmentByTag("abscence");
    }

    /** Row position of the list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // RecyclerView only makes holders for rows on screen, so the row is scrolled to first.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps row position of the list and waits for the screen that the tap adds. */
    static Fragment tap(MainActivity activity, RecyclerView list, int position) {
        Fragment before = top(activity);
        row(list, position).performClick();
        // Waits for a new top fragment and also for its view, which exists only after the
        // transaction runs.
        waitFor(() -> top(activity) != before && top(activity).getView() != null);
        return top(activity);
    }

    /** The texts of the visible TextViews under view, in screen order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden views and their children give nothing. An empty visible TextView still gives "".
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
