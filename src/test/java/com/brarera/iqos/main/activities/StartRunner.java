package com.brarera.iqos.main.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start command (README "Start"), not part of the test run: starts the backend stand-in,
 * launches the program and prints the activity, screen and texts it rests on, and draws the
 * screen to target/start.png. -Dstart.user=email:password:pin starts it for a signed-in user
 * (a stand-in user with that PIN); -Dstart.log=true prints the app's warnings and errors.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user", "");
        BackendServer server = BackendServer.start(Integer.getInteger("backend.port", BackendServer.DEFAULT_PORT));
        try {
            if (!user.isEmpty()) {
                String[] parts = user.split(":");
                server.registerUser(parts[0], parts[1]);
                Start.signIn(parts[0], parts[1], parts[2]);
            }
            Activity activity = Start.launch();
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (Boolean.getBoolean("start.log")) {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    if (item.type >= Log.WARN) {
                        System.out.println("log " + item.tag + ": " + item.msg
                                + (item.throwable != null ? " " + item.throwable : ""));
                    }
                }
            }
            System.out.println("Activity: " + activity.getClass().getSimpleName());
            System.out.println("Screen:   " + String.join(", ", Start.screens(activity)));
            System.out.println("Texts:    " + String.join(" | ", Start.texts(decor)));
            System.out.println("Picture:  target/start.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } finally {
            server.stop();
        }
    }
}
