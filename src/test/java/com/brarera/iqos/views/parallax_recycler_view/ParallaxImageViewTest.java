/*
 * Drives a 100 px square view holding a 100 by 200 px bitmap and reads the vertical translation of
 * its image matrix after each updateParallax. The listener reads itemTop when it is called, so
 * setting the field before each update moves the item, and changes counts the onParallaxChanged
 * calls.
 */
package com.brarera.iqos.views.parallax_recycler_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParallaxImageViewTest {

    private int itemTop;
    private int changes;

    /** A 100 px item in a 500 px list shows the part of its 200 px picture that matches its place. */
    @Test
    public void pictureFollowsThePlaceInTheList() {
        ParallaxImageView view = new ParallaxImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)));
        view.setListener(new ParallaxImageView.ParallaxListener() {
            @Override
            public int[] getParallaxBounds() {
                return new int[]{100, itemTop, 500, 0};
            }

            @Override
            public void onParallaxChanged() {
                changes++;
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        view.initParallax();

        // The picture has 100 px to spare, and the expected values fit a linear sweep as the
        // item's top goes from 500 (the list's bottom) to -100 (fully above the list), 600 px in
        // all. At 200 the item has moved 300 px, half the way, so the offset is -50.
        itemTop = 500;
        view.updateParallax();
        assertEquals(0f, translateY(view), 0.01f);
        itemTop = 200;
        view.updateParallax();
        assertEquals(-50f, translateY(view), 0.01f);
        itemTop = -100;
        view.updateParallax();
        assertEquals(-100f, translateY(view), 0.01f);
        assertTrue(changes >= 3);
    }

    private static float translateY(ParallaxImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_Y];
    }
}
