/*
 * A command rather than a test, run through the Robolectric runner with native graphics and a
 * fixed screen. Before the class it starts the backend on backend.port or the default port, and
 * registers the start.user account if one is given. The single method signs that user in, launches
 * through Start, draws the decor view for four frames and writes the picture as a PNG. It
 * optionally prints warnings and errors from ShadowLog, then prints the activity, screens and
 * texts.
 */
package com.brarera.iqos.main.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;

/**
 * The start command (README "Start"), not part of the test run: starts the backend stand-in,
 * launches the program and prints the activity, screen and texts it rests on, and draws the
 * screen to target/start.png. -Dstart.user=email:password:pin starts it for a signed-in user
 * (a stand-in user with that PIN); -Dstart.log=true prints the app's warnings and errors.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {

    /**
     * Empty means a new user. Otherwise the value is split on colons: startBackend uses the first
     * two parts and start uses three.
     */
    private static final String USER = System.getProperty("start.user", "");
    private static BackendServer server;

    /** The backend runs before the program starts (the application is created after this). */
    @BeforeClass
    public static void startBackend() throws Exception {
        // Integer.getInteger falls back to DEFAULT_PORT when backend.port is unset or not a
        // number.
        server = BackendServer.start(Integer.getInteger("backend.port", BackendServer.DEFAULT_PORT));
        if (!USER.isEmpty()) {
            String[] parts = USER.split(":");
            // Only email and password go to the server; the PIN is used only by Start.signIn.
            server.registerUser(parts[0], parts[1]);
        }
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Looks up a field declared on exactly this class, not an inherited one, and makes it
     * accessible.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void start() throws Exception {
        {
            if (!USER.isEmpty()) {
                String[] parts = USER.split(":");
                Start.signIn(parts[0], parts[1], parts[2]);
            }
            Activity activity = Start.launch();
            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; a zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            // View animations start when first drawn and move on with the frame's drawing time as
            // they are drawn again (the window would set that time for each frame): frames until
            // they have ended, then the picture.
            Object attachInfo = field(View.class, "mAttachInfo").get(decor);
            // The field is looked up on the runtime class of the attach info object read above.
            Field drawingTime = field(attachInfo.getClass(), "mDrawingTime");
            // Each frame sets the drawing time to the current uptime, draws into a new Canvas over
            // the same bitmap, then advances the looper one second. The last draw therefore comes
            // three seconds in, so animations that end within that time are finished in the
            // picture.
            for (int frame = 0; frame < 4; frame++) {
                drawingTime.setLong(attachInfo, SystemClock.uptimeMillis());
                decor.draw(new Canvas(bitmap));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (Boolean.getBoolean("start.log")) {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    // item.type is the log priority; WARN and above keeps warnings, errors and
                    // asserts.
                    if (item.type >= Log.WARN) {
                        System.out.println("log " + item.tag + ": " + item.msg);
                        // Walks the cause chain, printing each throwable with its first stack
                        // frame when it has one.
                        for (Throwable t = item.throwable; t != null; t = t.getCause()) {
                            System.out.println("    " + t + (t.getStackTrace().length > 0 ? " at " + t.getStackTrace()[0] : ""));
                        }
                    }
                }
            }
            System.out.println("Activity: " + activity.getClass().getSimpleName());
            System.out.println("Screen:   " + String.join(", ", Start.screens(activity)));
            System.out.println("Texts:    " + String.join(" | ", Start.texts(decor)));
            System.out.println("Picture:  target/start.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        }
    }
}
