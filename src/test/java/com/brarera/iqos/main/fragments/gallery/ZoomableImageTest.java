/*
 * Builds ImageActivity for item 0 of PRODUCT_GALLERY, waits for the image to be loaded and laid
 * out, and records its fitted scale. It then plays a two-finger pinch and a double tap as raw
 * MotionEvents. The pinch must switch the ImageView to MATRIX scaling at more than 1.4 times the
 * fitted scale, and the double tap must restore FIT_CENTER.
 */
package com.brarera.iqos.main.fragments.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.brarera.iqos.main.activities.ImageActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A gallery image zooms with a pinch and fits the screen again on a double tap. */
@RunWith(RobolectricTestRunner.class)
public class ZoomableImageTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone();

    /**
     * Builds one event with a pointer for each x given. The pointers take ids 0, 1 and so on in
     * order, and all share y = 400, so callers pass one x per finger that is down.
     */
    private static MotionEvent event(long time, int action, float... xs) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 400;
        }
        // The trailing arguments are meta state 0, button state 0, x and y precision 1, then
        // device id, edge flags, source and flags all 0. The down time equals the event time for
        // every event.
        return MotionEvent.obtain(time, time, action, xs.length, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsAndDoubleTapFitsAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                .putExtra("list", "PRODUCT_GALLERY").putExtra("number", 0);
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        SignedInHost.idle();
        ImageView image = (ImageView) activity.getFragmentManager().findFragmentById(R.id.gallery_fragment).getView();
        // the pinch scales the fitted image: wait for the image to be loaded and fitted first
        assertTrue(SignedInHost.await(() -> image.getDrawable() != null && image.getWidth() > 0));
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // MSCALE_X is the horizontal scale entry of the 3x3 matrix values.
        float fitted = values[Matrix.MSCALE_X];

        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 300));
        // The pointer index 1 is shifted into the action, so this marks the second finger, at x =
        // 500, going down.
        image.dispatchTouchEvent(event(t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 500));
        // The fingers start 200 apart (300 and 500), then move 400 apart (200 and 600), then 600
        // apart (100 and 700). The span grows threefold, well beyond the 1.4 factor checked.
        image.dispatchTouchEvent(event(t + 50, MotionEvent.ACTION_MOVE, 200, 600));
        image.dispatchTouchEvent(event(t + 100, MotionEvent.ACTION_MOVE, 100, 700));
        // After pointer 1 lifts, the final up event carries only the remaining finger.
        image.dispatchTouchEvent(event(t + 110, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 700));
        image.dispatchTouchEvent(event(t + 120, MotionEvent.ACTION_UP, 100));
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        image.getImageMatrix().getValues(values);
        assertTrue(values[Matrix.MSCALE_X] > 1.4f * fitted);

        // A one-second gap keeps the taps apart from the pinch. The two taps are 100 ms apart (up
        // at +50, next down at +150), inside the platform's double-tap timeout.
        t += 1000;
        image.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 300));
        image.dispatchTouchEvent(event(t + 50, MotionEvent.ACTION_UP, 300));
        image.dispatchTouchEvent(event(t + 150, MotionEvent.ACTION_DOWN, 300));
        image.dispatchTouchEvent(event(t + 200, MotionEvent.ACTION_UP, 300));
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
    }
}
