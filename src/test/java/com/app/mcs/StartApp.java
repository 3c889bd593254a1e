package com.app.mcs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs MainActivity for the user id in the system property userid (the
 * teacher, 1, by default) against stubs/server.py, prints the texts on the screen and saves it as
 * target/screenshot.png. Run it as the README says.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends RunningApp {

    @Test
    public void start() throws Exception {
        // The system property userid picks the user. Without it, the teacher, 1.
        MainActivity activity = start(System.getProperty("userid", TEACHER));
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> texts(screen).size() > 1);
        System.out.println("The screen shows: " + texts(screen));
        // NATIVE graphics mode makes the draw produce real pixels. The target directory must
        // already exist, or FileOutputStream throws.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
